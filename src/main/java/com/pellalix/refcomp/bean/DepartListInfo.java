package com.pellalix.refcomp.bean;

import com.google.gson.annotations.Expose;

/**
 * A department: id is sent as department, cnName and enName are shown by language.
 */
public class DepartListInfo {
	/**
	 * This id is the department number sent by regist and by userInfo.
	 */
	@Expose
	public int id;
	@Expose
	public String cnName;
	@Expose
	public String enName;
}
