package com.pellalix.refcomp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellalix.refcomp.ImageActivity;
import com.pellalix.refcomp.R;
import com.pellalix.refcomp.bean.ImgInfo;
import com.pellalix.refcomp.constants.HttpGetConstast;

import java.util.List;

/**
 * Picture banner of the product details; a tap on a picture opens it full screen in ImageActivity.
 */
public class ImgAdapter extends PagerAdapter {
	private Context mContext;
	private List<ImgInfo> list;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public ImgAdapter(Context context, List<ImgInfo> list) {
		mContext = context;
		this.list = list;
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
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_viewpager_banner_image, container, false);
		ImageView iv = (ImageView) view.findViewById(R.id.glo_city_banner_img);
		final String path = list.get(position).img;
		mImageLoader.displayImage(HttpGetConstast.BASE_ADDRESS + path, iv, options);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ImageActivity.class);
				intent.putExtra("img", path);
				mContext.startActivity(intent);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
