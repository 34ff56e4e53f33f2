/*
 * Runs a password reset form in which the user enters a phone number, requests a verification
 * code, then submits a new password twice along with the code. Both GetCodeAsynTask and
 * ResetPwdAsynTask report back through mHandler. A successful result with what 1 closes the
 * screen, and one with what 2 starts the MyCount countdown. While the countdown runs, the get-code
 * label cannot be clicked and shows the remaining seconds; onDestroy cancels it.
 */
package com.pellalix.refcomp;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellalix.refcomp.asynctask.GetCodeAsynTask;
import com.pellalix.refcomp.asynctask.ResetPwdAsynTask;
import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.response.BaseResponse;
import com.pellalix.refcomp.utils.ToastTool;

public class ResetPwdActivity extends Activity implements View.OnClickListener {
	private ImageView iv_top_left, iv_lookpwd, iv_lookconfigpwd;
	private TextView tv_title, tv_getcode, tv_phone, tv_pwd, tv_configpwd,
			tv_code, tv_info;
	private Button btn_next;
	private EditText et_phone, et_pwd, et_configpwd, et_code;
	/**
	 * Each flag records whether its password field is shown as plain text; onClick flips it, swaps
	 * the eye icon and reapplies the input type.
	 */
	private boolean isLookPwd = false, isLookConfigPwd = false;
	/**
	 * Countdown for resending the code; it stays null until the first successful code request and
	 * is replaced by a new instance on each later success.
	 */
	private MyCount mc;
	/**
	 * Phone number last read from the form; it is re-read and trimmed on every code request and
	 * every submit.
	 */
	private String phone = "";
	/**
	 * Never changed here, so ResetPwdAsynTask always receives 0.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpwd);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so its ticks no longer update tv_getcode once the activity is gone; mc
		// is still null if no code request has succeeded.
		if (mc != null) {
			mc.cancel();
		}
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(LanguageConstants.getWord(this, "czmm"));
		iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
		iv_top_left.setVisibility(View.VISIBLE);
		iv_top_left.setOnClickListener(this);

		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setText(LanguageConstants.getWord(this, "qd"));
		btn_next.setOnClickListener(this);

		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd.setHint(LanguageConstants.getWord(this, "qsrdrmm"));
		// Copies the phone field's typeface onto both password fields so they render in the same
		// font as the plain text field.
		et_pwd.setTypeface(et_phone.getTypeface());
		et_configpwd = (EditText) findViewById(R.id.et_configpwd);
		et_configpwd.setHint(LanguageConstants.getWord(this, "qzcsrdlmm"));
		et_configpwd.setTypeface(et_phone.getTypeface());

		iv_lookpwd = (ImageView) findViewById(R.id.iv_lookpwd);
		iv_lookpwd.setOnClickListener(this);
		iv_lookconfigpwd = (ImageView) findViewById(R.id.iv_lookconfigpwd);
		iv_lookconfigpwd.setOnClickListener(this);

		et_code = (EditText) findViewById(R.id.et_code);
		et_code.setHint(LanguageConstants.getWord(this, "qsryzm"));
		tv_getcode = (TextView) findViewById(R.id.tv_getcode);
		tv_getcode.setOnClickListener(this);
		tv_getcode.setText(LanguageConstants.getWord(this, "hqyzm"));

		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_pwd = (TextView) findViewById(R.id.tv_pwd);
		tv_pwd.setText(LanguageConstants.getWord(this, "szmm"));
		tv_configpwd = (TextView) findViewById(R.id.tv_configpwd);
		tv_configpwd.setText(LanguageConstants.getWord(this, "qrmm"));
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_code.setText(LanguageConstants.getWord(this, "yzm"));
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_info.setText(LanguageConstants.getWord(this, "mmts"));
		tv_phone.setText(LanguageConstants.getWord(this, "sjhm"));
		et_phone.setHint(LanguageConstants.getWord(this, "qsrsjhm"));
	}

	public void setPasswordVisibility(EditText editText, boolean visibility) {
		// The shown type is the visible-password variation alone, without TYPE_CLASS_TEXT.
		// Setting the input type can reset the typeface, which initView sets once.
		editText.setInputType(visibility ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				: (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_left:
			finish();
			break;
		case R.id.iv_lookpwd:
			if (isLookPwd) {
				isLookPwd = false;
				iv_lookpwd.setImageResource(R.drawable.icon_look_no);
			} else {
				isLookPwd = true;
				iv_lookpwd.setImageResource(R.drawable.icon_look);
			}
			// Called after the flag flips, so the field follows the new flag: true shows plain
			// text and false masks it.
			setPasswordVisibility(et_pwd, isLookPwd);
			break;
		case R.id.iv_lookconfigpwd:
			if (isLookConfigPwd) {
				isLookConfigPwd = false;
				iv_lookconfigpwd.setImageResource(R.drawable.icon_look_no);
			} else {
				isLookConfigPwd = true;
				iv_lookconfigpwd.setImageResource(R.drawable.icon_look);
			}
			setPasswordVisibility(et_configpwd, isLookConfigPwd);
			break;
		case R.id.tv_getcode:
			// A blank entry trims to an empty string and only shows a toast; no request is sent.
			phone = et_phone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastTool.showToastShort(this,
						LanguageConstants.getWord(this, "qsrsjhm"));
				return;
			}

			new GetCodeAsynTask(this, mHandler, phone, "", 0, "").execute();
			break;
		case R.id.btn_next:
			// Checks run in the order phone, password, confirmation, match, code; the first
			// failure shows its toast and returns, so each tap shows at most one message.
			String pwd = et_pwd.getText().toString().trim();
			String configpwd = et_configpwd.getText().toString().trim();
			String code = et_code.getText().toString().trim();

			phone = et_phone.getText().toString().trim();

			if (TextUtils.isEmpty(phone)) {
				ToastTool.showToastShort(this,
						LanguageConstants.getWord(this, "qsrsjhm"));
				return;
			}

			if (TextUtils.isEmpty(pwd)) {
				ToastTool.showToastShort(this,
						LanguageConstants.getWord(this, "qsrdrmm"));
				return;
			}

			if (TextUtils.isEmpty(configpwd)) {
				ToastTool.showToastShort(this,
						LanguageConstants.getWord(this, "qzcsrdlmm"));
				return;
			}

			// Both values are compared after trimming, so "abc " and "abc" count as the same
			// password, and the trimmed "abc" is what gets sent.
			if (!configpwd.equals(pwd)) {
				ToastTool.showToastShort(this,
						LanguageConstants.getWord(this, "qzcsr"));
				return;
			}

			if (TextUtils.isEmpty(code)) {
				ToastTool.showToastShort(this,
						LanguageConstants.getWord(this, "qsryzm"));
				return;
			}

			new ResetPwdAsynTask(this, mHandler, pwd, phone, "", phone, code,
					type).execute();
			break;
		default:
			break;
		}
	}

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the clickable blue get-code label once the run ends, undoing what the what
			// 2 branch of mHandler set.
			tv_getcode.setClickable(true);
			tv_getcode.setTextColor(getResources().getColor(R.color.text_blue));
			tv_getcode.setText(LanguageConstants.getWord(ResetPwdActivity.this,
					"hqyzm"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the remaining time, so 42500 ms left shows "42s".
			tv_getcode.setText(millisUntilFinished / 1000 + "s");
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages without a response object are ignored.
			if (msg.obj != null) {
				switch (msg.what) {
				// A successful reset toasts the server's message and closes the form, returning to
				// the previous screen.
				case 1:
					BaseResponse baseResponse = (BaseResponse) msg.obj;
					if (baseResponse.isSuccess()) {
						ToastTool.showToastShort(ResetPwdActivity.this,
								baseResponse.getReturnInfo());
						ResetPwdActivity.this.finish();
					}
					break;
				case 2:
					BaseResponse baseResponse2 = (BaseResponse) msg.obj;
					if (baseResponse2.isSuccess()) {
						ToastTool.showToastShort(ResetPwdActivity.this,
								baseResponse2.getReturnInfo());
						// 60000 ms in 1000 ms steps locks the label for one minute and updates it
						// once per second.
						mc = new MyCount(60000, 1000);
						mc.start();
						// Blocks new code requests until MyCount.onFinish makes the label
						// clickable again.
						tv_getcode.setClickable(false);
						tv_getcode.setTextColor(getResources().getColor(
								R.color.text_gray));
					}
					break;
				default:
					break;
				}
			}
		}
	};
}
