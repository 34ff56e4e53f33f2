package com.pellalix.refcomp.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One calculation result: its label, unit and value.
 */
public class CalculationInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * App.gson fills only fields marked Expose. value stays the string the server sent.
	 */
	@Expose
	public String name;
	@Expose
	public String unit;
	@Expose
	public String value;
}
