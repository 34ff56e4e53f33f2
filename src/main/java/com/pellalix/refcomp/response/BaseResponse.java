package com.pellalix.refcomp.response;

import com.google.gson.annotations.Expose;

/**
 * Fields every reply carries: returnCode is "000000" on success, returnInfo is the server's message.
 */
public class BaseResponse {
	@Expose
	public String returnCode;
	@Expose
	public String returnInfo;

	/**
	 * Compared constant-first, so a reply without returnCode counts as a failure instead of
	 * throwing NullPointerException.
	 */
	public boolean isSuccess() {
		return "000000".equals(returnCode);
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnInfo() {
		return returnInfo;
	}
}
