/*
 * Holds user account fields from a reply; userId is a boxed Long and stays null when absent, while
 * the primitive isAdmin defaults to false.
 */
package com.pellalix.refcomp.response;

import com.google.gson.annotations.Expose;

public class LoginResponse extends BaseResponse {
	@Expose
	public Long userId;
	@Expose
	public String username;
	@Expose
	public String company;
	@Expose
	public String department;
	@Expose
	public String name;
	@Expose
	public String phone;
	@Expose
	public String email;
	@Expose
	public String validity;
	@Expose
	public boolean isAdmin;
}
