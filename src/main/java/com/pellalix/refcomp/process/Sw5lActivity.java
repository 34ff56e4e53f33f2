/*
 * Shows a read-only results screen built from data passed in by whoever starts it. onCreate takes
 * two serialized response objects and a boolean flag from the launching Intent. initView binds
 * every row widget from activity_sw5l, and initData then copies each entry's name, value and unit
 * into those widgets. j29's value and the isOpenS7 flag together choose one of four background
 * images and decide whether the j8/j9 group and the j29 row appear, while s17's value decides
 * whether the s16 row appears. The only interaction is the top-left image, which closes the
 * screen.
 */
package com.pellalix.refcomp.process;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellalix.refcomp.R;
import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.response.CalculationResponse;
import com.pellalix.refcomp.response.ProductLCTResponse;

/**
 * Acts as its own click listener, so onClick receives clicks from every view registered with this,
 * which here is only iv_top_left.
 */
public class Sw5lActivity extends Activity implements View.OnClickListener {

    /**
     * Both responses stay null when the matching Intent extra is absent, and initData then skips
     * that half of the screen.
     */
    private ProductLCTResponse pdResponse;
    private CalculationResponse caResponse;
    /**
     * Read once in onCreate and never changed. It picks between the two background variants and
     * the visibility of the j8/j9 group.
     */
    private boolean isOpenS7;

