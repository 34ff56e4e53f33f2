/*
 * Carries three exposed String fields from a server reply, next to those that BaseResponse
 * supplies.
 */
package com.pellalix.refcomp.response;

import com.google.gson.annotations.Expose;

public class CapacityResponse extends BaseResponse {
	@Expose
	public String jpglife;
	@Expose
	public String product;
	@Expose
	public String ptype;
}
