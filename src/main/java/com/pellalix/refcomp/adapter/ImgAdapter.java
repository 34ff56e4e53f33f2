/*
 * Reuses BannerAdapter's paging and image loading for product pictures. It fills paths from
 * ImgInfo.img and adds a tap handler to each page as it is created.
 */
package com.pellalix.refcomp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pellalix.refcomp.ImageActivity;
import com.pellalix.refcomp.R;
import com.pellalix.refcomp.bean.ImgInfo;

import java.util.List;

/**
 * Picture banner of the product details; a tap on a picture opens it full screen in ImageActivity.
 */
public class ImgAdapter extends BannerAdapter {

	public ImgAdapter(Context context, List<ImgInfo> list) {
		super(context);
		// A null list leaves no pages.
		if (list == null) return;
		for (ImgInfo info : list) {
			paths.add(info.img);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = (View) super.instantiateItem(container, position);
		// The path is captured per page, so a tap opens the picture of the page that was tapped.
		final String path = paths.get(position);
		view.findViewById(R.id.glo_city_banner_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ImageActivity.class);
				// ImageActivity gets the server path as stored, not the full address.
				intent.putExtra("img", path);
				mContext.startActivity(intent);
			}
		});
		return view;
	}
}
