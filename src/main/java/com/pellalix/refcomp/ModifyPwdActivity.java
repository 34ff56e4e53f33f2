/*
 * Lets the user change their password from three fields: the current password, a new password and
 * a repeat of the new one. Pressing the confirm button trims the fields and checks them in turn,
 * stopping with a toast at the first empty field or a mismatch. Otherwise it starts
 * ModifyPwdAsynTask with the stored user id and this activity's handler. The handler closes the
 * screen only when the task posts a successful response. Each field has an eye icon whose flag
 * switches the field between masked and plain text.
 */
package com.pellalix.refcomp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellalix.refcomp.asynctask.ModifyPwdAsynTask;
import com.pellalix.refcomp.constants.App;
import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.response.BaseResponse;
import com.pellalix.refcomp.utils.ToastTool;

public class ModifyPwdActivity extends Activity implements View.OnClickListener {

	private ImageView iv_top_left, iv_lookpwd, iv_newlookpwd, iv_oldlookpwd;
	private TextView tv_title, tv_pwdtitle, tv_oldpwdtitle, tv_newpwdtitle;
	private EditText et_pwd, et_newpwd, et_oldpwd;
	private Button btn_next;

	private String password;
	private String newpassword;
	private String oldPassword;
	
	/**
	 * Each flag records whether its matching field currently shows plain text. All start false, in
	 * step with the closed-eye state.
	 */
	private boolean isOldLookPwd = false;
	private boolean isNewLookPwd = false;
	private boolean isLookPwd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypwd);
		initView();
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(LanguageConstants.getWord(this, "xgmm"));
		tv_pwdtitle = (TextView) findViewById(R.id.tv_pwdtitle);
		tv_pwdtitle.setText(LanguageConstants.getWord(this, "qrmm"));
		tv_oldpwdtitle = (TextView) findViewById(R.id.tv_oldpwdtitle);
		tv_oldpwdtitle.setText(LanguageConstants.getWord(this, "jmi"));
		tv_newpwdtitle = (TextView) findViewById(R.id.tv_newpwdtitle);
		tv_newpwdtitle.setText(LanguageConstants.getWord(this, "xmm"));
		iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
		iv_top_left.setVisibility(View.VISIBLE);
		iv_top_left.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setText(LanguageConstants.getWord(this, "qd"));
		btn_next.setOnClickListener(this);
		et_oldpwd = (EditText) findViewById(R.id.et_oldpwd);
		et_oldpwd.setHint(LanguageConstants.getWord(this, "qsrdqddmm"));
		// All three fields take the password label's typeface, so their text and hints are drawn
		// like the labels.
		et_oldpwd.setTypeface(tv_pwdtitle.getTypeface());
		iv_oldlookpwd = (ImageView) findViewById(R.id.iv_oldlookpwd);
		iv_oldlookpwd.setOnClickListener(this);
		et_newpwd = (EditText) findViewById(R.id.et_newpwd);
		et_newpwd.setHint(LanguageConstants.getWord(this, "qsrxddlmm"));
		et_newpwd.setTypeface(tv_pwdtitle.getTypeface());
		iv_newlookpwd = (ImageView) findViewById(R.id.iv_newlookpwd);
		iv_newlookpwd.setOnClickListener(this);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd.setHint(LanguageConstants.getWord(this, "qzcsrdlmm"));
		et_pwd.setTypeface(tv_pwdtitle.getTypeface());
		iv_lookpwd = (ImageView) findViewById(R.id.iv_lookpwd);
		iv_lookpwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_left:
			finish();
			break;
		case R.id.btn_next:
			// Values are trimmed, so a field holding only spaces counts as empty, and spaces at
			// either end are never sent.
			oldPassword = et_oldpwd.getText().toString().trim();
			newpassword = et_newpwd.getText().toString().trim();
			password = et_pwd.getText().toString().trim();
			
			if (TextUtils.isEmpty(oldPassword)) {
				ToastTool.showToastShort(ModifyPwdActivity.this,
						LanguageConstants.getWord(this, "qsrdqddmm"));
				return;
			}
			if (TextUtils.isEmpty(newpassword)) {
				ToastTool.showToastShort(ModifyPwdActivity.this,
						LanguageConstants.getWord(this, "qsrxddlmm"));
				return;
			}
			if (TextUtils.isEmpty(password)) {
				ToastTool.showToastShort(ModifyPwdActivity.this,
						LanguageConstants.getWord(this, "qzcsrdlmm"));
				return;
			}
			// Example: a new password of "abc1" with a repeat of "abc2" stops here with a toast,
			// and no task is started.
			if (!newpassword.equals(password)) {
				ToastTool.showToastShort(ModifyPwdActivity.this,
						LanguageConstants.getWord(this, "qzcsr"));
				return;
			}
			// Only the repeated value is sent as the new password; after the check above it equals
			// the new field. The user id falls back to -1 when none is stored.
			ModifyPwdAsynTask pwda = new ModifyPwdAsynTask(
					ModifyPwdActivity.this, mHandler, oldPassword,
					password, App.sp.readLong("user_id_key", -1));
			pwda.execute();
			break;
		case R.id.iv_oldlookpwd:
			// Each eye icon flips its own flag, swaps its image and then reapplies the input type,
			// so the icon and the field stay in step.
			if(isOldLookPwd) {
				isOldLookPwd = false;
				iv_oldlookpwd.setImageResource(R.drawable.icon_look_no);
			} else {
				isOldLookPwd = true;
				iv_oldlookpwd.setImageResource(R.drawable.icon_look);
			}
			setPasswordVisibility(et_oldpwd, isOldLookPwd);
			break;
		case R.id.iv_newlookpwd:
			if(isNewLookPwd) {
				isNewLookPwd = false;
				iv_newlookpwd.setImageResource(R.drawable.icon_look_no);
			} else {
				isNewLookPwd = true;
				iv_newlookpwd.setImageResource(R.drawable.icon_look);
			}
			setPasswordVisibility(et_newpwd, isNewLookPwd);
			break;
		case R.id.iv_lookpwd:
			if(isLookPwd) {
				isLookPwd = false;
				iv_lookpwd.setImageResource(R.drawable.icon_look_no);
			} else {
				isLookPwd = true;
				iv_lookpwd.setImageResource(R.drawable.icon_look);
			}
			setPasswordVisibility(et_pwd, isLookPwd);
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only a non-null message whose what equals 1 is read. Any other message, or a
			// response that is not successful, leaves the screen open with nothing shown from
			// here.
			if (null != msg.obj && msg.what == 1) {
				final BaseResponse response = (BaseResponse) msg.obj;
				if (response.isSuccess()) {
					ToastTool.showToastShort(ModifyPwdActivity.this,
							response.getReturnInfo());
					// Finishing returns the user to the previous screen once the returned text has
					// been shown.
					finish();
				}
			}
		};
	};
	
	/**
	 * 查看密码
	 * 
	 */
	public void setPasswordVisibility(EditText edit, boolean visible) {
		// Both choices keep the text class and change only the variation: visible-password shows
		// the characters, and password masks them.
		edit.setInputType(visible
				? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
				: (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
	}

}
