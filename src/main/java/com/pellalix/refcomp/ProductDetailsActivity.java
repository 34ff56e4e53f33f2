/*
 * Runs one product's detail screen: it loads the product's input parameters, fills the form with
 * their defaults, and sends the edited values to background tasks for a performance calculation or
 * a capacity-based recommendation. Replies come back to mHandler as Messages whose what codes 1 to
 * 4 carry the product details, the refrigerant list, the recommendation and the calculation
 * result. Code 1 has to arrive first, because later handler branches and almost every click branch
 * read pdResponse. The sN string fields are the shared state: case 1 seeds them from defaults,
 * dialogs and edit boxes overwrite them, and the calculate, capacity, web-page and process actions
 * read them. A ViewPager banner advances itself on uiHandler every three seconds, and a broadcast
 * receiver passes ACTION_UPDATE intents on to mHandler.
 */
package com.pellalix.refcomp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pellalix.refcomp.adapter.ImgAdapter;
import com.pellalix.refcomp.asynctask.CalculationAsynTask;
import com.pellalix.refcomp.asynctask.CapacityAsynTask;
import com.pellalix.refcomp.asynctask.GetRefrigerantAsynTask;
import com.pellalix.refcomp.asynctask.InputparamsAsynTask;
import com.pellalix.refcomp.bean.ImgInfo;
import com.pellalix.refcomp.bean.ProductInfo;
import com.pellalix.refcomp.constants.App;
import com.pellalix.refcomp.constants.HttpGetConstast;
import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.process.SBActivity;
import com.pellalix.refcomp.process.SPSActivity;
import com.pellalix.refcomp.process.Sw5lActivity;
import com.pellalix.refcomp.response.CalculationResponse;
import com.pellalix.refcomp.response.CapacityResponse;
import com.pellalix.refcomp.response.GetRefrigerantResponse;
import com.pellalix.refcomp.response.ProductDetailsResponse;
import com.pellalix.refcomp.response.ProductLCTResponse;
import com.pellalix.refcomp.utils.DateUtils;
import com.pellalix.refcomp.utils.PhoneUtil;
import com.pellalix.refcomp.utils.ToastTool;
import com.pellalix.refcomp.views.DialogList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own click listener, so every clickable view wired in initView ends up in the
 * single onClick switch, keyed by view id.
 */
public class ProductDetailsActivity extends Activity implements OnClickListener {


  /**
   * Product type key from the launching intent; it goes to every task and web URL, and the value
   * "SBcrew" picks the SB process screen and a localized s7 label.
   */
  private String ptype;
  private String ptypeCn;
  /**
   * Prefix of the title bar text, which case 1 sets to this value, a space and the product name.
   */
  private String ptypeTitle;
  /**
   * Current product name, sent as s1 in URLs and passed to every task; the title dialog and a tap
   * on the recommended image replace it and reload.
   */
  private String product;
  /**
   * When true, the process button opens Sw5lActivity whatever ptype is.
   */
  private boolean isFirst;
  /**
   * Sent with every calculation, capacity and web request, so the requests made from one screen
   * share one id.
   */
  private String handleId;
  /**
   * Products offered by the title dialog; onCreate replaces this empty list with the list from the
   * intent.
   */
  private List<ProductInfo> list = new ArrayList<>();

  /**
   * Registered in onCreate and unregistered in onDestroy, so broadcasts reach mHandler only while
   * the screen exists.
   */
  private MyBroadcastReciver receiver;
  /**
   * Set when a product is picked in the title dialog; case 1 then updates only the title and
   * banner and keeps the user's current sN values and form.
   */
  private boolean isChange = false;

