/*
 * Wraps a server reply whose only exposed field of its own is the DepartListInfo list datas.
 */
package com.pellalix.refcomp.response;

import com.google.gson.annotations.Expose;
import com.pellalix.refcomp.bean.DepartListInfo;

import java.util.List;

public class DepartListResponse extends BaseResponse {
	@Expose
	public List<DepartListInfo> datas;
}
