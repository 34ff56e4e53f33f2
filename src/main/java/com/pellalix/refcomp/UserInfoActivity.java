/*
 * Lets the signed-in user edit their name, company, department and email, confirmed by a
 * verification code. onCreate parses the stored LoginResponse JSON to prefill the fields, then
 * starts DepartListAsynTask. That task, GetCodeAsynTask and UpdateInfoAsynTask all post their
 * results to mHandler, told apart by msg.what 1, 2 and 3. Saving needs a numeric department id,
 * which comes either from matching the stored department name against the fetched list or from a
 * pick in the department dialog. A successful code request starts a 60-second countdown that keeps
 * the code button disabled until it ends.
 */
package com.pellalix.refcomp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellalix.refcomp.asynctask.DepartListAsynTask;
import com.pellalix.refcomp.asynctask.GetCodeAsynTask;
import com.pellalix.refcomp.asynctask.UpdateInfoAsynTask;
import com.pellalix.refcomp.bean.DepartListInfo;
import com.pellalix.refcomp.constants.App;
import com.pellalix.refcomp.constants.Constants;
import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.response.BaseResponse;
import com.pellalix.refcomp.response.DepartListResponse;
import com.pellalix.refcomp.response.LoginResponse;
import com.pellalix.refcomp.utils.ToastTool;
import com.pellalix.refcomp.views.DialogList;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends Activity implements OnClickListener{

	private Button btn_regist,btn_getcode;
	private ImageView iv_top_left;
	private EditText et_name,et_code,et_company,et_email;
	private TextView tv_title,tv_info,tv_depart,tv_email,tv_company,tv_code,tv_departtitle,tv_name,tv_phoneName,tv_phone;
	private LoginResponse info;
	private String phone,email,company;
	private MyCount mc;
	/**
	 * Stays an empty list until message 1 delivers a successful department list, so the department
	 * dialog shows only what has arrived so far.
	 */
	private List<DepartListInfo> depart = new ArrayList<DepartListInfo>();
	/**
	 * -1 means no department id is known; the save path refuses to send while it stays -1, which
	 * happens when the stored name matches no list entry and the user has picked none.
	 */
	private int department = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		// Must run before initView, which reads info to prefill the phone, name, company, email
		// and department fields.
		info = App.gson.fromJson(App.sp.readString("user_info_key", ""), LoginResponse.class);
		initView();
		new DepartListAsynTask(this, mHandler).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops MyCount from calling back into btn_getcode after the screen is
		// destroyed.
		if (mc != null) {
			mc.cancel();
		}
	}
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			// Messages without an obj are dropped, and in each case an unsuccessful response
			// changes nothing on screen.
			if(msg.obj != null){
				switch (msg.what) {
				case 1://获取部门列表
					DepartListResponse departResponse = (DepartListResponse) msg.obj;
					if(departResponse.isSuccess()){
						depart = departResponse.datas;
						// The loop never breaks, so if several entries match the stored name the
						// last one's id wins. With "lang_key" missing the default "CN" compares
						// cnName; any other value compares enName, e.g. info.department "Sales"
						// matching an entry with enName "Sales" and id 7 sets department to 7.
						if(depart.size() > 0){//遍历部门列表，找到用户对应的部门id
							for(int i = 0;i < depart.size();i ++){
								if(App.sp.readString("lang_key", "CN").equals("CN")){
									if(depart.get(i).cnName.equals(info.department)){
										department = depart.get(i).id;
									}
								}else{
									if(depart.get(i).enName.equals(info.department)){
										department = depart.get(i).id;
									}
								}
							}
						}
					}
					break;
				case 2://获取验证码
					BaseResponse codeResp = (BaseResponse) msg.obj;
					if(codeResp.isSuccess()){
						ToastTool.showToastShort(UserInfoActivity.this, codeResp.getReturnInfo());
						// 60*1000 ms total with a 1000 ms tick; onTick shows the remaining whole
						// seconds and onFinish restores the button.
						mc = new MyCount(60*1000, 1000);
						mc.start();
						// The button is made unclickable and greyed here and only becomes
						// clickable again in MyCount.onFinish.
						btn_getcode.setClickable(false);
						btn_getcode.setBackgroundResource(R.drawable.bg_rounded_gray);
					}
					break;
				case 3:
					BaseResponse upResp = (BaseResponse) msg.obj;
					if(upResp.isSuccess()){
						ToastTool.showToastShort(UserInfoActivity.this, upResp.getReturnInfo());
						// The screen closes only after a successful update; on failure the user
						// stays with their edits intact.
						finish();
					}
					break;
				default:
					break;
				}
			}
			
		};
	};
	
	private void initView(){
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(LanguageConstants.getWord(this, "grxx"));
		iv_top_left = (ImageView)findViewById(R.id.iv_top_left);
		iv_top_left.setVisibility(View.VISIBLE);
		iv_top_left.setOnClickListener(this);
		tv_phone = (TextView)findViewById(R.id.tv_phone);
		tv_phone.setText(info.phone);
		et_name = (EditText)findViewById(R.id.et_name);
		et_name.setHint(LanguageConstants.getWord(this, "qsrxm"));
		et_name.setText(info.name);
		et_company = (EditText)findViewById(R.id.et_company);
		et_company.setHint(LanguageConstants.getWord(this, "qsrgsmc"));
		et_company.setText(info.company);
		et_email= (EditText)findViewById(R.id.et_email);
		et_email.setHint(LanguageConstants.getWord(this, "qsryx"));
		et_email.setText(info.email);
		et_code = (EditText)findViewById(R.id.et_code);
		et_code.setHint(LanguageConstants.getWord(this, "qsryzm"));
		tv_depart = (TextView)findViewById(R.id.tv_depart);
		tv_depart.setOnClickListener(this);
		tv_depart.setText(info.department);
		btn_regist = (Button)findViewById(R.id.btn_regist);
		btn_regist.setOnClickListener(this);
		btn_regist.setText(LanguageConstants.getWord(this, "bc"));
		btn_getcode = (Button)findViewById(R.id.btn_getcode);
		btn_getcode.setOnClickListener(this);
		btn_getcode.setText(LanguageConstants.getWord(this, "hqyzm"));
		tv_phoneName = (TextView)findViewById(R.id.tv_phoneName);
		tv_phoneName.setText(LanguageConstants.getWord(this, "sjhm"));
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_name.setText(LanguageConstants.getWord(this, "xm"));
		tv_departtitle = (TextView)findViewById(R.id.tv_departtitle);
		tv_departtitle.setText(LanguageConstants.getWord(this, "bm"));
		tv_company = (TextView)findViewById(R.id.tv_company);
		tv_company.setText(LanguageConstants.getWord(this, "gs"));
		tv_email = (TextView)findViewById(R.id.tv_email);
		tv_email.setText(LanguageConstants.getWord(this, "yx"));
		tv_code = (TextView)findViewById(R.id.tv_code);
		tv_code.setText(LanguageConstants.getWord(this, "sjyz"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_left:
			finish();
			break;
		case R.id.btn_regist://保存
			// Fields are checked in the order name, company, department, email, code; the first
			// empty one shows the same prompt used as its hint and stops the save.
			phone = tv_phone.getText().toString().trim();
			String name = et_name.getText().toString().trim();
			company = et_company.getText().toString().trim();
			email = et_email.getText().toString().trim();
			String code = et_code.getText().toString().trim();
			if(TextUtils.isEmpty(name)){
				ToastTool.showToastShort(this, LanguageConstants.getWord(this, "qsrxm"));
				return;
			}
			if(TextUtils.isEmpty(company)){
				ToastTool.showToastShort(this, LanguageConstants.getWord(this, "qsrgsmc"));
				return;
			}
			if(department == -1){
				ToastTool.showToastShort(this, LanguageConstants.getWord(this, "qxzbm"));
				return;
			}
			if(TextUtils.isEmpty(email)){
				ToastTool.showToastShort(this, LanguageConstants.getWord(this, "qsryx"));
				return;
			}
			if(TextUtils.isEmpty(code)){
				ToastTool.showToastShort(this, LanguageConstants.getWord(this, "qsryzm"));
				return;
			}
			// Sends the department id rather than the displayed name, together with the userId
			// from the stored login info.
			new UpdateInfoAsynTask(this, mHandler,info.userId, name,company,department,email,code).execute();
			break;
		case R.id.btn_getcode:
			// A code request needs email and company but not name or department, unlike saving.
			phone = tv_phone.getText().toString().trim();
			email = et_email.getText().toString().trim();
			company = et_company.getText().toString().trim();
			if(TextUtils.isEmpty(email)){
				ToastTool.showToastShort(this, LanguageConstants.getWord(this, "qsryx"));
				return;
			}
			if(TextUtils.isEmpty(company)){
				ToastTool.showToastShort(this, LanguageConstants.getWord(this, "qsrgsmc"));
				return;
			}
			new GetCodeAsynTask(this, mHandler, phone, email, 2,company).execute();
			break;
		case R.id.tv_protocol:
			Intent intent = new Intent(UserInfoActivity.this, WebActivity.class);
			intent.putExtra("from", LanguageConstants.getWord(UserInfoActivity.this, "mzsm"));
			intent.putExtra("url", Constants.URL_MZSM);
			startActivity(intent);
			break;
		case R.id.tv_depart:
			// A new dialog is built on each tap from whatever is in depart at that moment.
			final DialogList dialog = new DialogList(this);
			dialog.setTitle(LanguageConstants.getWord(UserInfoActivity.this, "qxzbm"));
			dialog.setList(this,depart);
			dialog.setLeft(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Uses the same "lang_key" rule as the handler, so the displayed name is in
					// the same language as the list lookup.
					if(App.sp.readString("lang_key", "CN").equals("CN")){
						tv_depart.setText(depart.get(position).cnName);
					}else{
						tv_depart.setText(depart.get(position).enName);
					}
					department = depart.get(position).id;
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Declared as an inner class so its callbacks can reach btn_getcode and the activity context
	 * directly.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_getcode.setClickable(true);
			btn_getcode.setBackgroundResource(R.drawable.btn_rounded_blue1);
			btn_getcode.setText(LanguageConstants.getWord(UserInfoActivity.this,"hqyzm"));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates, so 59400 ms remaining shows as "59s".
			btn_getcode.setText(millisUntilFinished / 1000 + "s");
		}

	}

	public void setPasswordVisibility(EditText ed, boolean show) {
		// Both branches keep TYPE_CLASS_TEXT and switch only the variation between
		// visible-password and hidden-password.
		ed.setInputType(show ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
	}

}
