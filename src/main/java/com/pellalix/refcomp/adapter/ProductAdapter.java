/*
 * Backs a grid of products. A cell is inflated from item_product only when no recycled view is
 * given, then filled from the product at its position: the picture comes from BASE_ADDRESS plus
 * img, and the label from ename. The list is kept by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.pellalix.refcomp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellalix.refcomp.R;
import com.pellalix.refcomp.bean.ProductInfo;
import com.pellalix.refcomp.constants.HttpGetConstast;

import java.util.List;

/**
 * Grid of the product page: one cell per product, its picture from the server above its name.
 */
public class ProductAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProductInfo> list;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public ProductAdapter(Context context, List<ProductInfo> list) {
		mContext = context;
		this.list = list;
		// Same image options as the banner: loading drawable while loading and on failure, memory
		// and disk cache, RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_loading)
				.showImageOnFail(R.drawable.img_loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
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
		// The id is just the position, so ids change when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both the picture and the name are set on every call, so a reused cell never keeps
		// another product's content.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_product, parent, false);
		}
		ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// The image loads asynchronously; the cell shows the loading drawable until it arrives.
		mImageLoader.displayImage(HttpGetConstast.BASE_ADDRESS + list.get(position).img, iv_image, options);
		// ename is shown whatever the stored language.
		tv_name.setText(list.get(position).ename);
		return convertView;
	}
}
