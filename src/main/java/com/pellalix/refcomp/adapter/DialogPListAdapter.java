/*
 * Turns products into the plain name strings that DialogArrayAdapter shows, one row per product in
 * list order.
 */
package com.pellalix.refcomp.adapter;

import android.content.Context;

import com.pellalix.refcomp.bean.ProductInfo;

import java.util.List;

/**
 * Products in a dialog list, each shown by its name.
 */
public class DialogPListAdapter extends DialogArrayAdapter {

	public DialogPListAdapter(Context context, List<ProductInfo> list) {
		super(context, names(list));
	}

	private static String[] names(List<ProductInfo> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			// ename is used in every language, while the other name lists choose by isCn().
			names[i] = list.get(i).ename;
		}
		return names;
	}
}
