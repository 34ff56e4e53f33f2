package com.pellalix.refcomp.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One product picture; img is its path on the server.
 */
public class ImgInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * This is a server path, not a full address; BASE_ADDRESS is prefixed when the picture is
	 * shown.
	 */
	@Expose
	public String img;
}
