/*
 * Shows one image full screen, loaded by Universal Image Loader from HttpGetConstast.BASE_ADDRESS
 * plus the "img" intent extra into a custom ImgView. onCreate records the display size and calls
 * initView, which starts the load and then posts a what 1 message to mHandler. When that message
 * is handled, a global layout listener reads the status bar height and passes the remaining screen
 * area to the ImgView. The back icon finishes the activity.
 */
package com.pellalix.refcomp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellalix.refcomp.constants.HttpGetConstast;
import com.pellalix.refcomp.views.ImgView;

public class ImageActivity extends Activity {
	private int window_width, window_height;// 屏幕宽高
	ImgView imgView;
	/**
	 * Zero until the first layout pass measures it; the listener treats zero as not yet measured.
	 */
	private int state_height;// 状态栏的高度
	private ViewTreeObserver viewTreeObserver;
	private ImageView iv_back;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private String img = "";
	private DisplayImageOptions options;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the img extra, so a missing extra skips the ImgView setup entirely.
			if (msg.obj == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				imgView.setmActivity(ImageActivity.this);
				viewTreeObserver = imgView.getViewTreeObserver();
				viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// If the frame top is 0, as with no visible status bar, this stays true
						// and the sizes are set again on every layout pass.
						if (state_height == 0) {
							// 获取状况栏高度
							Rect frame = new Rect();
							getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
							// The visible frame's top edge is taken as the status bar height, e.g.
							// a 1920 px screen with a 72 px top leaves the ImgView 1848 px.
							state_height = frame.top;
							// 状况栏高度
							imgView.setScreen_H(window_height - state_height);
							imgView.setScreen_W(window_width);
						}
					}
				});
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		WindowManager mWindowManager = getWindowManager();
		window_width = mWindowManager.getDefaultDisplay().getWidth();
		window_height = mWindowManager.getDefaultDisplay().getHeight();
		img = getIntent().getStringExtra("img");
		System.out.println("图片地址--->" + HttpGetConstast.BASE_ADDRESS + img);
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgView = (ImgView) findViewById(R.id.img);
		// Of the two imageScaleType calls the later one, NONE, is what the built options hold.
		options = new DisplayImageOptions.Builder()
	    .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
	    .cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中
	    .imageScaleType(ImageScaleType.EXACTLY)
	    .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
	    .imageScaleType(ImageScaleType.NONE)
	    .build();
		mImageLoader.displayImage(HttpGetConstast.BASE_ADDRESS + img, imgView, options);
		// Going through the handler defers the listener setup to a later main-loop pass, after
		// onCreate returns.
		Message msg = mHandler.obtainMessage();
		msg.what = 1;
		msg.obj = img;
		mHandler.sendMessage(msg);
	}
}