    /**
     * Every widget field is assigned in initView. Some entries (s13, s17, j7) have a name and
     * value view but no unit view.
     */
    private TextView tv_title;
    private ImageView iv_top_left;
    private ImageView iv_bg;
    /**
     * Despite its tv_ prefix this is a LinearLayout, the container for the whole j29 row, toggled
     * as one unit in initData.
     */
    private LinearLayout tv_j29;
    private LinearLayout ll_s16;
    /**
     * Container for the j8 and j9 rows, shown or removed together depending on isOpenS7.
     */
    private LinearLayout ll_jj;
    private TextView tv_name_s5;
    private TextView tv_name_s6;
    private TextView tv_name_s8;
    private TextView tv_name_s10;
    private TextView tv_name_s13;
    private TextView tv_name_s16;
    private TextView tv_name_s17;
    private TextView tv_name_s18;
    private TextView tv_name_s19;
    private TextView tv_name_j1;
    private TextView tv_name_j2;
    private TextView tv_name_j3;
    private TextView tv_name_j4;
    private TextView tv_name_j5;
    private TextView tv_name_j6;
    private TextView tv_name_j7;
    private TextView tv_name_j8;
    private TextView tv_name_j9;
    private TextView tv_name_j29;
    private TextView tv_value_s5;
    private TextView tv_value_s6;
    private TextView tv_value_s8;
    private TextView tv_value_s10;
    private TextView tv_value_s13;
    private TextView tv_value_s16;
    private TextView tv_value_s17;
    private TextView tv_value_s18;
    private TextView tv_value_s19;
    private TextView tv_value_j1;
    private TextView tv_value_j2;
    private TextView tv_value_j3;
    private TextView tv_value_j4;
    private TextView tv_value_j5;
    private TextView tv_value_j6;
    private TextView tv_value_j7;
    private TextView tv_value_j8;
    private TextView tv_value_j9;
    private TextView tv_value_j29;
    private TextView tv_unit_s5;
    private TextView tv_unit_s6;
    private TextView tv_unit_s8;
    private TextView tv_unit_s10;
    private TextView tv_unit_s16;
    private TextView tv_unit_s18;
    private TextView tv_unit_s19;
    private TextView tv_unit_j1;
    private TextView tv_unit_j2;
    private TextView tv_unit_j3;
    private TextView tv_unit_j4;
    private TextView tv_unit_j5;
    private TextView tv_unit_j6;
    private TextView tv_unit_j8;
    private TextView tv_unit_j9;
    private TextView tv_unit_j29;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sw5l);

        // getSerializableExtra returns null for a missing key. The cast requires the extra, when
        // present, to be a ProductLCTResponse.
        pdResponse = (ProductLCTResponse) getIntent().getSerializableExtra("pdResponse");
        caResponse = (CalculationResponse) getIntent().getSerializableExtra("caResponse");
        // Defaults to false when the launcher sets no flag, which selects the variant without the
        // j8/j9 group.
        isOpenS7 = getIntent().getBooleanExtra("isOpenS7", false);

        // initView must run before initData, because initData calls setText and setVisibility on
        // fields that initView assigns.
        initView();
        initData();
    }

    private void initView() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        // The title text comes from LanguageConstants.getWord with the key "lct" rather than from
        // a string resource.
        tv_title.setText(LanguageConstants.getWord(this, "lct"));

        iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
        // Forced visible here and wired to this activity, whose onClick treats it as a close
        // button.
        iv_top_left.setVisibility(View.VISIBLE);
        iv_top_left.setOnClickListener(this);

        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        tv_j29 = (LinearLayout) findViewById(R.id.tv_j29);
        ll_s16 = (LinearLayout) findViewById(R.id.ll_s16);
        ll_jj = (LinearLayout) findViewById(R.id.ll_jj);

        tv_name_s5 = (TextView) findViewById(R.id.tv_name_s5);
        tv_name_s6 = (TextView) findViewById(R.id.tv_name_s6);
        tv_name_s8 = (TextView) findViewById(R.id.tv_name_s8);
        tv_name_s10 = (TextView) findViewById(R.id.tv_name_s10);
        tv_name_s13 = (TextView) findViewById(R.id.tv_name_s13);
        tv_name_s16 = (TextView) findViewById(R.id.tv_name_s16);
        tv_name_s17 = (TextView) findViewById(R.id.tv_name_s17);
        tv_name_s18 = (TextView) findViewById(R.id.tv_name_s18);
        tv_name_s19 = (TextView) findViewById(R.id.tv_name_s19);
        tv_name_j1 = (TextView) findViewById(R.id.tv_name_j1);
        tv_name_j2 = (TextView) findViewById(R.id.tv_name_j2);
        tv_name_j3 = (TextView) findViewById(R.id.tv_name_j3);
        tv_name_j4 = (TextView) findViewById(R.id.tv_name_j4);
        tv_name_j5 = (TextView) findViewById(R.id.tv_name_j5);
        tv_name_j6 = (TextView) findViewById(R.id.tv_name_j6);
        tv_name_j7 = (TextView) findViewById(R.id.tv_name_j7);
        tv_name_j8 = (TextView) findViewById(R.id.tv_name_j8);
        tv_name_j9 = (TextView) findViewById(R.id.tv_name_j9);
        tv_name_j29 = (TextView) findViewById(R.id.tv_name_j29);

        tv_value_s5 = (TextView) findViewById(R.id.tv_value_s5);
        tv_value_s6 = (TextView) findViewById(R.id.tv_value_s6);
        tv_value_s8 = (TextView) findViewById(R.id.tv_value_s8);
        tv_value_s10 = (TextView) findViewById(R.id.tv_value_s10);
        tv_value_s13 = (TextView) findViewById(R.id.tv_value_s13);
        tv_value_s16 = (TextView) findViewById(R.id.tv_value_s16);
        tv_value_s17 = (TextView) findViewById(R.id.tv_value_s17);
        tv_value_s18 = (TextView) findViewById(R.id.tv_value_s18);
        tv_value_s19 = (TextView) findViewById(R.id.tv_value_s19);
        tv_value_j1 = (TextView) findViewById(R.id.tv_value_j1);
        tv_value_j2 = (TextView) findViewById(R.id.tv_value_j2);
        tv_value_j3 = (TextView) findViewById(R.id.tv_value_j3);
        tv_value_j4 = (TextView) findViewById(R.id.tv_value_j4);
        tv_value_j5 = (TextView) findViewById(R.id.tv_value_j5);
        tv_value_j6 = (TextView) findViewById(R.id.tv_value_j6);
        tv_value_j7 = (TextView) findViewById(R.id.tv_value_j7);
        tv_value_j8 = (TextView) findViewById(R.id.tv_value_j8);
        tv_value_j9 = (TextView) findViewById(R.id.tv_value_j9);
        tv_value_j29 = (TextView) findViewById(R.id.tv_value_j29);

        tv_unit_s5 = (TextView) findViewById(R.id.tv_unit_s5);
        tv_unit_s6 = (TextView) findViewById(R.id.tv_unit_s6);
        tv_unit_s8 = (TextView) findViewById(R.id.tv_unit_s8);
        tv_unit_s10 = (TextView) findViewById(R.id.tv_unit_s10);
        tv_unit_s16 = (TextView) findViewById(R.id.tv_unit_s16);
        tv_unit_s18 = (TextView) findViewById(R.id.tv_unit_s18);
        tv_unit_s19 = (TextView) findViewById(R.id.tv_unit_s19);
        tv_unit_j1 = (TextView) findViewById(R.id.tv_unit_j1);
        tv_unit_j2 = (TextView) findViewById(R.id.tv_unit_j2);
        tv_unit_j3 = (TextView) findViewById(R.id.tv_unit_j3);
        tv_unit_j4 = (TextView) findViewById(R.id.tv_unit_j4);
        tv_unit_j5 = (TextView) findViewById(R.id.tv_unit_j5);
        tv_unit_j6 = (TextView) findViewById(R.id.tv_unit_j6);
        tv_unit_j8 = (TextView) findViewById(R.id.tv_unit_j8);
        tv_unit_j9 = (TextView) findViewById(R.id.tv_unit_j9);
        tv_unit_j29 = (TextView) findViewById(R.id.tv_unit_j29);
    }

    private void initData() {
        // Inside this block every entry from s5 to s19 is dereferenced without its own check, so
        // each must be non-null when pdResponse is present.
        if (pdResponse != null) {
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
            tv_name_s13.setText(pdResponse.s13.name);
            // s13 has no unit widget, so only its name and value are filled.
            tv_value_s13.setText(pdResponse.s13.dvalue);

            // s16 is only shown when s17 selects temperature
            if (pdResponse.s17.dvalue.equals("温度")) {
                // Only an exact match of s17.dvalue with the literal string reaches this branch,
                // since equals is case- and whitespace-sensitive. dvalue must be non-null, because
                // equals is called on it.
                ll_s16.setVisibility(View.VISIBLE);
                tv_name_s16.setText(pdResponse.s16.name);
                tv_value_s16.setText(pdResponse.s16.dvalue);
                tv_unit_s16.setText(pdResponse.s16.unit);
            } else {
                // GONE rather than INVISIBLE removes the row from layout, so the rows below close
                // the gap. The s16 text views keep whatever the layout gave them.
                ll_s16.setVisibility(View.GONE);
            }
            // s17 is shown whether or not the s16 row is visible, and it has no unit view.
            tv_name_s17.setText(pdResponse.s17.name);
            tv_value_s17.setText(pdResponse.s17.dvalue);
            tv_name_s18.setText(pdResponse.s18.name);
            tv_value_s18.setText(pdResponse.s18.dvalue);
            tv_unit_s18.setText(pdResponse.s18.unit);
            tv_name_s19.setText(pdResponse.s19.name);
            tv_value_s19.setText(pdResponse.s19.dvalue);
            tv_unit_s19.setText(pdResponse.s19.unit);
        }

        // As with pdResponse, a null caResponse leaves the j rows and the background at their
        // layout defaults. When it is present, each j entry read here must be non-null.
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
            tv_name_j7.setText(caResponse.j7.name);
            // j7 has no unit widget.
            tv_value_j7.setText(caResponse.j7.value);

            // background and visible rows depend on j29 being positive and on isOpenS7
            if (!TextUtils.isEmpty(caResponse.j29.value) && Double.valueOf(caResponse.j29.value) > 0) {
                // This branch is reached only when j29.value is non-empty and parses above zero,
                // e.g. "2.5". A non-numeric string such as "abc" makes Double.valueOf throw
                // NumberFormatException, so the value must be empty or numeric.
                if (isOpenS7) {
                    // The two flags give four drawables. A positive j29 with isOpenS7 gives
                    // bg_sw5l_jj_yq, and a positive j29 without it gives bg_sw5l_njj_yq.
                    iv_bg.setImageResource(R.drawable.bg_sw5l_jj_yq);
                    ll_jj.setVisibility(View.VISIBLE);
                    tv_name_j8.setText(caResponse.j8.name);
                    tv_value_j8.setText(caResponse.j8.value);
                    tv_unit_j8.setText(caResponse.j8.unit);
                    tv_name_j9.setText(caResponse.j9.name);
                    tv_value_j9.setText(caResponse.j9.value);
                    tv_unit_j9.setText(caResponse.j9.unit);
                } else {
                    iv_bg.setImageResource(R.drawable.bg_sw5l_njj_yq);
                    ll_jj.setVisibility(View.GONE);
                }
                // The j29 row is made visible and filled only in this positive branch.
                tv_j29.setVisibility(View.VISIBLE);

                tv_name_j29.setText(caResponse.j29.name);
                tv_value_j29.setText(caResponse.j29.value);
                tv_unit_j29.setText(caResponse.j29.unit);
            } else {
                // Covers a null or empty value (TextUtils.isEmpty treats both as empty) and zero
                // or negative values. For example, "0" or "-3" lands here.
                if (isOpenS7) {
                    // j8 and j9 are filled exactly as in the positive branch. Only the background
                    // drawable differs between the two isOpenS7 paths.
                    iv_bg.setImageResource(R.drawable.bg_sw5l_jj_nyq);
                    ll_jj.setVisibility(View.VISIBLE);

                    tv_name_j8.setText(caResponse.j8.name);
                    tv_value_j8.setText(caResponse.j8.value);
                    tv_unit_j8.setText(caResponse.j8.unit);
                    tv_name_j9.setText(caResponse.j9.name);
                    tv_value_j9.setText(caResponse.j9.value);
                    tv_unit_j9.setText(caResponse.j9.unit);
                } else {
                    iv_bg.setImageResource(R.drawable.bg_sw5l_njj_nyq);
                    ll_jj.setVisibility(View.GONE);
                }
                // The j29 text views are left unset here because their container is removed from
                // layout.
                tv_j29.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Checks the id so that this shared listener ignores any other view that might be
        // registered with it later.
        int id = view.getId();
        if (id == R.id.iv_top_left) {
            // finish closes this activity, and the previous screen in the task's back stack is
            // shown again.
            finish();
        }
    }
}
