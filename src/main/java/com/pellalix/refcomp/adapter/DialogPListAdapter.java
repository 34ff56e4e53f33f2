package com.pellalix.refcomp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellalix.refcomp.R;
import com.pellalix.refcomp.bean.ProductInfo;

import java.util.List;

/**
 * Products in a dialog list, each shown by its name.
 */
public class DialogPListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProductInfo> list;

	public DialogPListAdapter(Context context, List<ProductInfo> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_list, parent, false);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(list.get(position).ename);
		return convertView;
	}
}
