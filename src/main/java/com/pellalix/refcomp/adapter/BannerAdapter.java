/*
 * Pages a ViewPager through a list of image paths, one page per path. The public constructor fills
 * paths from each TypeInfo.img; subclasses use the protected constructor and fill paths
 * themselves. Each page is inflated when the pager asks for it, its image is requested from
 * BASE_ADDRESS plus the path, and the page is removed again when the pager drops it.
 */
package com.pellalix.refcomp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellalix.refcomp.R;
import com.pellalix.refcomp.bean.TypeInfo;
import com.pellalix.refcomp.constants.HttpGetConstast;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of the about page: one picture per product type, loaded from the server by its path.
 */
public class BannerAdapter extends PagerAdapter {
	protected Context mContext;
	/**
	 * Filled only in the constructors; getCount and instantiateItem read it, so its size fixes the
	 * page count.
	 */
	protected List<String> paths = new ArrayList<String>();
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public BannerAdapter(Context context, List<TypeInfo> list) {
		this(context);
		// A null list leaves paths empty, so the pager shows no pages instead of failing.
		if (list == null) return;
		for (TypeInfo info : list) {
			paths.add(info.img);
		}
	}

	protected BannerAdapter(Context context) {
		mContext = context;
		// Every page shares these options: the loading drawable shows both while loading and on
		// failure, and images are cached in memory and on disk and decoded as RGB_565.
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
		return paths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity test is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_viewpager_banner_image, container, false);
		ImageView iv = (ImageView) view.findViewById(R.id.glo_city_banner_img);
		// The path is appended unchanged, so "/img/a.png" is requested from BASE_ADDRESS +
		// "/img/a.png".
		mImageLoader.displayImage(HttpGetConstast.BASE_ADDRESS + paths.get(position), iv, options);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the view that instantiateItem returned for this position.
		container.removeView((View) object);
	}
}
