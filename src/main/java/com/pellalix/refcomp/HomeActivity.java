/*
 * Shows a home screen whose company name, introduction, phone text and image banner come from a
 * HomeAsynTask result delivered to mHandler. onCreate stores launch values, binds views, then
 * starts the task. A successful response fills the text views and calls initBanner, which builds
 * one indicator dot per item and attaches BannerAdapter. For more than one item it also starts an
 * auto-advance loop on uiHandler. That loop (mRun) and BannerPageListener share selectIndex and
 * restart the same delay, onDestroy removes the pending callback, and tapping the phone row
 * confirms and then places a call to the shown number.
 */
package com.pellalix.refcomp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellalix.refcomp.adapter.BannerAdapter;
import com.pellalix.refcomp.asynctask.HomeAsynTask;
import com.pellalix.refcomp.bean.TypeInfo;
import com.pellalix.refcomp.constants.App;
import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.response.HomeResponse;
import com.pellalix.refcomp.utils.PhoneUtil;
import com.pellalix.refcomp.views.DialogNormal;

import java.util.List;

public class HomeActivity extends Activity implements View.OnClickListener {
	private TextView tv_title;

	// Banner
	ViewPager mBannerViewPager;
	LinearLayout mBannerIndicatorGroupLayout;
	/**
	 * Milliseconds between automatic banner advances; the same delay is restarted after each page
	 * selection.
	 */
	private int mDelayTime = 3000;
	/**
	 * Page the auto-advance loop moves on from, kept between 0 and mBannerSize - 1 by mRun and
	 * onPageSelected.
	 */
	private int selectIndex = 0;
	private TextView tv_corporateName,tv_companyIntroduction,tv_phone,tv_teltitle;
	private ImageView[] bannerIndicatorViews;
	private LinearLayout ll_phone;
	BannerAdapter mBannerAdapter;
	private List<TypeInfo> mBannnerActionEyeList;
	/**
	 * Page count used for the indicators and for wrapping; initBanner sets it to at least 1, even
	 * when the list is null or empty.
	 */
	int mBannerSize = 0;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Results with no payload are dropped; what 1 must carry a HomeResponse, and nothing
			// changes unless isSuccess is true.
			if (msg.obj == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				HomeResponse mHomeResponse = (HomeResponse) msg.obj;
				if(mHomeResponse.isSuccess()){
					tv_corporateName.setText(mHomeResponse.corporateName);
					tv_companyIntroduction.setText(mHomeResponse.companyIntroduction);
					tv_phone.setText(mHomeResponse.telephone);
					tv_teltitle.setText(mHomeResponse.teltitle);
					mBannnerActionEyeList=mHomeResponse.datas;
					initBanner();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		App.sp.writeBoolean("isfirst_key", false);
		// Stores the version name with its dots removed as a number, e.g. "2.1.0" becomes 210; a
		// name holding any other non-digit makes Long.valueOf throw NumberFormatException.
		App.sp.writeLong("version_key", Long.valueOf(PhoneUtil.getAppVersionName(App.mContext).replace(".", "")));
		initView();
		// Started after initView so the text views the handler fills already exist when the result
		// arrives.
		new HomeAsynTask(this, mHandler).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending auto-advance so the loop stops touching the pager once the activity
		// is gone.
		uiHandler.removeCallbacks(mRunnable);
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(LanguageConstants.getWord(this, "zssrm"));
		mBannerViewPager = (ViewPager) findViewById(R.id.banner);
		mBannerIndicatorGroupLayout = (LinearLayout) findViewById(R.id.banner_indicator);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBannerViewPager.getLayoutParams();
		// Banner height keeps a 200:320 ratio to the screen width using integer division, e.g.
		// 1080 px wide gives 1080 * 200 / 320 = 675 px.
		lp.height = screenWidth * 200 / 320;
		mBannerViewPager.setLayoutParams(lp);
		ll_phone=(LinearLayout) findViewById(R.id.ll_phone);
		ll_phone.setOnClickListener(this);
		tv_corporateName=(TextView) findViewById(R.id.tv_corporateName);
		tv_companyIntroduction=(TextView) findViewById(R.id.tv_companyIntroduction);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		tv_teltitle=(TextView) findViewById(R.id.tv_teltitle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_phone:
			final DialogNormal dialog = new DialogNormal(this);
			dialog.setTitle(LanguageConstants.getWord(this, "ts"));
			// The prompt ends with the number as currently shown, and the call below reads the
			// same trimmed text at click time.
			dialog.setContent(LanguageConstants.getWord(this, "qrbd")+tv_phone.getText().toString().trim());
			dialog.setLeftBtn(LanguageConstants.getWord(this, "qx"), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			dialog.setRightBtn(LanguageConstants.getWord(this, "qd"), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 用intent启动拨打电话
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tv_phone.getText().toString().trim()));
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// the platform allows only with the CALL_PHONE permission.
					startActivity(intent);
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		}
	}

	private void initBanner() {
		// Starts from 1 so at least one indicator is built; a list of 4 items makes it 4, while
		// null or empty leaves it at 1 and no timer starts.
		mBannerSize = 1;
		// Clearing first keeps a repeated result from adding a second set of dots.
		mBannerIndicatorGroupLayout.removeAllViews();
		if (mBannnerActionEyeList != null && mBannnerActionEyeList.size() > 0) {
			mBannerSize = mBannnerActionEyeList.size();
		}
		bannerIndicatorViews = new ImageView[mBannerSize];
		for (int i = 0; i < mBannerSize; i++) {
			ImageView imgview = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 10, 0);
			imgview.setLayoutParams(lp);
			bannerIndicatorViews[i] = imgview;
			// The first dot starts in the selected drawable to match page 0.
			if (i == 0) {
				bannerIndicatorViews[i].setBackgroundResource(R.drawable.banner_btn2);
			} else {
				bannerIndicatorViews[i].setBackgroundResource(R.drawable.banner_btn1);
			}
			mBannerIndicatorGroupLayout.addView(bannerIndicatorViews[i]);
		}

		// 设置adapter
		mBannerAdapter = new BannerAdapter(this, mBannnerActionEyeList);
		mBannerViewPager.setAdapter(mBannerAdapter);
		mBannerViewPager.setOnPageChangeListener(new BannerPageListener());
		// 记时器
		if (mBannerSize > 1) {
			mRunnable = mRun;
			uiHandler.postDelayed(mRunnable, mDelayTime);
		}
	}

