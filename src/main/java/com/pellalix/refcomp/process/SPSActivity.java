/*
 * Displays two result objects passed in the launching Intent as rows of name, value and unit text,
 * in the same way as the sibling SB screen. onCreate reads "pdResponse", "caResponse" and the
 * "isChao" flag, then initView binds views and initData fills them, in that order. isChao switches
 * the background, the data shown in the s6 row, and the field used for the s5, s8 and s10 values.
 * It also controls the visibility of the extra s33 and j42 rows. The back icon closes the screen.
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
 * Registers itself as the back icon's click listener, and onClick dispatches by view id.
 */
public class SPSActivity extends Activity implements View.OnClickListener {

	private TextView tv_title;
	private ImageView iv_top_left;
	/**
	 * Background picture; initData picks bg_sps_over or bg_sps_spt from isChao.
	 */
	private ImageView iv_bg;
	/**
	 * Container of the j42 row; it is shown only in isChao mode when caResponse carries a j42
	 * entry.
	 */
	private LinearLayout ll_j42;
	/**
	 * Container of the s33 row; it is shown only in isChao mode.
	 */
	private LinearLayout ll_s33;

	/**
	 * Each row has a name, value and unit TextView. s13 and j7 have no unit view bound, so those
	 * rows get only a name and a value here.
	 */
	private TextView tv_name_s5;
	private TextView tv_name_s6;
	private TextView tv_name_s8;
	private TextView tv_name_s10;
	private TextView tv_name_s13;
	private TextView tv_name_s18;
	private TextView tv_name_s19;
	private TextView tv_name_s33;
	private TextView tv_name_j1;
	private TextView tv_name_j2;
	private TextView tv_name_j3;
	private TextView tv_name_j4;
	private TextView tv_name_j5;
	private TextView tv_name_j6;
	private TextView tv_name_j7;
	private TextView tv_name_j42;
	private TextView tv_value_s5;
	private TextView tv_value_s6;
	private TextView tv_value_s8;
	private TextView tv_value_s10;
	private TextView tv_value_s13;
	private TextView tv_value_s18;
	private TextView tv_value_s19;
	private TextView tv_value_s33;
	private TextView tv_value_j1;
	private TextView tv_value_j2;
	private TextView tv_value_j3;
	private TextView tv_value_j4;
	private TextView tv_value_j5;
	private TextView tv_value_j6;
	private TextView tv_value_j7;
	private TextView tv_value_j42;
	private TextView tv_unit_s5;
	private TextView tv_unit_s6;
	private TextView tv_unit_s8;
	private TextView tv_unit_s10;
	private TextView tv_unit_s18;
	private TextView tv_unit_s19;
	private TextView tv_unit_s33;
	private TextView tv_unit_j1;
	private TextView tv_unit_j2;
	private TextView tv_unit_j3;
	private TextView tv_unit_j4;
	private TextView tv_unit_j5;
	private TextView tv_unit_j6;
	private TextView tv_unit_j42;

