/*
 * Signs a user in by phone number and password through LoginAsynTask, saves the session and opens
 * MainActivity. mHandler takes the results: what 1 carries a LoginResponse, while what 2 and 3
 * carry a BaseResponse. Case 2 reads the response stored by case 1, so it only works after a login
 * result. A login may stop at a confirmation dialog for a validity notice or, on return code
 * 201005, offer an apply request through ApplyToAsynTask. Switching language saves the typed
 * account and password, and the return with from set to "language" refills both fields.
 */
package com.pellalix.refcomp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellalix.refcomp.asynctask.ApplyToAsynTask;
import com.pellalix.refcomp.asynctask.LoginAsynTask;
import com.pellalix.refcomp.constants.App;
import com.pellalix.refcomp.constants.Constants;
import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.response.BaseResponse;
import com.pellalix.refcomp.response.LoginResponse;
import com.pellalix.refcomp.utils.ToastTool;
import com.pellalix.refcomp.views.DialogNormal;

public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText et_phone, et_pwd;
	private Button btn_login;
	private TextView tv_regist, tv_forgetPwd, tv_phone, tv_select, tv_loginTitle, tv_loginType;
	private String phone, pwd,from;
	private ImageView iv_back;
	private LoginResponse response;
	/**
	 * Sent with the apply request; starts at 2, becomes 3 once a login returns 201005 and stays 3
	 * for the rest of this activity.
	 */
	private int type=2;
	// The password is kept in memory only, to fill the field again after a language change.
	private static String savedPwd = "";

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Results reaching a finishing activity are dropped, so no dialog or new screen starts
			// from it.
			if (msg.obj == null || isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 1:
				response = (LoginResponse) msg.obj;
				// The dialog is built before the outcome is known; the branches below decide its
				// content and whether it is shown.
				final DialogNormal dialog = new DialogNormal(LoginActivity.this);
				dialog.setTitle(LanguageConstants.getWord(LoginActivity.this, "ts"));
				dialog.setLeftBtn(LanguageConstants.getWord(LoginActivity.this, "sqyq"), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reads type at click time, so after a 201005 result the apply request
						// carries 3.
						new ApplyToAsynTask(LoginActivity.this, mHandler, phone,pwd,type).execute();
						dialog.dismiss();
					}
				});
				dialog.setRightBtn(LanguageConstants.getWord(LoginActivity.this, "qd"), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Session values are written before MainActivity starts so it can read
						// them; the same steps appear in the direct-success path and after a
						// successful apply.
						App.sp.writeLong("user_id_key", response.userId);
						App.sp.writeBoolean("is_admin_key", response.isAdmin);
						String user_info = App.gson.toJson(response);
						App.sp.writeString("user_info_key", user_info);
						App.sp.writeString("login_account_key", phone);
						savedPwd = pwd;
						startActivity(new Intent(LoginActivity.this, MainActivity.class));
						finish();
						dialog.dismiss();
					}
				});
				if (response.isSuccess()) {
					// A non-empty validity notice holds the login behind this dialog; with none,
					// the session is saved at once.
					if(!TextUtils.isEmpty(response.validity)){
						dialog.setContent(response.validity);
						dialog.show();
					}else{
						App.sp.writeLong("user_id_key", response.userId);
						App.sp.writeBoolean("is_admin_key", response.isAdmin);
						String user_info = App.gson.toJson(response);
						App.sp.writeString("user_info_key", user_info);
						App.sp.writeString("login_account_key", phone);
						savedPwd = pwd;
						startActivity(new Intent(LoginActivity.this, MainActivity.class));
						finish();
					}
				} else {
					// For this code the content is swapped and the right button becomes a plain
					// dismiss, so the only button that leads on is the left one, which sends the
					// apply request.
					if(response.getReturnCode().equals("201005")){
						type=3;
						dialog.setContent(LanguageConstants.getWord(LoginActivity.this, "zhgq"));
						dialog.setRightBtn(LanguageConstants.getWord(LoginActivity.this, "qd"), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}else{
						// Any other failure only shows the server's message.
						ToastTool.showToastShort(LoginActivity.this, response.getReturnInfo());
					}
				}
				break;
			case 2:
				BaseResponse applyResponse=(BaseResponse) msg.obj;
				if(applyResponse.isSuccess()){
				// Uses the LoginResponse kept from case 1; a failed apply does nothing here.
				App.sp.writeLong("user_id_key", LoginActivity.this.response.userId);
				App.sp.writeBoolean("is_admin_key",  LoginActivity.this.response.isAdmin);
				String user_info = App.gson.toJson( LoginActivity.this.response);
				App.sp.writeString("user_info_key", user_info);
				App.sp.writeString("login_account_key", phone);
				savedPwd = pwd;
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				finish();
				}
				break;
			case 3:
				BaseResponse res=(BaseResponse) msg.obj;
				// Shows whatever message this reply carries.
				ToastTool.showToastShort(LoginActivity.this, res.getReturnInfo());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		from=getIntent().getStringExtra("from");
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_regist = (TextView) findViewById(R.id.tv_regist);
		tv_regist.setText(LanguageConstants.getWord(this, "zcxzh"));
		tv_regist.setOnClickListener(this);
		tv_forgetPwd = (TextView) findViewById(R.id.tv_forgetPwd);
		tv_forgetPwd.setText(LanguageConstants.getWord(this, "wjmm"));
		tv_forgetPwd.setOnClickListener(this);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setText(LanguageConstants.getWord(this, "lxfs"));
		tv_phone.setOnClickListener(this);
		tv_select = (TextView) findViewById(R.id.tv_select);
		tv_select.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_phone.setHint(LanguageConstants.getWord(this, "qsrsjhm"));
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd.setHint(LanguageConstants.getWord(this, "qsrdrmm"));
		// Copies the phone field's font so both fields look alike even if the password field's
		// input type changes its typeface.
		et_pwd.setTypeface(et_phone.getTypeface());
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setText(LanguageConstants.getWord(this, "dl"));
		btn_login.setOnClickListener(this);
		tv_loginTitle = (TextView) findViewById(R.id.tv_loginTitle);
		tv_loginTitle.setText(LanguageConstants.getWord(this, "xtdl"));
		tv_loginType = (TextView) findViewById(R.id.tv_loginType);
		tv_loginType.setText(LanguageConstants.getWord(this, "sjdl"));
		// Only a return from LanguageActivity refills the fields; other launches start empty.
		if(!TextUtils.isEmpty(from)&&from.equals("language")){
			et_phone.setText(App.sp.readString("login_account_key", ""));
			et_pwd.setText(savedPwd);
		}
	}

	@Override
	public void onClick(View v) {
		// Read on every click before the switch, so tv_select and btn_login both use the current
		// field text.
		phone = et_phone.getText().toString().trim();
		pwd = et_pwd.getText().toString().trim();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_regist:
			startActivity(new Intent(this, RegistActivity.class));
			break;
		case R.id.tv_forgetPwd:
			startActivity(new Intent(this, ResetPwdActivity.class));
			break;
		case R.id.tv_phone://联系电话
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("from", LanguageConstants.getWord(this, "lxfst"));
			intent.putExtra("url", Constants.URL_LXFS);
			startActivity(intent);
			break;
		case R.id.tv_select:
			// Saves what was typed so the LoginActivity reopened by LanguageActivity can refill
			// it; finishing here keeps this older screen from staying underneath.
			App.sp.writeString("login_account_key", phone);
			savedPwd = pwd;
			startActivity(new Intent(this, LanguageActivity.class));
			finish();
			break;
		case R.id.btn_login:
			// Phone is checked before password, and each empty field only shows a toast and stops.
			if (TextUtils.isEmpty(phone)) {
				ToastTool.showToastShort(this, LanguageConstants.getWord(this, "qsrsjhm"));
				return;
			}
			if (TextUtils.isEmpty(pwd)) {
				ToastTool.showToastShort(this, LanguageConstants.getWord(this, "qsrdrmm"));
				return;
			}
			new LoginAsynTask(this, mHandler, phone, pwd).execute();
			break;
		}
	}
}
