package com.pellalix.refcomp.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One product of a sub-type; ename is the product name sent as s1. img is the picture path on the
 * server.
 */
public class ProductInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * ename is both the name shown in lists and the value sent as s1.
	 */
	@Expose
	public String ename;
	@Expose
	public String img;
}