  /**
   * The one action the receiver's filter accepts and the one onReceive checks for.
   */
  public static final String ACTION_UPDATE = "com.arogo.arogo.dialog";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_productdetails);
    // The filter holds only ACTION_UPDATE, so MyBroadcastReciver receives no other broadcast.
    IntentFilter filter = new IntentFilter();
    filter.addAction(ACTION_UPDATE);
    receiver = new MyBroadcastReciver();
    registerReceiver(receiver, filter);
    // Built before initView and initData so the detector exists before dispatchTouchEvent or the
    // banner's touch listener passes it an event.
    mDetector =new GestureDetector(getApplicationContext(), new MyGestureListener());
    ptype = getIntent().getStringExtra("ptype");
    ptypeCn = getIntent().getStringExtra("ptypeCn");
    product = getIntent().getStringExtra("product");
    ptypeTitle = getIntent().getStringExtra("ptypeTitle");
    // Read later by case 2, which opens or closes the detail section once the refrigerant reply
    // arrives.
    isOpenZLL = getIntent().getBooleanExtra("isOpenZLL", false);
    isFirst = getIntent().getBooleanExtra("isFirst", false);
    // Unchecked cast of the serialized product list that the title dialog shows.
    list = (List<ProductInfo>) getIntent().getSerializableExtra("list");
    // Math.random() gives [0, 1), so the product lies in [0, 9000) and the int cast gives 0 to
    // 8999; adding 1000 gives 1000 to 9999. For example 0.5 gives 4500 + 1000 = 5500.
    int rand = (int) (Math.random() * 9000.0) + 1000;
    // The handle id is the current date and time (yyyyMMddHHmmss) followed by those four digits. It stays fixed for the
    // whole life of the screen, so every calculation, capacity and web request made here carries
    // the same id.
    handleId = DateUtils.getNowDay() + rand;
    // initView must run first, because initData and the handler write into the views it looks up.
    initView();
    initData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Matches the registerReceiver call in onCreate.
    unregisterReceiver(receiver);
    // Stops the banner's self-reposting runnable so it stops scrolling a destroyed screen.
    uiHandler.removeCallbacks(mRunnable);
  }

  /**
   * Scrolled to the bottom after the detail, recommendation or result section becomes visible.
   */
  private ScrollView sv;

  private TextView tv_text1;
  private TextView tv_text2;
  private TextView tv_text3;
  private TextView tv_text4;
  private TextView tv_text5;
  private TextView tv_text6;

  /**
   * Read into baseValue when the capacity button is pressed; initData clears it on every load.
   */
  private EditText et_capacity;// 预设值的值
  /**
   * In the alternate s7 mode this box and et_value_s6 are relabelled and hold s33 and s44 instead
   * of s5 and s6.
   */
  private EditText et_value_s5;// s5 的值
  private EditText et_value_s6;// s6 的值
  private EditText et_value_s8;// s8 的值
  private EditText et_value_s10;// s10 的值
  private EditText et_value_s15;// s15 的值
  private EditText et_value_s16;// s16 的值

  /**
   * Shows the s7 mode picked from s7List; tapping it opens the mode dialog.
   */
  private TextView tv_value_s7linjie;// 临界ql 的值
  private TextView tv_value_s13;
  private TextView tv_value_s17;
  private TextView tv_value_s18;
  private TextView tv_value_s19;
  private TextView tv_value_s20;

  private TextView tv_unit_s5;
  private TextView tv_unit_s6;
  private TextView tv_unit_s8;
  private TextView tv_unit_s10;
  private TextView tv_unit_s15;
  private TextView tv_unit_s16;
  private TextView tv_unit_s18;

  private TextView tv_unit_s19;

  private LinearLayout ll_zlxxx;
  private TextView tv_name_s5;
  private TextView tv_name_s6;
  private TextView tv_name_s7;
  private TextView tv_name_s7linjie;
  private TextView tv_name_s8;
  private TextView tv_name_s10;
  private TextView tv_name_s13;
  private TextView tv_name_s15;
  private TextView tv_name_s17;
  private TextView tv_name_s18;
  private TextView tv_name_s19;
  private TextView tv_name_s20;
  /**
   * Visible only when pdResponse.linjie is true; otherwise ll_s7 with its checkbox may be shown
   * instead.
   */
  private LinearLayout ll_s7linjie;
  /**
   * ll_s17 appears only when pdResponse.youqie is true, and ll_s20 only when the chosen s13 equals
   * pdResponse.shows20.
   */
  private LinearLayout ll_s17;
  private LinearLayout ll_s20;

  /**
   * Filled by case 4 from the calculation result, each name as "name[unit]" except j7.
   */
  private TextView tv_value_j1;
  private TextView tv_value_j2;
  private TextView tv_value_j3;
  private TextView tv_value_j4;
  private TextView tv_value_j5;
  private TextView tv_value_j6;
  private TextView tv_value_j7;
  private TextView tv_value_j8;
  private TextView tv_value_j9;
  private TextView tv_value_j42;

  private TextView tv_name_j1;
  private TextView tv_name_j2;
  private TextView tv_name_j3;
  private TextView tv_name_j4;
  private TextView tv_name_j5;
  private TextView tv_name_j6;
  private TextView tv_name_j7;
  private TextView tv_name_j8;
  private TextView tv_name_j9;
  private TextView tv_tjxx;
  private TextView tv_name_j42;

  /**
   * Switches between cb_true and cb_false as isOpenS7 flips.
   */
  private ImageView iv_cb_s7;// s7 cb
  private ImageView iv_isopen;
  /**
   * Shows the recommended product's image from case 3; tapping it loads that product.
   */
  private ImageView iv_tjxx;

  private Button btn_calculation;
  private Button btn_capacity;
  private TextView tv_sczb;
  private TextView tv_jscs;
  private TextView tv_ccyjk;
  private TextView tv_ghfw;
  private TextView tv_process;

  private LinearLayout ll_s7;
  private LinearLayout ll_s7_info;
  private LinearLayout ll_gjsczb;
  private LinearLayout ll_tjxx;
  private LinearLayout ll_j9;
  private ImageView iv_top_left;
  private TextView tv_title;
  private GestureDetector mDetector;//手势
  /**
   * Looks up every view, sets click listeners and localized labels from LanguageConstants.getWord
   * keys, and sizes the banner to the screen. The banner height is width * 200 / 320 in integer
   * math; a 1080 px wide screen gives 216000 / 320 = 675 px.
   */
  private void initView() {
    mBannerViewPager = (ViewPager) findViewById(R.id.banner);
    mBannerIndicatorGroupLayout = (LinearLayout) findViewById(R.id.banner_indicator);
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int width = metrics.widthPixels;
    // The cast requires the banner's parent in activity_productdetails to be a FrameLayout.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBannerViewPager.getLayoutParams();
    params.height = width * 200 / 320;
    mBannerViewPager.setLayoutParams(params);
    tv_title = (TextView) findViewById(R.id.tv_title);
    // Kept blank until a successful case 1 writes the title and product name.
    tv_title.setText("");
    tv_title.setOnClickListener(this);
    //左右上角
    tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_w, 0);
    // The top-left icon is made visible here and closes the screen through onClick.
    iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
    iv_top_left.setVisibility(View.VISIBLE);
    iv_top_left.setOnClickListener(this);
    //临界显示
    ll_s7linjie = (LinearLayout) findViewById(R.id.ll_s7linjie);
    // These rows are shown or hidden by case 1 and the s13 dialog depending on the product reply.
    ll_s17 = (LinearLayout) findViewById(R.id.ll_s17);
    ll_s20 = (LinearLayout) findViewById(R.id.ll_s20);
    tv_name_s5 = (TextView) findViewById(R.id.tv_name_s5);
    tv_name_s6 = (TextView) findViewById(R.id.tv_name_s6);
    tv_name_s7 = (TextView) findViewById(R.id.tv_name_s7);
    tv_name_s7linjie = (TextView) findViewById(R.id.tv_name_s7linjie);
    tv_name_s8 = (TextView) findViewById(R.id.tv_name_s8);
    tv_name_s10 = (TextView) findViewById(R.id.tv_name_s10);
    tv_name_s13 = (TextView) findViewById(R.id.tv_name_s13);
    tv_name_s15 = (TextView) findViewById(R.id.tv_name_s15);
    tv_name_s17 = (TextView) findViewById(R.id.tv_name_s17);
    tv_name_s18 = (TextView) findViewById(R.id.tv_name_s18);
    tv_name_s19 = (TextView) findViewById(R.id.tv_name_s19);
    tv_name_s20 = (TextView) findViewById(R.id.tv_name_s20);
    tv_name_j1 = (TextView) findViewById(R.id.tv_name_j1);
    tv_name_j2 = (TextView) findViewById(R.id.tv_name_j2);
    tv_name_j3 = (TextView) findViewById(R.id.tv_name_j3);
    tv_name_j4 = (TextView) findViewById(R.id.tv_name_j4);
    tv_name_j5 = (TextView) findViewById(R.id.tv_name_j5);
    tv_name_j6 = (TextView) findViewById(R.id.tv_name_j6);
    tv_name_j7 = (TextView) findViewById(R.id.tv_name_j7);
    tv_name_j8 = (TextView) findViewById(R.id.tv_name_j8);
    tv_name_j9 = (TextView) findViewById(R.id.tv_name_j9);
    tv_tjxx = (TextView) findViewById(R.id.tv_tjxx);
    tv_name_j42 = (TextView) findViewById(R.id.tv_name_j42);
    et_value_s5 = (EditText) findViewById(R.id.et_value_s5);
    et_value_s6 = (EditText) findViewById(R.id.et_value_s6);
    tv_value_s7linjie = (TextView) findViewById(R.id.tv_value_s7linjie);
    // The TextView values (s7linjie, s13, s17 to s20) are pickers that open a DialogList, while
    // the EditTexts are typed into and read back only when Calculate or Capacity is pressed.
    tv_value_s7linjie.setOnClickListener(this);
    et_value_s8 = (EditText) findViewById(R.id.et_value_s8);
    et_value_s10 = (EditText) findViewById(R.id.et_value_s10);
    tv_value_s13 = (TextView) findViewById(R.id.tv_value_s13);
    tv_value_s13.setOnClickListener(this);
    et_value_s15 = (EditText) findViewById(R.id.et_value_s15);
    et_value_s16 = (EditText) findViewById(R.id.et_value_s16);
    tv_value_s17 = (TextView) findViewById(R.id.tv_value_s17);
    tv_value_s17.setOnClickListener(this);
    tv_value_s18 = (TextView) findViewById(R.id.tv_value_s18);
    tv_value_s18.setOnClickListener(this);
    tv_value_s19 = (TextView) findViewById(R.id.tv_value_s19);
    tv_value_s19.setOnClickListener(this);
    tv_value_s20 = (TextView) findViewById(R.id.tv_value_s20);
    tv_value_s20.setOnClickListener(this);
    et_capacity = (EditText) findViewById(R.id.et_capacity);
    tv_unit_s5 = (TextView) findViewById(R.id.tv_unit_s5);
    tv_unit_s6 = (TextView) findViewById(R.id.tv_unit_s6);
    tv_unit_s8 = (TextView) findViewById(R.id.tv_unit_s8);
    tv_unit_s10 = (TextView) findViewById(R.id.tv_unit_s10);
    tv_unit_s15 = (TextView) findViewById(R.id.tv_unit_s15);
    tv_unit_s16 = (TextView) findViewById(R.id.tv_unit_s16);
    tv_unit_s18 = (TextView) findViewById(R.id.tv_unit_s18);
    tv_unit_s19 = (TextView) findViewById(R.id.tv_unit_s19);
    tv_value_j1 = (TextView) findViewById(R.id.tv_value_j1);
    tv_value_j2 = (TextView) findViewById(R.id.tv_value_j2);
    tv_value_j3 = (TextView) findViewById(R.id.tv_value_j3);
    tv_value_j4 = (TextView) findViewById(R.id.tv_value_j4);
    tv_value_j5 = (TextView) findViewById(R.id.tv_value_j5);
    tv_value_j6 = (TextView) findViewById(R.id.tv_value_j6);
    tv_value_j7 = (TextView) findViewById(R.id.tv_value_j7);
    tv_value_j8 = (TextView) findViewById(R.id.tv_value_j8);
    tv_value_j9 = (TextView) findViewById(R.id.tv_value_j9);
    tv_value_j42 = (TextView) findViewById(R.id.tv_value_j42);

    ll_s7 = (LinearLayout) findViewById(R.id.ll_s7);
    // Clicking the whole row flips the s7 checkbox, not only the image.
    ll_s7.setOnClickListener(this);

    ll_s7_info = (LinearLayout) findViewById(R.id.ll_s7_info);
    ll_gjsczb = (LinearLayout) findViewById(R.id.ll_gjsczb);
    ll_tjxx = (LinearLayout) findViewById(R.id.ll_tjxx);
    ll_j9 = (LinearLayout) findViewById(R.id.ll_j9);
    iv_cb_s7 = (ImageView) findViewById(R.id.iv_cb_s7);
    iv_tjxx = (ImageView) findViewById(R.id.iv_tjxx);
    iv_tjxx.setOnClickListener(this);

    btn_calculation = (Button) findViewById(R.id.btn_calculation);
    btn_calculation.setOnClickListener(this);
    // Button and link labels come from language keys, so they follow the language chosen elsewhere
    // in the app.
    btn_calculation.setText(LanguageConstants.getWord(this, "js"));
    btn_capacity = (Button) findViewById(R.id.btn_capacity);
    btn_capacity.setOnClickListener(this);
    btn_capacity.setText(LanguageConstants.getWord(this, "qd"));
    tv_sczb = (TextView) findViewById(R.id.tv_sczb);
    tv_sczb.setOnClickListener(this);
    tv_sczb.setText(LanguageConstants.getWord(this, "sczb"));
    tv_ghfw = (TextView) findViewById(R.id.tv_ghfw);
    tv_ghfw.setOnClickListener(this);
    tv_ghfw.setText(LanguageConstants.getWord(this, "ghfw"));
    tv_jscs = (TextView) findViewById(R.id.tv_jscs);
    tv_jscs.setOnClickListener(this);
    tv_jscs.setText(LanguageConstants.getWord(this, "jscs"));
    tv_ccyjk = (TextView) findViewById(R.id.tv_ccyjk);
    tv_ccyjk.setOnClickListener(this);
    tv_ccyjk.setText(LanguageConstants.getWord(this, "ccyjk"));
    tv_process = (TextView) findViewById(R.id.tv_process);
    tv_process.setOnClickListener(this);
    tv_process.setText(LanguageConstants.getWord(this, "cklct"));

    tv_text1 = (TextView) findViewById(R.id.tv_text1);
    // Section headings, localized the same way as the buttons.
    tv_text1.setText(LanguageConstants.getWord(this, "znxx"));
    tv_text2 = (TextView) findViewById(R.id.tv_text2);
    tv_text2.setText(LanguageConstants.getWord(this, "cssr"));
    tv_text3 = (TextView) findViewById(R.id.tv_text3);
    tv_text3.setText(LanguageConstants.getWord(this, "zllxx"));
    tv_text4 = (TextView) findViewById(R.id.tv_text4);
    tv_text4.setText(LanguageConstants.getWord(this, "zllxxxx"));
    tv_text5 = (TextView) findViewById(R.id.tv_text5);
    tv_text5.setText(LanguageConstants.getWord(this, "tjcp"));
    tv_text6 = (TextView) findViewById(R.id.tv_text6);
    tv_text6.setText(LanguageConstants.getWord(this, "gjsczb"));
    iv_isopen = (ImageView) findViewById(R.id.iv_isopen);
    iv_isopen.setOnClickListener(this);
    ll_zlxxx = (LinearLayout) findViewById(R.id.ll_zlxxx);
    sv = (ScrollView) findViewById(R.id.sv);
  }

  /**
   * Set by case 1 even when that reply is not successful. The process button later writes the
   * current sN values back into its dvalue fields, so code that reads a default from it afterwards
   * gets the edited value.
   */
  private ProductDetailsResponse pdResponse;//all
  /**
   * Last capacity reply; tapping the recommended image reads its product name.
   */
  private CapacityResponse cResponse;//推荐
  /**
   * Last calculation reply, successful or not; the process button forwards it to the next screen.
   */
  private CalculationResponse caResponse;//国际

  private JSONObject values;
  /**
   * Built in case 1 from pdResponse.power. Each key is an s18 option, and each value holds a
   * "list" of s19 options and a default "value".
   */
  private JSONObject power;//s18 s19list

  private String baseValue;//预设值
  /**
   * Mirrors s7 as "1" or "0" outside the alternate mode; passed to the Sw5l and SB process
   * screens.
   */
  private boolean isOpenS7 = false;
  /**
   * Current parameter values as strings, passed in this order to the tasks and as query
   * parameters. The initial values matter only until case 1 seeds the defaults from the reply.
   */
  private String s2 = "";
  private String s3 = "";
  private String s31 = "100";
  private String s4 = "0";
  private String s5 = "";
  private String s6 = "";
  private String s7 = "0";
  private String s8 = "";
  private String s9 = "0";
  private String s10 = "";
  private String s11 = "0";
  /**
   * Starts as null, and string concatenation writes a null as the text "null" into the web URLs.
   */
  private String s12;
  private String s13 = "";
  private String s14 = "";
  private String s15 = "";
  private String s16 = "0";
  private String s17 = "";
  private String s18 = "";
  private String s19 = "";
  private String s20 = "";
  private String s33 = "";
  private String s44 = "";

  /**
   * Option arrays for the picker dialogs. s13List stays null until the refrigerant reply arrives,
   * and case 1 uses that null to decide whether to request it.
   */
  private String[] s13List;
  private String[] s17List;
  private String[] s18List;
  private String[] s19List;
  private String[] s20List;
  private String[] s7List;

  /**
   * Set in case 3 just before the recommended image is opened from the app's assets.
   */
  AssetManager assetManager = null;


  /**
   * Hides the result, recommendation and detail sections, clears the capacity box and starts
   * loading the input parameters for ptype and product; the reply is handled as what 1 in
   * mHandler. Runs at start-up, after a product is picked from the title dialog and after the
   * recommended image is tapped.
   */
  private void initData() {
    ll_gjsczb.setVisibility(View.GONE);
    ll_tjxx.setVisibility(View.GONE);
    ll_zlxxx.setVisibility(View.GONE);
    iv_isopen.setImageResource(R.drawable.arrow_down_w1);
    et_capacity.setText("");

    new InputparamsAsynTask(this, mHandler, ptype, product).execute();
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
    case R.id.iv_top_left:
      finish();
      break;

    case R.id.tv_title:
      // The title dialog lists the products from the intent; choosing one reloads that product
      // while keeping the current parameter values.
      final DialogList pDialog = new DialogList(ProductDetailsActivity.this);
      pDialog.setTitle(LanguageConstants.getWord(this, "xzcplx"));
      pDialog.setPList(ProductDetailsActivity.this, list);
      pDialog.setLeft(new OnClickListener() {
        public void onClick(View v) {
          pDialog.dismiss();
        }
      });
      pDialog.setContentListener(new OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // The product's ename becomes the new product name for the reload and later requests.
          product = list.get(position).ename;
          isChange = true;
          initData();
          pDialog.dismiss();
        }
      });
      pDialog.show();
      break;
    case R.id.iv_tjxx:

      // The recommended product becomes current, and isChange is cleared so case 1 reseeds every
      // default and rebuilds the form for it.
      product = cResponse.product;
      isChange = false;
      initData();
      break;
    case R.id.tv_value_s13:
      // Choosing an s13 option also decides whether the s20 row appears, by comparing the choice
      // with pdResponse.shows20.
      final DialogList sDialog = new DialogList(ProductDetailsActivity.this);
      sDialog.setTitle(LanguageConstants.getWord(this, "xzzlj"));
      sDialog.setContent(ProductDetailsActivity.this, s13List);
      sDialog.setLeft(new OnClickListener() {
        public void onClick(View v) {
          sDialog.dismiss();
        }
      });
      sDialog.setContentListener(new OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          s13 = s13List[position];
          tv_value_s13.setText(s13);
          // If shows20 is "X" and the user picks "X", s20 is reset to its default and the row is
          // shown; any other pick hides the row, but s20 keeps its last value and is still sent.
          if (pdResponse.shows20.equals(s13)) {
            s20 = pdResponse.s20.dvalue;
            ll_s20.setVisibility(View.VISIBLE);
            tv_name_s20.setText(pdResponse.s20.name);
            tv_value_s20.setText(s20);
          } else {
            ll_s20.setVisibility(View.GONE);
          }
          sDialog.dismiss();
        }
      });
      sDialog.show();
      break;
    case R.id.ll_s7:
      // Flips the checkbox, and s7 follows it as "1" when on and "0" when off.
      if (isOpenS7) {// 开启
        isOpenS7 = false;
        s7 = "0";
        iv_cb_s7.setImageResource(R.drawable.cb_false);
        ll_s7_info.setVisibility(View.GONE);
      } else {
        isOpenS7 = true;
        s7 = "1";
        iv_cb_s7.setImageResource(R.drawable.cb_true);
        ll_s7_info.setVisibility(View.VISIBLE);
      }
      break;
    case R.id.tv_value_s7linjie:
      // Mode picker for products with linjie; s7 takes the option's text, not "0" or "1".
      final DialogList sDialog7 = new DialogList(ProductDetailsActivity.this);
      sDialog7.setTitle(LanguageConstants.getWord(this, "qxzcs"));
      sDialog7.setContent(this, s7List);
      sDialog7.setLeft(new OnClickListener() {
        public void onClick(View v) {
          sDialog7.dismiss();
        }
      });
      sDialog7.setContentListener(new OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          s7 = s7List[position];
          tv_value_s7linjie.setText(s7);
          // Here the mode follows list position, so index 1 of inputs.s7 is the alternate mode,
          // while case 1 matches the mode text instead.
          if (position == 1) {
            isChao = true;

            // s5 and s6 take their uproducttype values while the first two boxes show the s33 and
            // s44 defaults; Calculate then reads those boxes into s33 and s44 and leaves s5 and s6
            // as set here.
            s5 = pdResponse.s5.uproducttype;
            s6 = pdResponse.s6.uproducttype;
            s33 = pdResponse.s33.dvalue;
            tv_name_s5.setText(pdResponse.s33.name);
            et_value_s5.setText(s33);
            tv_unit_s5.setText(pdResponse.s33.unit);
            s44 = pdResponse.s44.dvalue;
            tv_name_s6.setText(pdResponse.s44.name);
            et_value_s6.setText(s44);
            tv_unit_s6.setText(pdResponse.s44.unit);

            s10 = pdResponse.s10.uproducttype;
            et_value_s10.setText(s10);
            s8 = pdResponse.s8.uproducttype;
            et_value_s8.setText(s8);

          } else {
            // Leaving the alternate mode resets s33 and s44 to defaults and puts the s5 and s6
            // labels, defaults and units back in the first two boxes.
            isChao = false;
            s33 = pdResponse.s33.dvalue;
            s44 = pdResponse.s44.dvalue;

            s5 = pdResponse.s5.dvalue;
            tv_name_s5.setText(pdResponse.s5.name);
            et_value_s5.setText(s5);
            tv_unit_s5.setText(pdResponse.s5.unit);
            s6 = pdResponse.s6.dvalue;
            tv_name_s6.setText(pdResponse.s6.name);
            et_value_s6.setText(s6);
            tv_unit_s6.setText(pdResponse.s6.unit);

            s10 = pdResponse.s10.dvalue;
            et_value_s10.setText(s10);
            s8 = pdResponse.s8.dvalue;
            et_value_s8.setText(s8);

          }
          sDialog7.dismiss();
        }
      });
      sDialog7.show();
      break;
    case R.id.tv_value_s17:
      final DialogList sDialog17 = new DialogList(ProductDetailsActivity.this);
      sDialog17.setTitle(LanguageConstants.getWord(this, "qxzcs"));
      sDialog17.setContent(this, s17List);
      sDialog17.setLeft(new OnClickListener() {
        public void onClick(View v) {
          sDialog17.dismiss();
        }
      });
      sDialog17.setContentListener(new OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Index 1 shows the s16 box and unit; any other index hides them. Either way s16 is
          // reset to its default, and the buttons still read the hidden box.
          s17 = s17List[position];
          tv_value_s17.setText(s17);
          if (position == 1) {
            et_value_s16.setVisibility(View.VISIBLE);
            tv_unit_s16.setVisibility(View.VISIBLE);
          } else {
            et_value_s16.setVisibility(View.GONE);
            tv_unit_s16.setVisibility(View.GONE);
          }
          s16 = pdResponse.s16.dvalue;
          et_value_s16.setText(s16);
          tv_unit_s16.setText(pdResponse.s16.unit);
          sDialog17.dismiss();
        }
      });
      sDialog17.show();
      break;
    case R.id.tv_value_s18:
      final DialogList sDialog18 = new DialogList(ProductDetailsActivity.this);
      sDialog18.setTitle(LanguageConstants.getWord(this, "qxzcs"));
      sDialog18.setContent(this, s18List);
      sDialog18.setLeft(new OnClickListener() {
        public void onClick(View v) {
          sDialog18.dismiss();
        }
      });
      sDialog18.setContentListener(new OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Picking s18 reloads s19List from power[s18].list and shows power[s18].value; only the
          // label changes, and the s19 field keeps its old value until the s19 dialog is used.
          s18 = s18List[position];
          tv_value_s18.setText(s18);
          // A key with no entry in power leaves s19List and the s19 label as they were.
          if (power.getJSONObject(s18) != null) {
            JSONArray s19Options = power.getJSONObject(s18).getJSONArray("list");
            s19List = new String[s19Options.size()];
            s19Options.toArray(s19List);
            tv_value_s19.setText(power.getJSONObject(s18).getString("value"));
          }
          sDialog18.dismiss();
        }
      });
      sDialog18.show();
      break;
    case R.id.tv_value_s19:
      final DialogList sDialog19 = new DialogList(ProductDetailsActivity.this);
      sDialog19.setTitle(LanguageConstants.getWord(this, "qxzcs"));
      sDialog19.setContent(this, s19List);
      sDialog19.setLeft(new OnClickListener() {
        public void onClick(View v) {
          sDialog19.dismiss();
        }
      });
      sDialog19.setContentListener(new OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // The chosen s19 option becomes the value sent by the next calculation, capacity or web
          // request.
          s19 = s19List[position];
          tv_value_s19.setText(s19);
          sDialog19.dismiss();
        }
      });
      sDialog19.show();
      break;
    case R.id.tv_value_s20:
      final DialogList sDialog20 = new DialogList(ProductDetailsActivity.this);
      sDialog20.setTitle(LanguageConstants.getWord(this, "qxzcs"));
      sDialog20.setContent(this, s20List);
      sDialog20.setLeft(new OnClickListener() {
        public void onClick(View v) {
          sDialog20.dismiss();
        }
      });
      sDialog20.setContentListener(new OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // The chosen s20 option replaces the default set by the s13 dialog or case 2.
          s20 = s20List[position];
          tv_value_s20.setText(s20);
          sDialog20.dismiss();
        }
      });
      sDialog20.show();
      break;

    case R.id.btn_calculation:
      // In the alternate mode the first two boxes hold s33 and s44, so they are read into those;
      // otherwise into s5 and s6. For example, with linjie true and isChao true, typing 12 and 3
      // sends s33=12 and s44=3 while s5 and s6 keep their earlier values.
      if (pdResponse.linjie && isChao) {
        s33 = et_value_s5.getText().toString().trim();
        s44 = et_value_s6.getText().toString().trim();
      } else {
        s5 = et_value_s5.getText().toString().trim();
        s6 = et_value_s6.getText().toString().trim();
      }

      // These four boxes are always read, even when hidden, as s16 may be.
      s8 = et_value_s8.getText().toString().trim();
      s10 = et_value_s10.getText().toString().trim();
      s15 = et_value_s15.getText().toString().trim();
      s16 = et_value_s16.getText().toString().trim();

      // The arguments are positional strings, so their order must match the CalculationAsynTask
      // constructor; the reply is handled as what 4.
      new CalculationAsynTask(this, mHandler, handleId, ptype, product, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12,
          s13, s14, s15, s16, s17, s18, s19, s20, s31, s33, s44).execute();

      break;
    case R.id.btn_capacity:

      // Same reading rules as Calculate, plus the capacity base value first; the reply is handled
      // as what 3.
      baseValue = et_capacity.getText().toString().trim();
      if (pdResponse.linjie && isChao) {
        s33 = et_value_s5.getText().toString().trim();
        s44 = et_value_s6.getText().toString().trim();
      } else {
        s5 = et_value_s5.getText().toString().trim();
        s6 = et_value_s6.getText().toString().trim();
      }

      s8 = et_value_s8.getText().toString().trim();
      s10 = et_value_s10.getText().toString().trim();
      s15 = et_value_s15.getText().toString().trim();
      s16 = et_value_s16.getText().toString().trim();
      // Argument order must match the CapacityAsynTask constructor, with baseValue before ptype.
      new CapacityAsynTask(this, mHandler, handleId, baseValue, ptype, product, s2, s3, s4, s5, s6, s7, s8, s9, s10,
          s11, s12, s13, s14, s15, s16, s17, s18, s19, s20, s31, s33, s44).execute();

      break;

    case R.id.tv_sczb:
      // The four web links build the same query and differ only in path (/p/output, /p/supply,
      // /p/technical, /p/interface) and title key. Language, unit and ten come from saved
      // preferences with defaults CN, SI and 0, and the sN fields are used as they stand, without
      // reading the edit boxes first.
      String url9 =
          HttpGetConstast.BASE_ADDRESS + "/p/output?lang=" + App.sp.readString("lang_key", "CN") + "&unit="
              + App.sp.readString("unit_key", "SI") + "&ten=" + App.sp.readString("ten_key", "0") + "&portal=1&version="
              + PhoneUtil.getAppVersionName(App.mContext) + "&handleId=" + handleId + "&ptype=" + ptype + "&s1="
              + product + "&s2=" + s2 + "&s3=" + s3 + "&s31=" + s31 + "&s4=" + s4 + "&s5=" + s5 + "&s6=" + s6 + "&s7="
              + s7 + "&s8=" + s8 + "&s9=" + s9 + "&s10=" + s10 + "&s11=" + s11 + "&s12=" + s12 + "&s13=" + s13
              + "&s14=" + s14 + "&s15=" + s15 + "&s16=" + s16 + "&s17=" + s17 + "&s18=" + s18 + "&s19=" + s19 + "&s20="
              + s20 + "&s33=" + s33 + "&s44=" + s44;
      // WebActivity gets the localized title as "from" and the full address as "url".
      startActivity(new Intent(this, WebActivity.class).putExtra("from", LanguageConstants.getWord(this, "sczb"))
          .putExtra("url", url9));
      break;

    case R.id.tv_ghfw:
      String url8 =
          HttpGetConstast.BASE_ADDRESS + "/p/supply?lang=" + App.sp.readString("lang_key", "CN") + "&unit="
              + App.sp.readString("unit_key", "SI") + "&ten=" + App.sp.readString("ten_key", "0") + "&portal=1&version="
              + PhoneUtil.getAppVersionName(App.mContext) + "&handleId=" + handleId + "&ptype=" + ptype + "&s1="
              + product + "&s2=" + s2 + "&s3=" + s3 + "&s31=" + s31 + "&s4=" + s4 + "&s5=" + s5 + "&s6=" + s6 + "&s7="
              + s7 + "&s8=" + s8 + "&s9=" + s9 + "&s10=" + s10 + "&s11=" + s11 + "&s12=" + s12 + "&s13=" + s13
              + "&s14=" + s14 + "&s15=" + s15 + "&s16=" + s16 + "&s17=" + s17 + "&s18=" + s18 + "&s19=" + s19 + "&s20="
              + s20 + "&s33=" + s33 + "&s44=" + s44;

      startActivity(new Intent(this, WebActivity.class).putExtra("from", LanguageConstants.getWord(this, "ghfw"))
          .putExtra("url", url8));
      break;

    case R.id.tv_jscs:
      String url2 =
          HttpGetConstast.BASE_ADDRESS + "/p/technical?lang=" + App.sp.readString("lang_key", "CN") + "&unit="
              + App.sp.readString("unit_key", "SI") + "&ten=" + App.sp.readString("ten_key", "0") + "&portal=1&version="
              + PhoneUtil.getAppVersionName(App.mContext) + "&handleId=" + handleId + "&ptype=" + ptype + "&s1="
              + product + "&s2=" + s2 + "&s3=" + s3 + "&s31=" + s31 + "&s4=" + s4 + "&s5=" + s5 + "&s6=" + s6 + "&s7="
              + s7 + "&s8=" + s8 + "&s9=" + s9 + "&s10=" + s10 + "&s11=" + s11 + "&s12=" + s12 + "&s13=" + s13
              + "&s14=" + s14 + "&s15=" + s15 + "&s16=" + s16 + "&s17=" + s17 + "&s18=" + s18 + "&s19=" + s19 + "&s20="
              + s20 + "&s33=" + s33 + "&s44=" + s44;
      startActivity(new Intent(this, WebActivity.class).putExtra("from", LanguageConstants.getWord(this, "jscs"))
          .putExtra("url", url2));
      break;
    case R.id.tv_ccyjk:
      String url3 =
          HttpGetConstast.BASE_ADDRESS + "/p/interface?lang=" + App.sp.readString("lang_key", "CN") + "&unit="
              + App.sp.readString("unit_key", "SI") + "&ten=" + App.sp.readString("ten_key", "0") + "&portal=1&version="
              + PhoneUtil.getAppVersionName(App.mContext) + "&handleId=" + handleId + "&ptype=" + ptype + "&s1="
              + product + "&s2=" + s2 + "&s3=" + s3 + "&s31=" + s31 + "&s4=" + s4 + "&s5=" + s5 + "&s6=" + s6 + "&s7="
              + s7 + "&s8=" + s8 + "&s9=" + s9 + "&s10=" + s10 + "&s11=" + s11 + "&s12=" + s12 + "&s13=" + s13
              + "&s14=" + s14 + "&s15=" + s15 + "&s16=" + s16 + "&s17=" + s17 + "&s18=" + s18 + "&s19=" + s19 + "&s20="
              + s20 + "&s33=" + s33 + "&s44=" + s44;

      startActivity(new Intent(this, WebActivity.class).putExtra("from", LanguageConstants.getWord(this, "ccyjk"))
          .putExtra("url", url3));
      break;

    case R.id.tv_process:

      // Writes the current values back into pdResponse's parameter objects so the process screen
      // starts from them; s31 is written only when the reply contains it.
      pdResponse.s2.dvalue = s2;// 默认参数
      pdResponse.s3.dvalue = s3;
      if (pdResponse.s31 != null)
        pdResponse.s31.dvalue = s31;
      pdResponse.s4.dvalue = s4;
      pdResponse.s5.dvalue = s5;
      pdResponse.s6.dvalue = s6;
      pdResponse.s7.dvalue = s7;
      pdResponse.s8.dvalue = s8;
      pdResponse.s9.dvalue = s9;
      pdResponse.s10.dvalue = s10;
      pdResponse.s11.dvalue = s11;
      pdResponse.s12.dvalue = s12;
      pdResponse.s13.dvalue = s13;
      pdResponse.s14.dvalue = s14;
      pdResponse.s15.dvalue = s15;
      pdResponse.s16.dvalue = s16;
      pdResponse.s17.dvalue = s17;
      pdResponse.s18.dvalue = s18;
      pdResponse.s19.dvalue = s19;
      pdResponse.s20.dvalue = s20;
      pdResponse.s33.dvalue = s33;
      pdResponse.s44.dvalue = s44;

      // The new response shares the same parameter objects as pdResponse rather than copies, so
      // the values written above travel with it.
      ProductLCTResponse ppDResponse = new ProductLCTResponse();
      ppDResponse.s1 = pdResponse.s1;
      ppDResponse.s2 = pdResponse.s2;
      ppDResponse.s3 = pdResponse.s3;
      if (pdResponse.s31 != null)
        ppDResponse.s31 = pdResponse.s31;
      ppDResponse.s4 = pdResponse.s4;
      ppDResponse.s5 = pdResponse.s5;
      ppDResponse.s6 = pdResponse.s6;
      ppDResponse.s7 = pdResponse.s7;
      ppDResponse.s8 = pdResponse.s8;
      ppDResponse.s9 = pdResponse.s9;
      ppDResponse.s10 = pdResponse.s10;
      ppDResponse.s11 = pdResponse.s11;
      ppDResponse.s12 = pdResponse.s12;
      ppDResponse.s13 = pdResponse.s13;
      ppDResponse.s14 = pdResponse.s14;
      ppDResponse.s15 = pdResponse.s15;
      ppDResponse.s16 = pdResponse.s16;
      ppDResponse.s17 = pdResponse.s17;
      ppDResponse.s18 = pdResponse.s18;
      ppDResponse.s19 = pdResponse.s19;
      ppDResponse.s20 = pdResponse.s20;
      ppDResponse.s33 = pdResponse.s33;
      ppDResponse.s44 = pdResponse.s44;
      ppDResponse.youqie = pdResponse.youqie;

      // isFirst wins; otherwise "SBcrew" opens SBActivity with isOpenS7, and every other type
      // opens SPSActivity with isChao instead.
      if (isFirst) {
        startActivity(new Intent(this, Sw5lActivity.class).putExtra("pdResponse", ppDResponse)
            .putExtra("caResponse", caResponse).putExtra("isOpenS7", isOpenS7));
      } else {
        if (ptype.equals("SBcrew")) {
          startActivity(new Intent(this, SBActivity.class).putExtra("pdResponse", ppDResponse)
              .putExtra("caResponse", caResponse).putExtra("isOpenS7", isOpenS7));
        } else {
          startActivity(new Intent(this, SPSActivity.class).putExtra("pdResponse", ppDResponse)
              .putExtra("caResponse", caResponse).putExtra("isChao", isChao));
        }
      }

      break;
    case R.id.iv_isopen:
      // Toggles the detail section, and the arrow icon shows which way the next tap will go.
      if (ll_zlxxx.getVisibility() == View.VISIBLE) {
        ll_zlxxx.setVisibility(View.GONE);
        iv_isopen.setImageResource(R.drawable.arrow_down_w1);
      } else {
        ll_zlxxx.setVisibility(View.VISIBLE);
        iv_isopen.setImageResource(R.drawable.arrow_up_w1);
        // Posting defers fullScroll until after the newly visible section has been laid out;
        // scrolling at once would stop short of the new content.
        new Handler().post(new Runnable() {
          public void run() {
            sv.fullScroll(View.FOCUS_DOWN);
          }
        });

      }
      break;
    }
  }

  /*
   * ===================================================轮播
   */

  private List<ImgInfo> mBannnerActionEyeList;// 轮播
  /**
   * Used only to time the banner runnable; onDestroy removes its callbacks.
   */
  private Handler uiHandler = new Handler() {};
  /**
   * From the intent; case 2 uses it to open or close the detail section when the refrigerant reply
   * arrives.
   */
  private boolean isOpenZLL = false;
  /**
   * True while the alternate s7 mode is active. It decides which variables the first two boxes are
   * read into and is passed to SPSActivity.
   */
  private boolean isChao = false;

  ViewPager mBannerViewPager;

  /**
   * Number of banner pages, never below 1 once initBanner has run.
   */
  int mBannerSize = 0;
  private ImageView[] bannerIndicatorViews;
  LinearLayout mBannerIndicatorGroupLayout;
  ImgAdapter mImgAdapter;

  private Runnable mRunnable;
  /**
   * Auto-advance period in milliseconds.
   */
  private int mDelayTime = 3 * 1000;
  /**
   * Page the runnable moves to next; onPageSelected keeps it in step with manual swipes.
   */
  private int selectIndex = 0;

  /**
   * Rebuilt on every successful case 1, so removeAllViews drops the old dots first. A null or
   * empty image list still gets one dot.
   */
  private void initBanner() {
    mBannerSize = 1;
    mBannerIndicatorGroupLayout.removeAllViews();

    if (mBannnerActionEyeList != null && mBannnerActionEyeList.size() > 0) {
      mBannerSize = mBannnerActionEyeList.size();
    }
    bannerIndicatorViews = new ImageView[mBannerSize];
    for (int i = 0; i < mBannerSize; i++) {
      ImageView imageview = new ImageView(this);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
      // Leaves 10 px after each dot to space the row.
      params.setMargins(0, 0, 10, 0);
      imageview.setLayoutParams(params);
      bannerIndicatorViews[i] = imageview;

      // The selected dot uses banner_btn2 and the rest use banner_btn1, from the first page on.
      if (i == 0) {
        bannerIndicatorViews[i].setBackgroundResource(R.drawable.banner_btn2);
      } else {
        bannerIndicatorViews[i].setBackgroundResource(R.drawable.banner_btn1);
      }
      mBannerIndicatorGroupLayout.addView(bannerIndicatorViews[i]);
    }

    mImgAdapter = new ImgAdapter(this, mBannnerActionEyeList);
    mBannerViewPager.setAdapter(mImgAdapter);
    mBannerViewPager.setOnPageChangeListener(new BannerPageListener());
    // A single page has nothing to cycle through, so no timer is started.
    if (mBannerSize > 1) {
      // 开始轮播效果
      mRunnable = mRun;
      uiHandler.postDelayed(mRunnable, mDelayTime);
    }

    // Touches are passed to the gesture detector, and returning false lets the ViewPager still
    // handle the swipe itself.
    mBannerViewPager.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        mDetector.onTouchEvent(event);
        return false;
      }
    });
  }

  /**
   * Advances one page and wraps to 0; with 3 pages, index 2 becomes 3, which resets to 0. It then
   * reposts itself, so it runs until its callbacks are removed.
   */
  private Runnable mRun = new Runnable() {

    @Override
    public void run() {
      selectIndex++;
      if (selectIndex >= mBannerSize) {
        selectIndex = 0;
      }
      mBannerViewPager.setCurrentItem(selectIndex);
      uiHandler.postDelayed(mRunnable, mDelayTime);
    }
  };

  /**
   * Keeps the dots and the auto-advance timer in step with the visible page, whether it changed by
   * swipe or by the runnable.
   */
  class BannerPageListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
      // Folds an out-of-range position back into range; with 4 images, position 5 becomes 5 % 4 =
      // 1.
      if (position >= mBannnerActionEyeList.size()) {
        position = position % (mBannnerActionEyeList.size());
      }
      selectIndex = position;
      // Removing and then reposting restarts the 3-second countdown, so a page chosen by hand
      // stays for a full period.
      uiHandler.removeCallbacks(mRunnable);
      uiHandler.postDelayed(mRunnable, mDelayTime);

      // The selected dot gets banner_btn2 and every other dot is set back to banner_btn1.
      bannerIndicatorViews[position].setBackgroundResource(R.drawable.banner_btn2);
      for (int j = 0; j < bannerIndicatorViews.length; j++) {
        if (position != j) {
          bannerIndicatorViews[j].setBackgroundResource(R.drawable.banner_btn1);
        }
      }
    }
  }


  /*
   * ===================================================轮播
   */

  private Handler mHandler = new Handler() {

    // Runs on the main thread, so each branch can update views directly. The what codes are 1 for
    // product details, 2 for the refrigerant list, 3 for the capacity recommendation and 4 for the
    // calculation result.
    @Override
    public void handleMessage(Message msg) {

      // Messages with no payload are dropped whole, whatever their what code.
      if (msg.obj != null) {
        switch (msg.what) {
        case 1:
          // Stored before the success check, so a failed reply still replaces the previous
          // pdResponse.
          pdResponse = (ProductDetailsResponse) msg.obj;
          if (pdResponse.isSuccess()) {
            tv_title.setText(ptypeTitle + " " + product);
            mBannnerActionEyeList = pdResponse.jpgList;
            initBanner();
            // After a title-dialog product change only the title and banner update; the fields and
            // option lists stay as the user left them.
            if (!isChange) {
              s2 = pdResponse.s2.dvalue;// 默认参数
              s3 = pdResponse.s3.dvalue;
              s4 = pdResponse.s4.dvalue;
              s5 = pdResponse.s5.dvalue;
              s6 = pdResponse.s6.dvalue;
              s7 = pdResponse.s7.dvalue;
              s8 = pdResponse.s8.dvalue;
              s9 = pdResponse.s9.dvalue;
              s10 = pdResponse.s10.dvalue;
              s11 = pdResponse.s11.dvalue;
              s12 = pdResponse.s12.dvalue;
              s13 = pdResponse.s13.dvalue;
              s14 = pdResponse.s14.dvalue;
              s15 = pdResponse.s15.dvalue;
              s16 = pdResponse.s16.dvalue;
              s17 = pdResponse.s17.dvalue;
              s18 = pdResponse.s18.dvalue;
              s19 = pdResponse.s19.dvalue;
              s20 = pdResponse.s20.dvalue;
              s31 = pdResponse.s31.dvalue;
              s33 = pdResponse.s33.dvalue;
              s44 = pdResponse.s44.dvalue;

              // The refrigerant list is fetched once per screen. Later loads reuse it and reselect
              // its first entry.
              if (s13List == null) {
                new GetRefrigerantAsynTask(ProductDetailsActivity.this, mHandler, ptype).execute();
              } else {
                if (s13List.length > 0) {
                  s13 = s13List[0];
                  tv_value_s13.setText(s13);
                }
              }

              // Products with linjie get the mode row instead of the s7 checkbox row, and s7 holds
              // the mode text.
              if (pdResponse.linjie) {// 首次进行临界处理
                et_value_s16.setText(s16);
                s7List = pdResponse.inputs.s7;

                ll_s7linjie.setVisibility(View.VISIBLE);
                s7 = pdResponse.s7.dvalue;
                tv_name_s7linjie.setText(LanguageConstants.getWord(ProductDetailsActivity.this, "yxms"));

                tv_value_s7linjie.setText(s7);
                ll_s7.setVisibility(View.GONE);

                // The matched mode string puts s33 and s44 into the first two edit boxes, and
                // isChao makes Calculate read them back from there, as the mode dialog does.
                isChao = s7.equals("超临界");
                // Compares with the same literal the isChao line uses, so the boxes' labels and
                // isChao always agree after this branch.
                if (s7.equals("超临界")) {
                  s5 = pdResponse.s5.dvalue;
                  s6 = pdResponse.s6.dvalue;

                  s33 = pdResponse.s33.dvalue;
                  tv_name_s5.setText(pdResponse.s33.name);
                  et_value_s5.setText(s33);
                  tv_unit_s5.setText(pdResponse.s33.unit);

                  s44 = pdResponse.s44.dvalue;
                  tv_name_s6.setText(pdResponse.s44.name);
                  et_value_s6.setText(s44);
                  tv_unit_s6.setText(pdResponse.s44.unit);

                } else {
                  s33 = pdResponse.s33.dvalue;
                  s44 = pdResponse.s44.dvalue;

                  s5 = pdResponse.s5.dvalue;
                  tv_name_s5.setText(pdResponse.s5.name);
                  et_value_s5.setText(s5);
                  tv_unit_s5.setText(pdResponse.s5.unit);
                  s6 = pdResponse.s6.dvalue;
                  tv_name_s6.setText(pdResponse.s6.name);
                  et_value_s6.setText(s6);
                  tv_unit_s6.setText(pdResponse.s6.unit);
                }
              } else {
                s5 = pdResponse.s5.dvalue;
                tv_name_s5.setText(pdResponse.s5.name);
                et_value_s5.setText(s5);
                tv_unit_s5.setText(pdResponse.s5.unit);
                s6 = pdResponse.s6.dvalue;
                tv_name_s6.setText(pdResponse.s6.name);
                et_value_s6.setText(s6);
                tv_unit_s6.setText(pdResponse.s6.unit);
                ll_s7linjie.setVisibility(View.GONE);

                // jjShow only decides whether the checkbox row is visible; the checkbox state
                // itself is set by case 2.
                if (pdResponse.jjShow) {
                  ll_s7.setVisibility(View.VISIBLE);
                  if (ptype.equals("SBcrew")) {
                    tv_name_s7.setText(LanguageConstants.getWord(ProductDetailsActivity.this, "xzzlq"));
                  } else {
                    tv_name_s7.setText(pdResponse.s7.name);
                  }

                } else {
                  ll_s7.setVisibility(View.GONE);
                }

              }

              // s8, s10 and s15 are reseeded with name, default and unit on every full load, in
              // both modes.
              s8 = pdResponse.s8.dvalue;
              tv_name_s8.setText(pdResponse.s8.name);
              et_value_s8.setText(s8);
              tv_unit_s8.setText(pdResponse.s8.unit);

              s10 = pdResponse.s10.dvalue;
              tv_name_s10.setText(pdResponse.s10.name);
              et_value_s10.setText(s10);
              tv_unit_s10.setText(pdResponse.s10.unit);

              tv_name_s13.setText(pdResponse.s13.name);

              s15 = pdResponse.s15.dvalue;
              tv_name_s15.setText(pdResponse.s15.name);
              et_value_s15.setText(s15);
              tv_unit_s15.setText(pdResponse.s15.unit);

              // The box gets the s16 default already seeded above, even when the row is hidden
              // later.
              et_value_s16.setText(s16);
              if (pdResponse.youqie) {// 有控制信号
                ll_s17.setVisibility(View.VISIBLE);
                s17 = pdResponse.s17.dvalue;
                tv_name_s17.setText(pdResponse.s17.name);
                tv_value_s17.setText(s17);
                // Only this s17 literal shows the s16 box; any other value hides it. The buttons
                // still read the hidden box.
                if (s17.equals("温度")) {
                  s16 = pdResponse.s16.dvalue;
                  et_value_s16.setVisibility(View.VISIBLE);
                  tv_unit_s16.setVisibility(View.VISIBLE);
                  tv_unit_s16.setText(pdResponse.s16.unit);
                } else {
                  et_value_s16.setVisibility(View.GONE);
                  tv_unit_s16.setVisibility(View.GONE);
                }
                // The s17 options are loaded only for youqie products, since only they show the
                // s17 row.
                s17List = pdResponse.inputs.s17;
              } else {
                ll_s17.setVisibility(View.GONE);
              }
              s18 = pdResponse.s18.dvalue;
              tv_name_s18.setText(pdResponse.s18.name);
              tv_value_s18.setText(s18);
              tv_unit_s18.setText(pdResponse.s18.unit);
              s19 = pdResponse.s19.dvalue;
              tv_name_s19.setText(pdResponse.s19.name);
              tv_value_s19.setText(s19);
              tv_unit_s19.setText(pdResponse.s19.unit);

              // s20 options are stored on every load; the s20 row itself is shown only by the s13
              // choice.
              s20List = pdResponse.inputs.s20;

              try {
                // JSON.toJSON converts the reply's power object, and the cast requires that object
                // to become a JSONObject.
                power = (JSONObject) JSON.toJSON(pdResponse.power);
              } catch (JSONException e) {
                e.printStackTrace();
              }

              // Collects the keys of power so they can be offered as s18 choices.
              List<String> powerKeys = new ArrayList<String>();
              Iterator t = power.keySet().iterator();
              while (t.hasNext())
                powerKeys.add((String) t.next());

              // 容量对应一
              s18List = new String[powerKeys.size()];
              // Reversed before copying, so keys iterated as a, b, c are offered as c, b, a.
              Collections.reverse(powerKeys);
              powerKeys.toArray(s18List);

              // Loads the s19 options for the default s18; a default not found in power leaves
              // s19List as it was.
              if (power.getJSONObject(s18) != null) {
                // 容量对应二
                JSONArray s19Options = power.getJSONObject(s18).getJSONArray("list");
                s19List = new String[s19Options.size()];
                s19Options.toArray(s19List);
              }
            }
          }
          break;
        case 2:
          // Reply to the refrigerant request that case 1 starts when s13List is still null.
          GetRefrigerantResponse gResponse = (GetRefrigerantResponse) msg.obj;
          if (gResponse.isSuccess()) {
            try {
              values = (JSONObject) JSON.toJSON(gResponse.values);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            // The reply's jj flag sets the checkbox the same way a click on the s7 row would,
            // including s7 as "1" or "0".
            isOpenS7 = gResponse.jj;
            if (!isOpenS7) {
              isOpenS7 = false;
              s7 = "0";
              iv_cb_s7.setImageResource(R.drawable.cb_false);
              ll_s7_info.setVisibility(View.GONE);
            } else {
              isOpenS7 = true;
              s7 = "1";
              iv_cb_s7.setImageResource(R.drawable.cb_true);
              ll_s7_info.setVisibility(View.VISIBLE);
            }
            // The first refrigerant is preselected, and the s20 row follows the same shows20 test
            // as the s13 dialog. An empty list leaves s13 at its default.
            s13List = gResponse.datas;
            if (s13List.length > 0) {
              s13 = s13List[0];
              tv_value_s13.setText(s13);
              if (pdResponse.shows20.equals(s13)) {
                s20 = pdResponse.s20.dvalue;
                ll_s20.setVisibility(View.VISIBLE);
                tv_name_s20.setText(pdResponse.s20.name);
                tv_value_s20.setText(s20);
              } else {
                ll_s20.setVisibility(View.GONE);
              }
            }
          }

          // Runs whether or not the reply succeeded, so the detail section still opens or closes
          // as isOpenZLL asks.
          if (!isOpenZLL) {
            ll_zlxxx.setVisibility(View.GONE);
            iv_isopen.setImageResource(R.drawable.arrow_down_w1);
          } else {
            ll_zlxxx.setVisibility(View.VISIBLE);
            iv_isopen.setImageResource(R.drawable.arrow_up_w1);
            new Handler().post(new Runnable() {
              public void run() {
                sv.fullScroll(View.FOCUS_DOWN);
              }
            });
          }
          break;


        case 3:
          // Shows the recommendation section with the product name, then its image from assets.
          cResponse = (CapacityResponse) msg.obj;
          if (cResponse.isSuccess()) {
            ll_tjxx.setVisibility(View.VISIBLE);
            tv_tjxx.setText(cResponse.product);
            // Backslashes are turned into forward slashes so the path can open an asset. For
            // example, "a\b.png" becomes "a/b.png". An asset that can't be opened shows the
            // loading image instead.
            String rep = cResponse.jpglife.replace("\\", "/");
            assetManager = getAssets();
            // try-with-resources closes the stream, and any failure, including a missing asset,
            // falls back to the loading image.
            try (InputStream in = assetManager.open(rep)) {
              Bitmap bit = BitmapFactory.decodeStream(in);
              iv_tjxx.setImageBitmap(bit);
            } catch (Exception e) {
              iv_tjxx.setImageResource(R.drawable.img_loading);
            }
            // Deferred so the scroll happens after the recommendation section is laid out.
            new Handler().post(new Runnable() {
              public void run() {
                sv.fullScroll(View.FOCUS_DOWN);
              }
            });
          }
          break;
        case 4:
          // Stored whether or not it succeeded, so the process screen gets the latest reply.
          caResponse = (CalculationResponse) msg.obj;
          if (caResponse.isSuccess()) {
            ll_gjsczb.setVisibility(View.VISIBLE);
            new Handler().post(new Runnable() {
              public void run() {
                sv.fullScroll(View.FOCUS_DOWN);
              }
            });
            // Labels are "name[unit]"; a name "Q" with unit "kW" shows "Q[kW]".
            tv_name_j1.setText(caResponse.j1.name + "[" + caResponse.j1.unit + "]");
            tv_value_j1.setText(caResponse.j1.value);
            tv_name_j2.setText(caResponse.j2.name + "[" + caResponse.j2.unit + "]");
            tv_value_j2.setText(caResponse.j2.value);
            tv_name_j3.setText(caResponse.j3.name + "[" + caResponse.j3.unit + "]");
            tv_value_j3.setText(caResponse.j3.value);
            tv_name_j4.setText(caResponse.j4.name + "[" + caResponse.j4.unit + "]");
            tv_value_j4.setText(caResponse.j4.value);
            tv_name_j5.setText(caResponse.j5.name + "[" + caResponse.j5.unit + "]");
            tv_value_j5.setText(caResponse.j5.value);
            tv_name_j6.setText(caResponse.j6.name + "[" + caResponse.j6.unit + "]");
            tv_value_j6.setText(caResponse.j6.value);
            // j7 is shown without a unit.
            tv_name_j7.setText(caResponse.j7.name);
            tv_value_j7.setText(caResponse.j7.value);// 水COP
            // The j8 slot shows j8 if present, else j42, else stays blank.
            if (caResponse.j8 != null) {
              tv_name_j8.setText(caResponse.j8.name + "[" + caResponse.j8.unit + "]");
              tv_value_j8.setText(caResponse.j8.value);// 水流量
            } else if (caResponse.j42 != null) {
              tv_name_j8.setText(caResponse.j42.name + "[" + caResponse.j42.unit + "]");
              tv_value_j8.setText(caResponse.j42.value);
            } else {
              tv_name_j8.setText("");
              tv_value_j8.setText("");
            }
            // With j9 present, j9 fills its row and j42 fills its own slot. Without j9, j42 moves
            // into the j9 row, and with neither the row is hidden. For example, with j8 and j9
            // absent and j42 present, j42 shows in both the j8 slot and the j9 row.
            if (caResponse.j9 != null) {
              ll_j9.setVisibility(View.VISIBLE);
              tv_name_j9.setText(caResponse.j9.name + "[" + caResponse.j9.unit + "]");
              tv_value_j9.setText(caResponse.j9.value);// 压缩机放热量
              if (caResponse.j42 != null) {
                tv_name_j42.setText(caResponse.j42.name + "[" + caResponse.j42.unit + "]");
                tv_value_j42.setText(caResponse.j42.value);
              } else {
                tv_name_j42.setText("");
                tv_value_j42.setText("");
              }
            } else {
              if (caResponse.j42 != null) {
                ll_j9.setVisibility(View.VISIBLE);
                tv_name_j9.setText(caResponse.j42.name + "[" + caResponse.j42.unit + "]");
                tv_value_j9.setText(caResponse.j42.value);
              } else {
                ll_j9.setVisibility(View.GONE);
                tv_name_j9.setText("");
                tv_value_j9.setText("");
              }
            }

            // A successful reply shows its message only when there is one; a failed reply hides
            // the results and always shows its message.
            if (!TextUtils.isEmpty(caResponse.getReturnInfo())) {
              ToastTool.showToastShort(ProductDetailsActivity.this, caResponse.getReturnInfo());
            }
          } else {
            ll_gjsczb.setVisibility(View.GONE);
            ToastTool.showToastShort(ProductDetailsActivity.this, caResponse.getReturnInfo());
          }
          break;

        default:
          break;
        }
      }

    }
  };
  boolean isFling = false;
  long startFlingTime = 0;
  
  
  /**
   * Every touch on the screen goes to the gesture detector before normal dispatch; its result is
   * ignored, so no event is consumed here.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    mDetector.onTouchEvent(ev);
    return super.dispatchTouchEvent(ev);
  }
  
  /**
   * The single-tap overrides only call the default behaviour; the fling override holds the only
   * custom logic.
   */
  private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
       return super.onSingleTapConfirmed(e);
     }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      return super.onSingleTapUp(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Guards against a fling reported without its start event.
        if (e1 != null && e2 != null) {

          // A fling counts as horizontal when x moves more than 100 px and y drifts less than 100
          // px. For example, x from 400 to 250 and y from 300 to 320 gives dx 150 and dy 20, which
          // counts as left.
          if (e1.getX() - e2.getX() > 100 && Math.abs(e1.getY() - e2.getY()) < 100) {

            System.out.println("向左");
            return true;
          } else if (e1.getX() - e2.getX() < -100 && Math.abs(e1.getY() - e2.getY()) < 100) {
            System.out.println("向右");
            return true;
          }

        }
        // Reached by vertical, short or diagonal flings, which are passed to the default handling.
        startFlingTime = System.currentTimeMillis();
        isFling = false;
        return super.onFling(e1, e2, velocityX, velocityY);
    }
  }
  
  /**
   * Forwards ACTION_UPDATE broadcasts to mHandler as what 5 messages carrying the intent's "value"
   * extra.
   */
  private class MyBroadcastReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Guards against any other action, although the registered filter holds only ACTION_UPDATE.
      if (intent.getAction().equals(ACTION_UPDATE)) {
        // Sends what 5 twice, once empty and once with the "value" extra. mHandler drops the empty
        // one and has no case for 5, so the other ends in default.
        mHandler.sendEmptyMessage(5);
        // obtainMessage reuses a pooled Message bound to mHandler rather than allocating a new
        // one.
        Message message = mHandler.obtainMessage();
        message.what = 5;
        message.obj = intent.getStringExtra("value");
        mHandler.sendMessage(message);
      }
    }
  }

}
