package com.pellalix.refcomp.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One product input: its label, unit, default value, and the value used in the alternative
 * (uproducttype) mode.
 */
public class ProductDetailsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	public String name;
	@Expose
	public String unit;
	/**
	 * dvalue stays a string as sent, and the inputs are posted back as strings too.
	 */
	@Expose
	public String dvalue;
	@Expose
	public String uproducttype;
}
