package com.pellalix.refcomp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellalix.refcomp.R;
import com.pellalix.refcomp.bean.DepartListInfo;
import com.pellalix.refcomp.constants.App;

import java.util.List;

/**
 * Department rows, each named in the current language (cnName for "CN", enName otherwise).
 */
public class DepartAdapter extends BaseAdapter {
	private Context mContext;
	private List<DepartListInfo> list;

	public DepartAdapter(Context context, List<DepartListInfo> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_depart, parent, false);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		if (App.sp.readString("lang_key", "CN").equals("CN")) {
			tv_name.setText(list.get(position).cnName);
		} else {
			tv_name.setText(list.get(position).enName);
		}
		return convertView;
	}
}
