/*
 * Shows the settings list and sends each row to its own screen, with labels taken from
 * LanguageConstants. Switching language and logging out both set the stored user id to -1 and the
 * user info to an empty string before opening LoginActivity and finishing, so the next screens see
 * no logged-in user. A language change also writes lang_key as CN or EN and tags the login intent
 * with from set to language. The sqsh row appears only when the stored is_admin_key flag is true.
 */
package com.pellalix.refcomp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellalix.refcomp.constants.App;
import com.pellalix.refcomp.constants.Constants;
import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.views.DialogLanguage;
import com.pellalix.refcomp.views.DialogNormal;

/**
 * 设置
 */
public class SetActivity extends Activity implements View.OnClickListener {
	private ImageView iv_top_left;
	private LinearLayout ll_info, ll_language, ll_changepwd, ll_version, ll_sqsh, ll_systemset;
	private Button btn_exit;
	private TextView tv_title, tv_info, tv_language, tv_changepwd, tv_version, tv_sqsh, tv_systemset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initView();

	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(LanguageConstants.getWord(this, "sz"));
		iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
		// The back icon is hidden, so this screen shows no in-page back control.
		iv_top_left.setVisibility(View.GONE);
		iv_top_left.setOnClickListener(this);
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		ll_info.setOnClickListener(this);
		ll_language = (LinearLayout) findViewById(R.id.ll_language);
		ll_language.setOnClickListener(this);
		ll_changepwd = (LinearLayout) findViewById(R.id.ll_changepwd);
		ll_changepwd.setOnClickListener(this);
		ll_version = (LinearLayout) findViewById(R.id.ll_version);
		ll_version.setOnClickListener(this);

		ll_systemset = (LinearLayout) findViewById(R.id.ll_systemset);
		ll_systemset.setOnClickListener(this);


		btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(this);
		btn_exit.setText(LanguageConstants.getWord(this, "zx"));
		ll_sqsh = (LinearLayout) findViewById(R.id.ll_sqsh);
		ll_sqsh.setOnClickListener(this);
		// Read once at creation; a later change to is_admin_key does not show or hide the row
		// until the activity is created again.
		if (App.sp.readBoolean("is_admin_key", false)) {
			ll_sqsh.setVisibility(View.VISIBLE);
		} else {
			ll_sqsh.setVisibility(View.GONE);
		}

		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_info.setText(LanguageConstants.getWord(this, "grxx"));
		tv_language = (TextView) findViewById(R.id.tv_language);
		tv_language.setText(LanguageConstants.getWord(this, "yyxz"));
		tv_changepwd = (TextView) findViewById(R.id.tv_changepwd);
		tv_changepwd.setText(LanguageConstants.getWord(this, "xgmm"));
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText(LanguageConstants.getWord(this, "bbxx"));
		tv_sqsh = (TextView) findViewById(R.id.tv_sqsh);
		tv_sqsh.setText(LanguageConstants.getWord(this, "sqsh"));
		tv_systemset = (TextView) findViewById(R.id.tv_systemset);
		tv_systemset.setText(LanguageConstants.getWord(this, "sys_set_title"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_info:
			startActivity(new Intent(SetActivity.this, UserInfoActivity.class));
			break;
		case R.id.ll_language:
			final DialogLanguage dialogL = new DialogLanguage(this);
			dialogL.setCancelableOnTouchOutside(false);
			// Both language choices also log the user out, because they reset user_id_key before
			// reopening the login screen.
			dialogL.setCNonClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 置空成员名、ID
					App.sp.writeLong("user_id_key", -1);
					App.sp.writeString("user_info_key", "");

					// 语言改为中文
					App.sp.writeString("lang_key", "CN");

					dialogL.dismiss();

					// The from extra marks this login as coming from a language change; finishing
					// afterwards keeps settings, with its labels in the old language, off the back
					// stack.
					startActivity(new Intent(SetActivity.this, LoginActivity.class).putExtra("from", "language"));
					SetActivity.this.finish();
				}
			});
			dialogL.setENonClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 置空成员名、ID
					App.sp.writeLong("user_id_key", -1);
					App.sp.writeString("user_info_key", "");

					// 语言改为英文
					App.sp.writeString("lang_key", "EN");

					dialogL.dismiss();

					startActivity(new Intent(SetActivity.this, LoginActivity.class).putExtra("from", "language"));
					SetActivity.this.finish();
				}
			});
			dialogL.show();
			break;
		case R.id.ll_changepwd:
			startActivity(new Intent(SetActivity.this, ModifyPwdActivity.class));
			break;
		case R.id.ll_version:
			startActivity(new Intent(SetActivity.this, VersionActivity.class));
			break;
		case R.id.btn_exit:
			final DialogNormal dialog = new DialogNormal(this);
			dialog.setTitle(LanguageConstants.getWord(this, "ts"));
			dialog.setContent(LanguageConstants.getWord(this, "qrzxdl"));
			// The left button only closes the dialog; no stored value is cleared.
			dialog.setLeftBtn(LanguageConstants.getWord(this, "qx"),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.setRightBtn(LanguageConstants.getWord(this, "qd"),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 置空成员名、ID
							App.sp.writeLong("user_id_key", -1);
							App.sp.writeString("user_info_key", "");
							Intent intent = new Intent(SetActivity.this,
									LoginActivity.class);
							startActivity(intent);
							dialog.dismiss();
							SetActivity.this.finish();
						}
					});
			dialog.show();
			break;
		case R.id.ll_sqsh:
			Intent intent = new Intent(this, WebActivity.class);
			// Passes the localized row label as from and Constants.URL_SQSH as url.
			intent.putExtra("from", LanguageConstants.getWord(this, "sqsh"));
			intent.putExtra("url", Constants.URL_SQSH);
			startActivity(intent);
			break;
		case R.id.ll_systemset:
			startActivity(new Intent(SetActivity.this,
					SystemSetActivity.class));
			break;
		default:
			break;
		}
	}

}