	private Runnable mRunnable;
	private Runnable mRun = new Runnable() {

		@Override
		public void run() {
			// Advances and wraps, e.g. with 3 pages 0 to 1 to 2 to 0, then schedules itself again
			// through mRunnable.
			selectIndex++;
			if (selectIndex >= mBannerSize) {
				selectIndex = 0;
			}
			mBannerViewPager.setCurrentItem(selectIndex);
			uiHandler.postDelayed(mRunnable, mDelayTime);
		}
	};
	/**
	 * Empty handler on the main thread, used only as the timer queue for mRunnable so its
	 * callbacks can be removed without touching mHandler.
	 */
	private Handler uiHandler = new Handler() {
	};

	class BannerPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Wraps positions past the list before they index bannerIndicatorViews, e.g. position
			// 5 with 3 items becomes 2.
			if (position >= mBannnerActionEyeList.size()) {
				position %= mBannnerActionEyeList.size();
			}
			selectIndex = position;
			// Restarting the delay gives a swiped-to page a full mDelayTime before the next
			// automatic advance, and syncing selectIndex makes that advance continue from this
			// page.
			uiHandler.removeCallbacks(mRunnable);
			uiHandler.postDelayed(mRunnable, mDelayTime);
			// Marks the selected dot and resets every other one, so exactly one dot shows the
			// selected drawable.
			bannerIndicatorViews[position].setBackgroundResource(R.drawable.banner_btn2);
			for (int i = 0; i < bannerIndicatorViews.length; i++) {
				if (position != i) {
					bannerIndicatorViews[i].setBackgroundResource(R.drawable.banner_btn1);
				}
			}
		}
	}
}
