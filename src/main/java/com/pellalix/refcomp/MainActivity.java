/*
 * Hosts the app's main screen: a bottom bar of three labels and a swipeable pager whose two pages
 * are the windows of ProductActivity and SetActivity, run inside this activity through a
 * LocalActivityManager. The activity forwards its create, resume, pause and destroy events to that
 * manager, so the embedded activities follow its lifecycle. Tapping the second or third label
 * switches pages, while the first label starts HomeActivity as a separate screen. The page
 * listener recolours the bar to mark the selected page. Two back presses within two seconds send
 * the user home and end the process.
 */
package com.pellalix.refcomp;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pellalix.refcomp.adapter.MyPagerAdapter;
import com.pellalix.refcomp.constants.App;
import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.utils.PhoneUtil;
import com.pellalix.refcomp.utils.ToastTool;
import com.pellalix.refcomp.views.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements
		View.OnClickListener {

	public static final String ACTION_UPDATE = "com.arogo.arogo.updatePage";
	private MyPagerAdapter myAdapter;
	/**
	 * Pager pages in display order: index 0 holds the product view and index 1 the settings view,
	 * matching the indexes used in onClick and onPageSelected.
	 */
	private List<View> lists = new ArrayList<View>();
	private TextView tv_home, tv_product, tv_set;
	public CustomViewPager pager;
	private DisplayMetrics dm = new DisplayMetrics();
	/**
	 * Time of the last back press that showed the exit tip. It starts at 0, so the first press
	 * always shows the tip.
	 */
	private long exitTime = 0;
	//子页面
	LocalActivityManager manager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The manager must exist and receive dispatchCreate before initView runs, because initPage
		// starts the child activities through it.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		App.sp.writeBoolean("isfirst_key", false);
		// Stores the version name with its dots removed, read as a number: "1.2.3" becomes 123. A
		// name with any other non-digit character makes Long.valueOf throw NumberFormatException.
		App.sp.writeLong("version_key",
				Long.valueOf(PhoneUtil.getAppVersionName(App.mContext)
						.replace(".", "")));
		initView();
	}

	@Override
	protected void onResume() {
		System.out.println("onResume()");
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// Example: a press at 10,000 ms shows the tip. A second press at 11,500 ms is 1,500 ms
			// later and takes the else branch. A second press at 12,500 ms instead shows the tip
			// again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastTool.showToastShort(this, R.string.exittip);
				exitTime = System.currentTimeMillis();
			} else {
				// Brings the home screen forward before the process is ended.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				System.exit(0);
			}
			// The back press is consumed in both branches, so it is never passed on to the default
			// back handling.
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	// 初始化view
	private void initView() {
		tv_home = (TextView) findViewById(R.id.tv_home);
		tv_home.setOnClickListener(this);
		tv_home.setText(LanguageConstants.getWord(this, "gy"));
		tv_product = (TextView) findViewById(R.id.tv_product);
		tv_product.setOnClickListener(this);
		tv_product.setText(LanguageConstants.getWord(this, "cpxx"));
		tv_set = (TextView) findViewById(R.id.tv_set);
		tv_set.setOnClickListener(this);
		tv_set.setText(LanguageConstants.getWord(this, "sz"));
		pager = (CustomViewPager) findViewById(R.id.pager);
		initPage();
	}

	// 初始化几个页面
	private void initPage() {
		Intent intent = null;
		
		intent = new Intent(MainActivity.this, ProductActivity.class);
		lists.add(getView("B", intent));
		
		intent = new Intent(MainActivity.this, SetActivity.class);
		lists.add(getView("C", intent));
		
		myAdapter = new MyPagerAdapter(lists);
		pager.setAdapter(myAdapter);
		pager.setOnPageChangeListener(new PageListener());
		pager.setCurrentItem(0);
	}

	// 为了在pager中显示子页面
	private View getView(String id, Intent intent) {
		// Each id names one child activity in the manager. The decor view of that activity's
		// window becomes its pager page.
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The first label has no page of its own. It opens a separate activity instead of moving
		// the pager.
		case R.id.tv_home:
			startActivity(new Intent(MainActivity.this, HomeActivity.class));
			break;
		case R.id.tv_product:
			pager.setCurrentItem(0);
			break;
		case R.id.tv_set:
			pager.setCurrentItem(1);
			break;
		}
	}

	public class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// All three labels are first reset to their plain icon and gray text, so only the
			// selected page's label ends up highlighted.
			tv_home.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.foot1, 0, 0);
			tv_product.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.foot2, 0, 0);
			tv_set.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.foot3,
					0, 0);
			tv_home.setTextColor(getResources().getColor(R.color.gray));
			tv_product.setTextColor(getResources().getColor(R.color.gray));
			tv_set.setTextColor(getResources().getColor(R.color.gray));
			// Position 0 highlights the product label and position 1 the settings label. The first
			// label is never highlighted here, since it has no page.
			switch (position) {
			case 0:
				tv_product.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.foot22, 0, 0);
				tv_product
						.setTextColor(getResources().getColor(R.color.text_blue));
				break;
			case 1:
				tv_set.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.foot32, 0, 0);
				tv_set.setTextColor(getResources().getColor(R.color.text_blue));
				break;
			}
		}

	}
}
