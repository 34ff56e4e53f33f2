/*
 * Wraps a reply whose only exposed field of its own is a list of TypeInfo entries.
 */
package com.pellalix.refcomp.response;

import com.google.gson.annotations.Expose;
import com.pellalix.refcomp.bean.TypeInfo;

import java.util.List;

public class TypeResponse extends BaseResponse {
	@Expose
	public List<TypeInfo> datas;
}
