package com.pellalix.refcomp.adapter;

import android.content.Context;

import com.pellalix.refcomp.R;
import com.pellalix.refcomp.bean.DepartListInfo;

import java.util.List;

/**
 * Department rows, each named in the current language (cnName for "CN", enName otherwise).
 */
public class DepartAdapter extends DialogArrayAdapter {

	public DepartAdapter(Context context, List<DepartListInfo> list) {
		super(context, names(list), R.layout.item_depart);
	}

	/**
	 * Row i is named from list.get(i). The list must not be null, since size() is called on it.
	 */
	private static String[] names(List<DepartListInfo> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = isCn() ? list.get(i).cnName : list.get(i).enName;
		}
		return names;
	}
}
