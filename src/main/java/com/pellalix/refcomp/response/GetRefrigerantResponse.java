/*
 * Holds a reply with one flag, two String arrays and an untyped values field.
 */
package com.pellalix.refcomp.response;

import com.google.gson.annotations.Expose;

public class GetRefrigerantResponse extends BaseResponse {
	@Expose
	public boolean jj;
	@Expose
	public String[] datas;
	@Expose
	public String[] speeds;
	/**
	 * Declared as Object, so Gson fills it with generic maps, lists, strings, numbers or booleans.
	 */
	@Expose
	public Object values;
}
