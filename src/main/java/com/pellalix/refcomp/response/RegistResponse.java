/*
 * Carries a reply's tips text and two telephone fields; the fixed serialVersionUID keeps
 * serialized copies compatible.
 */
package com.pellalix.refcomp.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RegistResponse extends BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	public String tips;
	@Expose
	public String telephone;
	@Expose
	public String teltitle;

}
