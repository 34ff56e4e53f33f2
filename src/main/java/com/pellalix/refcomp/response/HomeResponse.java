/*
 * Carries the company text, contact fields and TypeInfo list of a reply, each exposed to Gson next
 * to the BaseResponse fields.
 */
package com.pellalix.refcomp.response;

import com.google.gson.annotations.Expose;
import com.pellalix.refcomp.bean.TypeInfo;

import java.util.List;

public class HomeResponse extends BaseResponse {
	@Expose
	public String companyIntroduction;
	@Expose
	public String telephone;
	@Expose
	public String teltitle;
	@Expose
	public String corporateName;
	@Expose
	public List<TypeInfo> datas;
}
