/*
 * Holds one page of ProductInfo entries with paging counters; the three int counters stay zero if
 * the reply omits them.
 */
package com.pellalix.refcomp.response;

import com.google.gson.annotations.Expose;
import com.pellalix.refcomp.bean.ProductInfo;

import java.util.List;

public class ProductListResponse extends BaseResponse {
	@Expose
	public List<ProductInfo> datas;
	@Expose
	public int totalPage;
	@Expose
	public int dataSum;
	@Expose
	public int pageNo;
}
