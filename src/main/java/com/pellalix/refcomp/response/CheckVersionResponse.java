package com.pellalix.refcomp.response;

import com.google.gson.annotations.Expose;

/**
 * Version check reply: whether a newer version exists, whether it must be installed, and where to
 * download it.
 */
public class CheckVersionResponse extends BaseResponse {
	/**
	 * Primitive booleans, so a reply that omits existNew or force reads as false.
	 */
	@Expose
	public boolean existNew;
	@Expose
	public boolean force;
	@Expose
	public String downLoadUrl;

	public boolean isExistNew() {
		return existNew;
	}

	public boolean isForce() {
		return force;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}
}
