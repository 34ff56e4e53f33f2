/*
 * Shows two result objects passed in the launching Intent as rows of name, value and unit text.
 * onCreate reads the extras "pdResponse", "caResponse" and "isOpenS7", then initView binds every
 * view to a field and initData fills those views. initData depends on the fields initView sets.
 * The isOpenS7 flag chooses the background image and whether the s15 row appears at all. Tapping
 * the back icon in the title bar closes the screen.
 */
package com.pellalix.refcomp.process;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellalix.refcomp.R;
import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.response.CalculationResponse;
import com.pellalix.refcomp.response.ProductLCTResponse;

/**
 * The activity is its own View.OnClickListener, so initView can register it on the back icon;
 * onClick then dispatches on the clicked view's id.
 */
public class SBActivity extends Activity implements View.OnClickListener {

	private TextView tv_title;
	private ImageView iv_top_left;
	/**
	 * Background picture; initData swaps its drawable according to isOpenS7.
	 */
	private ImageView iv_bg;
	/**
	 * Container of the s15 row; initData sets it VISIBLE or GONE, and a GONE row also takes no
	 * layout space.
	 */
	private LinearLayout ll_s15;

	/**
	 * Each displayed item has a name, value and unit TextView. No unit view is bound for s13 or
	 * j7, so those two rows get only a name and a value from this class.
	 */
	private TextView tv_name_s5;
	private TextView tv_name_s6;
	private TextView tv_name_s8;
	private TextView tv_name_s10;
	private TextView tv_name_s13;
	private TextView tv_name_s15;
	private TextView tv_name_s18;
	private TextView tv_name_s19;
	private TextView tv_name_j1;
	private TextView tv_name_j2;
	private TextView tv_name_j3;
	private TextView tv_name_j4;
	private TextView tv_name_j5;
	private TextView tv_name_j6;
	private TextView tv_name_j7;
	private TextView tv_value_s5;
	private TextView tv_value_s6;
	private TextView tv_value_s8;
	private TextView tv_value_s10;
	private TextView tv_value_s13;
	private TextView tv_value_s15;
	private TextView tv_value_s18;
	private TextView tv_value_s19;
	private TextView tv_value_j1;
	private TextView tv_value_j2;
	private TextView tv_value_j3;
	private TextView tv_value_j4;
	private TextView tv_value_j5;
	private TextView tv_value_j6;
	private TextView tv_value_j7;
	private TextView tv_unit_s5;
	private TextView tv_unit_s6;
	private TextView tv_unit_s8;
	private TextView tv_unit_s10;
	private TextView tv_unit_s15;
	private TextView tv_unit_s18;
	private TextView tv_unit_s19;
	private TextView tv_unit_j1;
	private TextView tv_unit_j2;
	private TextView tv_unit_j3;
	private TextView tv_unit_j4;
	private TextView tv_unit_j5;
	private TextView tv_unit_j6;

