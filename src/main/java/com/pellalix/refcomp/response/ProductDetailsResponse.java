/*
 * Gathers a product reply into one object: an image list, thirty ProductDetailsInfo fields in an l
 * series and an s series, two flags, input settings, a display string and an untyped power value.
 * Apart from power and inputs, its fields match ProductLCTResponse one for one.
 */
package com.pellalix.refcomp.response;

import com.google.gson.annotations.Expose;
import com.pellalix.refcomp.bean.ImgInfo;
import com.pellalix.refcomp.bean.InputInfo;
import com.pellalix.refcomp.bean.ProductDetailsInfo;

import java.io.Serializable;
import java.util.List;

public class ProductDetailsResponse extends BaseResponse implements Serializable {
	/**
	 * A fixed id keeps Java serialization working across rebuilds while the declared fields stay
	 * the same.
	 */
	private static final long serialVersionUID = 1L;
	@Expose
	public List<ImgInfo> jpgList;
	@Expose
	public ProductDetailsInfo l1;
	@Expose
	public ProductDetailsInfo l2;
	@Expose
	public ProductDetailsInfo l3;
	@Expose
	public ProductDetailsInfo l4;
	@Expose
	public ProductDetailsInfo l5;
	@Expose
	public ProductDetailsInfo l6;
	@Expose
	public ProductDetailsInfo l7;
	/**
	 * Primitive flags are false when the reply leaves them out, so absence and an explicit false
	 * look the same.
	 */
	@Expose
	public boolean linjie;
	@Expose
	public boolean youqie;
	/**
	 * Declared as Object, so Gson stores whatever JSON shape arrives: a map, list, string, number
	 * or boolean.
	 */
	@Expose
	public Object power;
	@Expose
	public ProductDetailsInfo s1;
	@Expose
	public ProductDetailsInfo s2;
	@Expose
	public ProductDetailsInfo s3;
	/**
	 * s31, s33 and s44 sit before s4 here, but Gson matches fields by name, so declaration order
	 * has no effect on parsing.
	 */
	@Expose
	public ProductDetailsInfo s31;
	@Expose
	public ProductDetailsInfo s33;
	@Expose
	public ProductDetailsInfo s44;
	@Expose
	public ProductDetailsInfo s4;
	@Expose
	public ProductDetailsInfo s5;
	@Expose
	public ProductDetailsInfo s6;
	@Expose
	public ProductDetailsInfo s7;
	@Expose
	public ProductDetailsInfo s8;
	@Expose
	public ProductDetailsInfo s9;
	@Expose
	public ProductDetailsInfo s10;
	@Expose
	public ProductDetailsInfo s11;
	@Expose
	public ProductDetailsInfo s12;
	@Expose
	public ProductDetailsInfo s13;
	@Expose
	public ProductDetailsInfo s14;
	@Expose
	public ProductDetailsInfo s15;
	@Expose
	public ProductDetailsInfo s16;
	@Expose
	public ProductDetailsInfo s17;
	@Expose
	public ProductDetailsInfo s18;
	@Expose
	public ProductDetailsInfo s19;
	@Expose
	public ProductDetailsInfo s20;
	@Expose
	public InputInfo inputs;
	@Expose
	public String shows20;
	@Expose
	public boolean jjShow;

}
