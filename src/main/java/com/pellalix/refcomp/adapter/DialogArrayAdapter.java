package com.pellalix.refcomp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellalix.refcomp.R;
import com.pellalix.refcomp.constants.App;

/**
 * Plain option strings in a dialog list; the other name lists show their items' names through it.
 */
public class DialogArrayAdapter extends BaseAdapter {
	private Context mContext;
	private String[] datas;
	private int layout;

	public DialogArrayAdapter(Context context, String[] datas) {
		this(context, datas, R.layout.item_dialog_list);
	}

	/**
	 * A custom layout must contain a TextView with the id tv_name, because getView writes the text
	 * there.
	 */
	protected DialogArrayAdapter(Context context, String[] datas, int layout) {
		mContext = context;
		this.datas = datas;
		this.layout = layout;
	}

	/** True when the stored language is Chinese ("CN"); every other language shows English names. */
	static boolean isCn() {
		// A missing lang_key counts as "CN", so Chinese is shown until another language is stored.
		return App.sp.readString("lang_key", "CN").equals("CN");
	}

	@Override
	public int getCount() {
		return datas.length;
	}

	@Override
	public Object getItem(int position) {
		return datas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated. The text is set on every call, so a reused row
		// shows its new item.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(datas[position]);
		return convertView;
	}
}
