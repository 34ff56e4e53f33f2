package com.pellalix.refcomp.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Option lists of the product inputs s7, s17 and s20.
 */
public class InputInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Each array lists the choices for the input of the same name.
	 */
	@Expose
	public String[] s7;
	@Expose
	public String[] s17;
	@Expose
	public String[] s20;
}
