package com.pellalix.refcomp.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * A product type or sub-type. A type is identified by porder (sent as the id for its sub-types); a
 * sub-type names its parent in pporder and carries the ptype used for the product list. Sub-types
 * come grouped, each group holding its sub-types in subs. img is the picture path on the server.
 */
public class TypeInfo implements Serializable {
	/**
	 * A sub-type travels in an Intent extra as "typeInfo", so this class must stay Serializable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * porder is sent as the id for getSubTypes, and pporder on a sub-type holds that same number.
	 */
	@Expose
	public int porder;
	@Expose
	public int pporder;
	@Expose
	public String ptype;
	@Expose
	public String cname;
	@Expose
	public String ename;
	@Expose
	public String img;
	@Expose
	public List<TypeInfo> subs;
}