	/**
	 * Source of the s-rows. Depending on isChao, values come from dvalue or uproducttype.
	 */
	private ProductLCTResponse pdResponse;
	/**
	 * Source of the j-rows, read from each entry's value field.
	 */
	private CalculationResponse caResponse;
	/**
	 * Comes from the "isChao" extra; it is false when the extra is absent, which selects the plain
	 * branch.
	 */
	private boolean isChao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sps);
		// A missing extra yields null here, and initData then skips that response's whole block.
		pdResponse = (ProductLCTResponse) getIntent().getSerializableExtra("pdResponse");
		caResponse = (CalculationResponse) getIntent().getSerializableExtra("caResponse");
		isChao = getIntent().getBooleanExtra("isChao", false);

		// initView must precede initData, because initData writes into the view fields that
		// initView assigns.
		initView();
		initData();
	}

	/**
	 * Binds every view of activity_sps by id. Sets the title from LanguageConstants.getWord with
	 * key "lct", and shows the back icon wired to onClick.
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(LanguageConstants.getWord(this, "lct"));
		iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
		iv_top_left.setVisibility(View.VISIBLE);
		iv_top_left.setOnClickListener(this);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		// ll_s33 and ll_j42 are bound so initData can toggle them.
		ll_s33 = (LinearLayout) findViewById(R.id.ll_s33);
		ll_j42 = (LinearLayout) findViewById(R.id.ll_j42);
		tv_name_s5 = (TextView) findViewById(R.id.tv_name_s5);
		tv_name_s6 = (TextView) findViewById(R.id.tv_name_s6);
		tv_name_s8 = (TextView) findViewById(R.id.tv_name_s8);
		tv_name_s10 = (TextView) findViewById(R.id.tv_name_s10);
		tv_name_s13 = (TextView) findViewById(R.id.tv_name_s13);
		tv_name_s18 = (TextView) findViewById(R.id.tv_name_s18);
		tv_name_s19 = (TextView) findViewById(R.id.tv_name_s19);
		tv_name_s33 = (TextView) findViewById(R.id.tv_name_s33);
		tv_name_j1 = (TextView) findViewById(R.id.tv_name_j1);
		tv_name_j2 = (TextView) findViewById(R.id.tv_name_j2);
		tv_name_j3 = (TextView) findViewById(R.id.tv_name_j3);
		tv_name_j4 = (TextView) findViewById(R.id.tv_name_j4);
		tv_name_j5 = (TextView) findViewById(R.id.tv_name_j5);
		tv_name_j6 = (TextView) findViewById(R.id.tv_name_j6);
		tv_name_j7 = (TextView) findViewById(R.id.tv_name_j7);
		tv_name_j42 = (TextView) findViewById(R.id.tv_name_j42);
		tv_value_s5 = (TextView) findViewById(R.id.tv_value_s5);
		tv_value_s6 = (TextView) findViewById(R.id.tv_value_s6);
		tv_value_s8 = (TextView) findViewById(R.id.tv_value_s8);
		tv_value_s10 = (TextView) findViewById(R.id.tv_value_s10);
		tv_value_s13 = (TextView) findViewById(R.id.tv_value_s13);
		tv_value_s18 = (TextView) findViewById(R.id.tv_value_s18);
		tv_value_s19 = (TextView) findViewById(R.id.tv_value_s19);
		tv_value_s33 = (TextView) findViewById(R.id.tv_value_s33);
		tv_value_j1 = (TextView) findViewById(R.id.tv_value_j1);
		tv_value_j2 = (TextView) findViewById(R.id.tv_value_j2);
		tv_value_j3 = (TextView) findViewById(R.id.tv_value_j3);
		tv_value_j4 = (TextView) findViewById(R.id.tv_value_j4);
		tv_value_j5 = (TextView) findViewById(R.id.tv_value_j5);
		tv_value_j6 = (TextView) findViewById(R.id.tv_value_j6);
		tv_value_j7 = (TextView) findViewById(R.id.tv_value_j7);
		tv_value_j42 = (TextView) findViewById(R.id.tv_value_j42);
		tv_unit_s5 = (TextView) findViewById(R.id.tv_unit_s5);
		tv_unit_s6 = (TextView) findViewById(R.id.tv_unit_s6);
		tv_unit_s8 = (TextView) findViewById(R.id.tv_unit_s8);
		tv_unit_s10 = (TextView) findViewById(R.id.tv_unit_s10);
		tv_unit_s18 = (TextView) findViewById(R.id.tv_unit_s18);
		tv_unit_s19 = (TextView) findViewById(R.id.tv_unit_s19);
		tv_unit_s33 = (TextView) findViewById(R.id.tv_unit_s33);
		tv_unit_j1 = (TextView) findViewById(R.id.tv_unit_j1);
		tv_unit_j2 = (TextView) findViewById(R.id.tv_unit_j2);
		tv_unit_j3 = (TextView) findViewById(R.id.tv_unit_j3);
		tv_unit_j4 = (TextView) findViewById(R.id.tv_unit_j4);
		tv_unit_j5 = (TextView) findViewById(R.id.tv_unit_j5);
		tv_unit_j6 = (TextView) findViewById(R.id.tv_unit_j6);
		tv_unit_j42 = (TextView) findViewById(R.id.tv_unit_j42);
	}

	/**
	 * Fills the s-rows from pdResponse and the j-rows from caResponse. Each block is null-checked
	 * independently, but the nested entries it reads must be non-null.
	 */
	private void initData() {
		if (pdResponse != null) {
			// Names and units for s5, s8 and s10 are identical in both modes, so they are set
			// before the branch; only their value source differs below.
			tv_name_s5.setText(pdResponse.s5.name);
			tv_unit_s5.setText(pdResponse.s5.unit);
			tv_name_s8.setText(pdResponse.s8.name);
			tv_unit_s8.setText(pdResponse.s8.unit);
			tv_name_s10.setText(pdResponse.s10.name);
			tv_unit_s10.setText(pdResponse.s10.unit);
			// For example, with isChao true the s5 value shows s5.uproducttype, and with isChao
			// false it shows s5.dvalue. The same applies to s8 and s10.
			if (isChao) {
				iv_bg.setImageResource(R.drawable.bg_sps_over);
				// In isChao mode the s6 row is reused for the s44 entry, with its value taken from
				// s44.uproducttype; s6 itself is not shown.
				tv_name_s6.setText(pdResponse.s44.name);
				tv_value_s6.setText(pdResponse.s44.uproducttype);
				tv_unit_s6.setText(pdResponse.s44.unit);
				// The s33 row appears only in this branch, and its value comes from dvalue.
				ll_s33.setVisibility(View.VISIBLE);
				tv_name_s33.setText(pdResponse.s33.name);
				tv_value_s33.setText(pdResponse.s33.dvalue);
				tv_unit_s33.setText(pdResponse.s33.unit);
				tv_value_s5.setText(pdResponse.s5.uproducttype);
				tv_value_s8.setText(pdResponse.s8.uproducttype);
				tv_value_s10.setText(pdResponse.s10.uproducttype);
			} else {
				iv_bg.setImageResource(R.drawable.bg_sps_spt);
				tv_name_s6.setText(pdResponse.s6.name);
				tv_value_s6.setText(pdResponse.s6.dvalue);
				tv_unit_s6.setText(pdResponse.s6.unit);
				// Hiding s33 here leaves its TextViews unwritten, and the row takes no space.
				ll_s33.setVisibility(View.GONE);
				tv_value_s5.setText(pdResponse.s5.dvalue);
				tv_value_s8.setText(pdResponse.s8.dvalue);
				tv_value_s10.setText(pdResponse.s10.dvalue);
			}
			// s13, s18 and s19 read dvalue in both modes; s13 has no unit view to fill.
			tv_name_s13.setText(pdResponse.s13.name);
			tv_value_s13.setText(pdResponse.s13.dvalue);
			tv_name_s18.setText(pdResponse.s18.name);
			tv_value_s18.setText(pdResponse.s18.dvalue);
			tv_unit_s18.setText(pdResponse.s18.unit);
			tv_name_s19.setText(pdResponse.s19.name);
			tv_value_s19.setText(pdResponse.s19.dvalue);
			tv_unit_s19.setText(pdResponse.s19.unit);
		}
		// If caResponse is null, ll_j42's visibility is never set and stays as the layout defines
		// it.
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
			// j7 receives a name and a value only.
			tv_name_j7.setText(caResponse.j7.name);
			tv_value_j7.setText(caResponse.j7.value);
			// j42 is shown only when both conditions hold. isChao true with a null j42, or isChao
			// false with any j42, sets the row to GONE, and a null j42 is never dereferenced.
			if (isChao && caResponse.j42 != null) {
				ll_j42.setVisibility(View.VISIBLE);
				tv_name_j42.setText(caResponse.j42.name);
				tv_value_j42.setText(caResponse.j42.value);
				tv_unit_j42.setText(caResponse.j42.unit);
			} else {
				ll_j42.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is acted on; every other id hits default and is ignored.
		switch (v.getId()) {
		// 返回
		case R.id.iv_top_left:
			// Closes this activity and returns to the screen that started it.
			finish();
			break;
		default:
			break;
		}
	}
}
