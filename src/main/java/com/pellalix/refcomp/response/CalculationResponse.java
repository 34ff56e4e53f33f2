/*
 * Holds a parsed server reply: eleven public CalculationInfo fields added to those of
 * BaseResponse, each marked @Expose so Gson handles it when set to honour that annotation.
 */
package com.pellalix.refcomp.response;

import com.google.gson.annotations.Expose;
import com.pellalix.refcomp.bean.CalculationInfo;

import java.io.Serializable;

public class CalculationResponse extends BaseResponse implements Serializable {
	/**
	 * A fixed id keeps serialized copies readable after a rebuild, as long as the field layout
	 * still matches.
	 */
	private static final long serialVersionUID = 1L;
	@Expose
	public CalculationInfo j1;
	@Expose
	public CalculationInfo j2;
	@Expose
	public CalculationInfo j3;
	@Expose
	public CalculationInfo j4;
	@Expose
	public CalculationInfo j42;
	@Expose
	public CalculationInfo j5;
	@Expose
	public CalculationInfo j6;
	@Expose
	public CalculationInfo j7;
	@Expose
	public CalculationInfo j8;
	@Expose
	public CalculationInfo j9;
	@Expose
	public CalculationInfo j29;
}