	/**
	 * Source of the s-rows; their values are read from each entry's dvalue field.
	 */
	private ProductLCTResponse pdResponse;
	/**
	 * Source of the j-rows; unlike pdResponse, their values are read from each entry's value
	 * field.
	 */
	private CalculationResponse caResponse;
	/**
	 * Comes from the "isOpenS7" extra; it is false when the extra is absent.
	 */
	private boolean isOpenS7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sb);
		// getSerializableExtra returns null when the extra is missing. initData checks each
		// response separately, so a missing one leaves its rows at whatever the layout defines.
		pdResponse = (ProductLCTResponse) getIntent().getSerializableExtra("pdResponse");
		caResponse = (CalculationResponse) getIntent().getSerializableExtra("caResponse");
		isOpenS7 = getIntent().getBooleanExtra("isOpenS7", false);

		// initView must run first, because initData writes through the view fields it assigns; in
		// the reverse order those fields would still be null and the setText calls would throw.
		initView();
		initData();
	}

	/**
	 * Looks up every view of activity_sb by id into the matching field. Sets the title to the text
	 * LanguageConstants.getWord returns for key "lct", then makes the back icon visible and routes
	 * its clicks to onClick.
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(LanguageConstants.getWord(this, "lct"));
		iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
		iv_top_left.setVisibility(View.VISIBLE);
		iv_top_left.setOnClickListener(this);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		ll_s15 = (LinearLayout) findViewById(R.id.ll_s15);
		tv_name_s5 = (TextView) findViewById(R.id.tv_name_s5);
		tv_name_s6 = (TextView) findViewById(R.id.tv_name_s6);
		tv_name_s8 = (TextView) findViewById(R.id.tv_name_s8);
		tv_name_s10 = (TextView) findViewById(R.id.tv_name_s10);
		tv_name_s13 = (TextView) findViewById(R.id.tv_name_s13);
		tv_name_s15 = (TextView) findViewById(R.id.tv_name_s15);
		tv_name_s18 = (TextView) findViewById(R.id.tv_name_s18);
		tv_name_s19 = (TextView) findViewById(R.id.tv_name_s19);
		tv_name_j1 = (TextView) findViewById(R.id.tv_name_j1);
		tv_name_j2 = (TextView) findViewById(R.id.tv_name_j2);
		tv_name_j3 = (TextView) findViewById(R.id.tv_name_j3);
		tv_name_j4 = (TextView) findViewById(R.id.tv_name_j4);
		tv_name_j5 = (TextView) findViewById(R.id.tv_name_j5);
		tv_name_j6 = (TextView) findViewById(R.id.tv_name_j6);
		tv_name_j7 = (TextView) findViewById(R.id.tv_name_j7);
		tv_value_s5 = (TextView) findViewById(R.id.tv_value_s5);
		tv_value_s6 = (TextView) findViewById(R.id.tv_value_s6);
		tv_value_s8 = (TextView) findViewById(R.id.tv_value_s8);
		tv_value_s10 = (TextView) findViewById(R.id.tv_value_s10);
		tv_value_s13 = (TextView) findViewById(R.id.tv_value_s13);
		tv_value_s15 = (TextView) findViewById(R.id.tv_value_s15);
		tv_value_s18 = (TextView) findViewById(R.id.tv_value_s18);
		tv_value_s19 = (TextView) findViewById(R.id.tv_value_s19);
		tv_value_j1 = (TextView) findViewById(R.id.tv_value_j1);
		tv_value_j2 = (TextView) findViewById(R.id.tv_value_j2);
		tv_value_j3 = (TextView) findViewById(R.id.tv_value_j3);
		tv_value_j4 = (TextView) findViewById(R.id.tv_value_j4);
		tv_value_j5 = (TextView) findViewById(R.id.tv_value_j5);
		tv_value_j6 = (TextView) findViewById(R.id.tv_value_j6);
		tv_value_j7 = (TextView) findViewById(R.id.tv_value_j7);
		tv_unit_s5 = (TextView) findViewById(R.id.tv_unit_s5);
		tv_unit_s6 = (TextView) findViewById(R.id.tv_unit_s6);
		tv_unit_s8 = (TextView) findViewById(R.id.tv_unit_s8);
		tv_unit_s10 = (TextView) findViewById(R.id.tv_unit_s10);
		tv_unit_s15 = (TextView) findViewById(R.id.tv_unit_s15);
		tv_unit_s18 = (TextView) findViewById(R.id.tv_unit_s18);
		tv_unit_s19 = (TextView) findViewById(R.id.tv_unit_s19);
		tv_unit_j1 = (TextView) findViewById(R.id.tv_unit_j1);
		tv_unit_j2 = (TextView) findViewById(R.id.tv_unit_j2);
		tv_unit_j3 = (TextView) findViewById(R.id.tv_unit_j3);
		tv_unit_j4 = (TextView) findViewById(R.id.tv_unit_j4);
		tv_unit_j5 = (TextView) findViewById(R.id.tv_unit_j5);
		tv_unit_j6 = (TextView) findViewById(R.id.tv_unit_j6);
	}

	/**
	 * Two independent blocks, one per response. Inside each block, nested entries such as s5 or j1
	 * are dereferenced directly, so every entry used here must be non-null.
	 */
	private void initData() {
		if (pdResponse != null) {
			// With isOpenS7 true, the screen shows bg_sb_glq and a visible, filled s15 row. With
			// false, it shows bg_sb_nglq, the s15 row is GONE and its TextViews are never written.
			if (isOpenS7) {
				iv_bg.setImageResource(R.drawable.bg_sb_glq);
				ll_s15.setVisibility(View.VISIBLE);
				tv_name_s15.setText(pdResponse.s15.name);
				tv_value_s15.setText(pdResponse.s15.dvalue);
				tv_unit_s15.setText(pdResponse.s15.unit);
			} else {
				iv_bg.setImageResource(R.drawable.bg_sb_nglq);
				ll_s15.setVisibility(View.GONE);
			}
			// These s-rows are filled the same way whichever background was chosen above.
			tv_name_s5.setText(pdResponse.s5.name);
			tv_value_s5.setText(pdResponse.s5.dvalue);
			tv_unit_s5.setText(pdResponse.s5.unit);
			tv_name_s6.setText(pdResponse.s6.name);
			tv_value_s6.setText(pdResponse.s6.dvalue);
			tv_unit_s6.setText(pdResponse.s6.unit);
			tv_name_s8.setText(pdResponse.s8.name);
			tv_value_s8.setText(pdResponse.s8.dvalue);
			tv_unit_s8.setText(pdResponse.s8.unit);
			tv_name_s10.setText(pdResponse.s10.name);
			tv_value_s10.setText(pdResponse.s10.dvalue);
			tv_unit_s10.setText(pdResponse.s10.unit);
			// s13 receives a name and a value only, because no unit view exists for it.
			tv_name_s13.setText(pdResponse.s13.name);
			tv_value_s13.setText(pdResponse.s13.dvalue);
			tv_name_s18.setText(pdResponse.s18.name);
			tv_value_s18.setText(pdResponse.s18.dvalue);
			tv_unit_s18.setText(pdResponse.s18.unit);
			tv_name_s19.setText(pdResponse.s19.name);
			tv_value_s19.setText(pdResponse.s19.dvalue);
			tv_unit_s19.setText(pdResponse.s19.unit);
		}
		// The j-rows do not depend on isOpenS7 or on pdResponse; they appear whenever caResponse
		// was passed.
		if (caResponse != null) {
			tv_name_j1.setText(caResponse.j1.name);
			tv_value_j1.setText(caResponse.j1.value);
			tv_unit_j1.setText(caResponse.j1.unit);
			tv_name_j2.setText(caResponse.j2.name);
			tv_value_j2.setText(caResponse.j2.value);
			tv_unit_j2.setText(caResponse.j2.unit);
			tv_name_j3.setText(caResponse.j3.name);
			tv_value_j3.setText(caResponse.j3.value);
			tv_unit_j3.setText(caResponse.j3.unit);
			tv_name_j4.setText(caResponse.j4.name);
			tv_value_j4.setText(caResponse.j4.value);
			tv_unit_j4.setText(caResponse.j4.unit);
			tv_name_j5.setText(caResponse.j5.name);
			tv_value_j5.setText(caResponse.j5.value);
			tv_unit_j5.setText(caResponse.j5.unit);
			tv_name_j6.setText(caResponse.j6.name);
			tv_value_j6.setText(caResponse.j6.value);
			tv_unit_j6.setText(caResponse.j6.unit);
			// j7 gets a name and a value only, matching the absence of a j7 unit field.
			tv_name_j7.setText(caResponse.j7.name);
			tv_value_j7.setText(caResponse.j7.value);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is handled; any other id falls through to default and does nothing.
		switch (v.getId()) {
		// 返回
		case R.id.iv_top_left:
			// finish ends this activity, so the user returns to whatever screen launched it.
			finish();
			break;
		default:
			break;
		}
	}
}
