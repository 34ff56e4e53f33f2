/*
 * Lists groups of sub-types, each row holding a group title and one inflated child per entry in
 * the group's subs. Both names follow isCn(). Every getView rebuilds the row's children, so a
 * recycled row never keeps the items of the group it showed before.
 */
package com.pellalix.refcomp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellalix.refcomp.ProductActivity;
import com.pellalix.refcomp.R;
import com.pellalix.refcomp.bean.TypeInfo;

import java.util.List;

/**
 * Sub-type groups: each row shows a group name and its sub-types (subs). A tap on a sub-type
 * broadcasts ProductActivity.ACTION_UPDATE with the chosen TypeInfo as "typeInfo"; the product
 * page then dismisses the dialog and loads that sub-type's products.
 */
public class DialogSubListAdapter extends BaseAdapter {
	private Context mContext;
	private List<TypeInfo> list;

	public DialogSubListAdapter(Context context, List<TypeInfo> list) {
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
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Only the outer row is recycled; its sub-type children are recreated below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_dialog_sublist, parent, false);
		}
		// The language is read once per row, so the title and its sub-types always agree.
		boolean cn = DialogArrayAdapter.isCn();
		TypeInfo group = list.get(position);
		TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		tv_type.setText(cn ? group.cname : group.ename);
		LinearLayout lv_subType = (LinearLayout) convertView.findViewById(R.id.lv_subType);
		// A recycled row still holds the previous group's sub-type views; without this clear they
		// would pile up under the new title.
		lv_subType.removeAllViews();
		// subs must not be null, because a for-each over null throws NullPointerException; an
		// empty list shows the title alone.
		for (final TypeInfo sub : group.subs) {
			View item = inflater.inflate(R.layout.item_dialog_list, lv_subType, false);
			TextView tv_name = (TextView) item.findViewById(R.id.tv_name);
			tv_name.setText(cn ? sub.cname : sub.ename);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ProductActivity.ACTION_UPDATE);
					// TypeInfo is Serializable, so the whole sub-type travels in the intent; sub
					// is final so each listener keeps its own entry.
					intent.putExtra("typeInfo", sub);
					// Setting the package limits delivery to receivers inside this app.
					intent.setPackage(mContext.getPackageName());
					mContext.sendBroadcast(intent);
				}
			});
			lv_subType.addView(item);
		}
		return convertView;
	}
}
