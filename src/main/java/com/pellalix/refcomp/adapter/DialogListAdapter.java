package com.pellalix.refcomp.adapter;

import android.content.Context;

import com.pellalix.refcomp.bean.TypeInfo;

import java.util.List;

/**
 * Product types in a dialog list, each named in the current language (cname for "CN", ename
 * otherwise).
 */
public class DialogListAdapter extends DialogArrayAdapter {

	public DialogListAdapter(Context context, List<TypeInfo> list) {
		super(context, names(list));
	}

	/**
	 * Names are fixed when the adapter is built, so a later language switch does not rename these
	 * rows.
	 */
	private static String[] names(List<TypeInfo> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = isCn() ? list.get(i).cname : list.get(i).ename;
		}
		return names;
	}
}
