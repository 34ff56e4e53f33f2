/*
 * Shows a settings screen with two pairs of mutually exclusive check rows, whose current choices
 * are read from App.sp when the screen opens. The working choice for each pair lives in the unit
 * and ten fields, and every row click updates the field and swaps the two check images together so
 * they never disagree. Nothing is persisted until OK is pressed, which writes both fields back and
 * shows a confirmation dialog; the back arrow at the top left simply finishes and drops any
 * unsaved picks. All visible labels are looked up through LanguageConstants.getWord.
 */
package com.pellalix.refcomp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellalix.refcomp.constants.App;
import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.views.DialogNormal;

/**
 * Settings screen for two preferences: the unit system, stored under "unit_key" as "SI" or "USA",
 * and the "ten_key" option, stored as "0" or "1". Choices only take effect when OK is pressed.
 */
public class SystemSetActivity extends Activity implements OnClickListener{

	private TextView tv_title,tv_unit_name,tv_si,tv_es,tv_ten_name,tv_ten0,tv_ten1;
	private ImageView iv_top_left,iv_si,iv_es,iv_ten0,iv_ten1;
	private LinearLayout ll_si,ll_es,ll_ten0,ll_ten1;
	private Button btn_ok;
	/**
	 * These defaults are always overwritten by initView before any click can read them.
	 */
	private String unit = "SI";
	private String ten = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemset);
		initView();
	}
	
	private void initView(){
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(LanguageConstants.getWord(this, "sys_set_title"));
		iv_top_left = (ImageView)findViewById(R.id.iv_top_left);
		iv_top_left.setVisibility(View.VISIBLE);
		iv_top_left.setOnClickListener(this);
		
		ll_si = (LinearLayout)findViewById(R.id.ll_si);
		ll_es = (LinearLayout)findViewById(R.id.ll_es);
		iv_si = (ImageView)findViewById(R.id.iv_si);
		iv_es = (ImageView)findViewById(R.id.iv_es);
		ll_ten0 = (LinearLayout)findViewById(R.id.ll_ten0);
		ll_ten1 = (LinearLayout)findViewById(R.id.ll_ten1);
		iv_ten0 = (ImageView)findViewById(R.id.iv_ten0);
		iv_ten1 = (ImageView)findViewById(R.id.iv_ten1);
		btn_ok = (Button)findViewById(R.id.btn_ok);
		btn_ok.setText(LanguageConstants.getWord(this, "sys_set_btn"));
		tv_unit_name = (TextView)findViewById(R.id.tv_unit_name);
		tv_unit_name.setText(LanguageConstants.getWord(this, "sys_set_unit"));
		tv_si = (TextView)findViewById(R.id.tv_si);
		tv_si.setText(LanguageConstants.getWord(this, "sys_set_unit_1"));
		tv_es = (TextView)findViewById(R.id.tv_es);
		tv_es.setText(LanguageConstants.getWord(this, "sys_set_unit_2"));
		tv_ten_name = (TextView)findViewById(R.id.tv_ten_name);
		tv_ten_name.setText(LanguageConstants.getWord(this, "sys_set_ten"));
		tv_ten0 = (TextView)findViewById(R.id.tv_ten0);
		tv_ten0.setText(LanguageConstants.getWord(this, "sys_set_ten_2"));
		tv_ten1 = (TextView)findViewById(R.id.tv_ten1);
		tv_ten1.setText(LanguageConstants.getWord(this, "sys_set_ten_1"));
		ll_si.setOnClickListener(this);
		ll_es.setOnClickListener(this);
		ll_ten0.setOnClickListener(this);
		ll_ten1.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		
		// Any stored value other than "SI" falls to the "USA" branch, so a missing key shows SI and
		// an unknown value shows USA.
		if(App.sp.readString("unit_key","SI").equals("SI")){
			unit = "SI";
			iv_si.setImageResource(R.drawable.cb_true);
			iv_es.setImageResource(R.drawable.cb_false);
		}else{
			unit = "USA";
			iv_es.setImageResource(R.drawable.cb_true);
			iv_si.setImageResource(R.drawable.cb_false);
		}
		// Same rule as the unit pair: a missing key shows option "0" and any value other than "0"
		// shows option "1".
		if(App.sp.readString("ten_key","0").equals("0")){
			ten = "0";
			iv_ten0.setImageResource(R.drawable.cb_true);
			iv_ten1.setImageResource(R.drawable.cb_false);
		}else{
			ten = "1";
			iv_ten1.setImageResource(R.drawable.cb_true);
			iv_ten0.setImageResource(R.drawable.cb_false);
		}
	}

	@Override
	public void onClick(View v) {
		// Each row case acts only when the other option of its pair is selected, so tapping the
		// row that is already checked leaves both the field and the images untouched.
		switch (v.getId()) {
		case R.id.iv_top_left:
			finish();
			break;
		case R.id.ll_si:
			if(unit.equals("USA")){
				unit = "SI";
				iv_si.setImageResource(R.drawable.cb_true);
				iv_es.setImageResource(R.drawable.cb_false);
			}
			break;
		case R.id.ll_ten0:
			if(ten.equals("1")){
				ten = "0";
				iv_ten0.setImageResource(R.drawable.cb_true);
				iv_ten1.setImageResource(R.drawable.cb_false);
			}
			break;
		case R.id.ll_es:
			if(unit.equals("SI")){
				unit = "USA";
				iv_es.setImageResource(R.drawable.cb_true);
				iv_si.setImageResource(R.drawable.cb_false);
			}
			break;
		case R.id.ll_ten1:
			if(ten.equals("0")){
				ten = "1";
				iv_ten1.setImageResource(R.drawable.cb_true);
				iv_ten0.setImageResource(R.drawable.cb_false);
			}
			break;
		case R.id.btn_ok:
			// Both keys are written on every OK press, even when neither choice changed.
			App.sp.writeString("unit_key", unit);
			App.sp.writeString("ten_key", ten);
			// The dialog's only button just dismisses it; the settings screen stays open
			// afterwards.
			final DialogNormal dialog = new DialogNormal(this);
			dialog.setTitle(LanguageConstants.getWord(this, "ts"));
			dialog.setContent(LanguageConstants.getWord(this, "sys_set_ok"));
			dialog.setRightBtn(LanguageConstants.getWord(this, "qd"), new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		default:
			break;
		}
	}

}
