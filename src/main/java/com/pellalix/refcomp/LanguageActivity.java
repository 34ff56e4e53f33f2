/*
 * Lets the user pick Chinese or English for the app's texts, stored in App.sp under "lang_key".
 * initView shows the saved choice, treating any stored value other than "CN" as English. The two
 * rows swap the check images and the pending lang value. Only the OK button saves it and reopens
 * LoginActivity with from set to "language", so the login screen is rebuilt with the new words and
 * refills its fields.
 */
package com.pellalix.refcomp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellalix.refcomp.constants.App;
import com.pellalix.refcomp.constants.LanguageConstants;

public class LanguageActivity extends Activity implements View.OnClickListener {
	private LinearLayout ll_ch, ll_en;
	private ImageView iv_ch, iv_en;
	private Button btn_ok;
	/**
	 * Pending choice, either "CN" or "EN"; it reaches App.sp only when OK is pressed.
	 */
	private String lang="CN";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language);
		initView();
	}

	private void initView() {
		ll_ch = (LinearLayout) findViewById(R.id.ll_ch);
		ll_en = (LinearLayout) findViewById(R.id.ll_en);
		iv_ch = (ImageView) findViewById(R.id.iv_ch);
		iv_en = (ImageView) findViewById(R.id.iv_en);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setText(LanguageConstants.getWord(this, "qd"));
		ll_ch.setOnClickListener(this);
		ll_en.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		
		if(App.sp.readString("lang_key", "CN").equals("CN")){
			lang="CN";
			iv_ch.setImageResource(R.drawable.cb_true);
			iv_en.setImageResource(R.drawable.cb_false);
		}else{
			lang="EN";
			iv_en.setImageResource(R.drawable.cb_true);
			iv_ch.setImageResource(R.drawable.cb_false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_ch:
			// Tapping the row that is already selected changes nothing.
			if(!lang.equals("CN")){
				lang="CN";
				iv_ch.setImageResource(R.drawable.cb_true);
				iv_en.setImageResource(R.drawable.cb_false);
			}
			break;
		case R.id.ll_en:
			if(lang.equals("CN")){
				lang="EN";
				iv_en.setImageResource(R.drawable.cb_true);
				iv_ch.setImageResource(R.drawable.cb_false);
			}
			break;
		case R.id.btn_ok:
			App.sp.writeString("lang_key", lang);
			startActivity(new Intent(this, LoginActivity.class).putExtra("from", "language"));
			finish();
			break;
		}
	}
}
