/*
 * Runs the sign-up screen. It fills every label and hint from LanguageConstants by key, asks for
 * the department list when created, checks the form on the register button and sends it through
 * RegistAsynTask. All three background tasks get mHandler, which reads each reply on the main
 * thread. A reply can update the department choice, start the code-resend countdown or show the
 * success dialog that leads to RegistResultActivity. The language saved under lang_key, read with
 * CN as the default, decides whether the code row is shown, whether a code is required and which
 * department name is displayed.
 */
package com.pellalix.refcomp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellalix.refcomp.asynctask.DepartListAsynTask;
import com.pellalix.refcomp.asynctask.GetCodeAsynTask;
import com.pellalix.refcomp.asynctask.RegistAsynTask;
import com.pellalix.refcomp.bean.DepartListInfo;
import com.pellalix.refcomp.constants.App;
import com.pellalix.refcomp.constants.Constants;
import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.response.BaseResponse;
import com.pellalix.refcomp.response.DepartListResponse;
import com.pellalix.refcomp.response.RegistResponse;
import com.pellalix.refcomp.utils.ToastTool;
import com.pellalix.refcomp.views.DialogList;
import com.pellalix.refcomp.views.DialogNormal;

import java.util.ArrayList;
import java.util.List;

public class RegistActivity extends Activity implements View.OnClickListener {

	private ImageView iv_back;
	/**
	 * Each value is trimmed before it is checked or sent, so an entry of only spaces counts as
	 * empty.
	 */
	private EditText et_phone,et_pwd,et_configpwd,et_name,et_company,et_email,et_code;
	private TextView tv_depart;
	private Button btn_regist, btn_getcode;
	private TextView tv_protocol, tv_registtitle, tv_registtype, tv_phone,
			tv_pwd, tv_configpwd, tv_name, tv_departtitle, tv_company,
			tv_email, tv_code, tv_info, tv_tip;
	private ImageView iv_lookpwd, iv_lookconfigpwd;
	private LinearLayout ll_code;

	/**
	 * Departments from the latest successful list reply. The handler replaces this list, and the
	 * picker dialog shows it and indexes into it by row position. It stays empty until that reply
	 * arrives, so the picker opens with no rows before then.
	 */
	private List<DepartListInfo> depart = new ArrayList<DepartListInfo>();
	/**
	 * Last trimmed phone, email and company read by either the register or the get-code button.
	 */
	private String phone, email, company;
	/**
	 * Id of the chosen department, where -1 means none and makes the register check stop. It is
	 * set from the first list entry when the list arrives and from the row picked in the dialog.
	 */
	private int department = -1;

	/**
	 * Whether each password field shows plain text; both start masked and flip on each tap of
	 * their eye icon.
	 */
	private boolean isLookPwd = false, isLookConfigPwd = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		initView();
		
		// Its reply preselects the first department, so a user who never opens the picker still
		// sends an id.
		new DepartListAsynTask(this, mHandler).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null until a code request succeeds; cancelling stops ticks from writing to the button
		// after the screen is gone.
		if (countDown != null) {
			countDown.cancel();
		}
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_phone.setHint(LanguageConstants.getWord(RegistActivity.this, "qsrsjhm"));
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd.setHint(LanguageConstants.getWord(RegistActivity.this, "qsrdrmm"));
		// Gives the password fields the phone field's typeface so the inputs share one font.
		et_pwd.setTypeface(et_phone.getTypeface());
		et_configpwd = (EditText) findViewById(R.id.et_configpwd);
		et_configpwd.setHint(LanguageConstants.getWord(RegistActivity.this, "qzcsrdlmm"));
		et_configpwd.setTypeface(et_phone.getTypeface());

		iv_lookpwd = (ImageView) findViewById(R.id.iv_lookpwd);
		iv_lookpwd.setOnClickListener(this);
		iv_lookconfigpwd = (ImageView) findViewById(R.id.iv_lookconfigpwd);
		iv_lookconfigpwd.setOnClickListener(this);
		
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.setHint(LanguageConstants.getWord(RegistActivity.this, "qsrxm"));
		et_company = (EditText) findViewById(R.id.et_company);
		et_company.setHint(LanguageConstants.getWord(RegistActivity.this, "qsrgsmc"));
		et_email = (EditText) findViewById(R.id.et_email);
		et_email.setHint(LanguageConstants.getWord(RegistActivity.this, "qsryx"));
		et_code = (EditText) findViewById(R.id.et_code);
		et_code.setHint(LanguageConstants.getWord(RegistActivity.this, "qsryzm"));
		tv_depart = (TextView) findViewById(R.id.tv_depart);
		tv_depart.setOnClickListener(this);
		btn_regist = (Button) findViewById(R.id.btn_regist);
		btn_regist.setOnClickListener(this);
		btn_regist.setText(LanguageConstants.getWord(RegistActivity.this, "ljzc"));
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		btn_getcode.setOnClickListener(this);
		btn_getcode.setText(LanguageConstants.getWord(RegistActivity.this, "hqyzm"));

		tv_protocol = (TextView) findViewById(R.id.tv_protocol);
		tv_protocol.setOnClickListener(this);
		tv_protocol.setText(LanguageConstants.getWord(RegistActivity.this, "mzsm"));
		// ORs the underline flag into the existing paint flags, keeping any already set.
		tv_protocol.setPaintFlags(tv_protocol.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tv_registtitle = (TextView) findViewById(R.id.tv_registtitle);
		tv_registtitle.setText(LanguageConstants.getWord(RegistActivity.this, "yhzc"));
		tv_registtype = (TextView) findViewById(R.id.tv_registtype);
		tv_registtype.setText(LanguageConstants.getWord(RegistActivity.this, "mfzc"));
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setText(LanguageConstants.getWord(RegistActivity.this, "sjhm"));
		tv_pwd = (TextView) findViewById(R.id.tv_pwd);
		tv_pwd.setText(LanguageConstants.getWord(RegistActivity.this, "szmm"));
		tv_configpwd = (TextView) findViewById(R.id.tv_configpwd);
		tv_configpwd.setText(LanguageConstants.getWord(RegistActivity.this, "qrmm"));
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(LanguageConstants.getWord(RegistActivity.this, "xm"));
		tv_departtitle = (TextView) findViewById(R.id.tv_departtitle);
		tv_departtitle.setText(LanguageConstants.getWord(RegistActivity.this, "bm"));
		tv_company = (TextView) findViewById(R.id.tv_company);
		tv_company.setText(LanguageConstants.getWord(RegistActivity.this, "gs"));
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_email.setText(LanguageConstants.getWord(RegistActivity.this, "yx"));
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_code.setText(LanguageConstants.getWord(RegistActivity.this, "sjyz"));
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_info.setText(LanguageConstants.getWord(RegistActivity.this, "zcxx"));
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_tip.setText(LanguageConstants.getWord(RegistActivity.this,"tip"));

		ll_code = (LinearLayout) findViewById(R.id.ll_code);
		// With EN selected the code row is hidden. onClick skips the code check for every language
		// except CN, so any other value keeps the row visible but optional.
		if (App.sp.readString("lang_key", "CN").equals("EN")) {
			ll_code.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_regist:
			// Checks run in form order, and the first empty or mismatched field shows its prompt
			// and returns, so nothing is sent until all pass. For example, a filled phone with an
			// empty password stops at the password prompt.
			phone = et_phone.getText().toString().trim();
			String password = et_pwd.getText().toString().trim();
			String passwordc = et_configpwd.getText().toString().trim();
			String name = et_name.getText().toString().trim();
			company = et_company.getText().toString().trim();
			email = et_email.getText().toString().trim();
			String verifcition = et_code.getText().toString().trim();

			if (TextUtils.isEmpty(phone)) {
				ToastTool.showToastShort(RegistActivity.this,
						LanguageConstants.getWord(RegistActivity.this, "qsrsjhm"));
				return;
			}
			if (TextUtils.isEmpty(password)) {
				ToastTool.showToastShort(RegistActivity.this,
						LanguageConstants.getWord(RegistActivity.this, "qsrdrmm"));
				return;
			}
			if (TextUtils.isEmpty(passwordc)) {
				ToastTool.showToastShort(RegistActivity.this,
						LanguageConstants.getWord(RegistActivity.this, "qzcsrdlmm"));
				return;
			}
			// Compared after trimming, so entries differing only by surrounding spaces count as
			// equal.
			if (!passwordc.equals(password)) {
				ToastTool.showToastShort(RegistActivity.this,
						LanguageConstants.getWord(RegistActivity.this, "qzcsr"));
				return;
			}
			if (TextUtils.isEmpty(name)) {
				ToastTool.showToastShort(RegistActivity.this,
						LanguageConstants.getWord(RegistActivity.this, "qsrxm"));
				return;
			}
			if (TextUtils.isEmpty(company)) {
				ToastTool.showToastShort(RegistActivity.this,
						LanguageConstants.getWord(RegistActivity.this, "qsrgsmc"));
				return;
			}
			// Stops only when no department is known: the list has not arrived, failed or came
			// back empty, and none was picked.
			if (department == -1) {
				ToastTool.showToastShort(RegistActivity.this,
						LanguageConstants.getWord(RegistActivity.this, "qxzbm"));
				return;
			}
			if (TextUtils.isEmpty(email)) {
				ToastTool.showToastShort(RegistActivity.this,
						LanguageConstants.getWord(RegistActivity.this, "qsryx"));
				return;
			}
			// A code is required only when the saved language is CN, which is also the default
			// when none is saved.
			if (App.sp.readString("lang_key", "CN").equals("CN")) {
				if (TextUtils.isEmpty(verifcition)) {
					ToastTool.showToastShort(RegistActivity.this,
							LanguageConstants.getWord(RegistActivity.this, "qsryzm"));
					return;
				}
			}

			// Sends the trimmed form with the selected department id. mHandler shows the success
			// dialog only when the reply reports success.
			RegistAsynTask regAsynTask = new RegistAsynTask(RegistActivity.this, mHandler,
					phone, password,name,company,department,email,phone, verifcition);
			regAsynTask.execute();

			break;
		case R.id.tv_protocol:
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("from", LanguageConstants.getWord(RegistActivity.this, "mzsm"));
			intent.putExtra("url", Constants.URL_MZSM);
			startActivity(intent);
			break;
		case R.id.btn_getcode:
			// Requesting a code needs phone, email and company but not the password or name, using
			// the same prompts as registration.
			phone = et_phone.getText().toString().trim();
			email = et_email.getText().toString().trim();
			company = et_company.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastTool.showToastShort(RegistActivity.this,
						LanguageConstants.getWord(RegistActivity.this, "qsrsjhm"));
				return;
			}
			if (TextUtils.isEmpty(email)) {
				ToastTool.showToastShort(RegistActivity.this,
						LanguageConstants.getWord(RegistActivity.this, "qsryx"));
				return;
			}
			if (TextUtils.isEmpty(company)) {
				ToastTool.showToastShort(RegistActivity.this,
						LanguageConstants.getWord(RegistActivity.this, "qsrgsmc"));
				return;
			}
			// A successful reply disables the button and starts the countdown in mHandler; a
			// failed one leaves the button usable.
			GetCodeAsynTask codeTask = new GetCodeAsynTask(RegistActivity.this,mHandler,phone,email,1,company);
			codeTask.execute();
			
			break;
		case R.id.iv_lookpwd:
			// Flips the flag first, then sets the icon and input type from the new value, so icon
			// and field stay in step.
			if (isLookPwd) {
				isLookPwd = false;
				iv_lookpwd.setImageResource(R.drawable.icon_look_no);
			} else {
				isLookPwd = true;
				iv_lookpwd.setImageResource(R.drawable.icon_look);
			}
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
		case R.id.tv_depart:
			// A new picker is built on each tap from the current list, so a list that arrived
			// later shows next time.
			final DialogList dialog = new DialogList(RegistActivity.this);
			dialog.setTitle(LanguageConstants.getWord(RegistActivity.this, "qxzbm"));
			dialog.setList(RegistActivity.this, depart);
			dialog.setLeft(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Shows cnName only when CN is selected and enName for any other language, the
					// same rule the handler uses for the preselected entry.
					if (App.sp.readString("lang_key", "CN").equals("CN")) {
						tv_depart.setText(depart.get(position).cnName);
					} else {
						tv_depart.setText(depart.get(position).enName);
					}
					// Stores the id from the list reply, not the row position, so registration
					// sends that id.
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
	 * msg.what selects the reply type. 1 is the department list, 2 is the code request and 3 is
	 * registration. A null msg.obj is ignored, so a failed request leaves the screen unchanged, and
	 * so is a reply that arrives after the user has left the screen.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj == null || isFinishing()) {
				return;
			}
			
			switch (msg.what) {
			case 1:
				DepartListResponse info= (DepartListResponse) msg.obj;
				// On a failed list reply department stays at -1, so the register check asks the
				// user to pick one.
				if (info.isSuccess()) {
					depart = info.datas;
					if (depart.size() > 0) {
						if (App.sp.readString("lang_key", "CN").equals("CN")) {
							tv_depart.setText(depart.get(0).cnName);
						} else {
							tv_depart.setText(depart.get(0).enName);
						}
						department = depart.get(0).id;
					}
				}
				
				break;
			case 2:
				BaseResponse info1 = (BaseResponse) msg.obj;
				if (info1.isSuccess()) {
					ToastTool.showToastShort(RegistActivity.this, info1.getReturnInfo());
					// Counts 60000 ms in 1000 ms steps, so the button label changes about once a
					// second until onFinish restores it.
					countDown = new MyCount(60000, 1000);
					countDown.start();
					// Clearing clickable after initView's setOnClickListener makes the button
					// ignore taps until onFinish sets it back. No second code can be requested
					// during the countdown.
					btn_getcode.setClickable(false);
					btn_getcode.setBackgroundResource(R.drawable.bg_rounded_gray);
				}
				break;
			case 3:
				final RegistResponse info2 = (RegistResponse) msg.obj;
				if (info2.isSuccess()) {
					DialogNormal dialog = new DialogNormal(RegistActivity.this);
					dialog.setTitle(LanguageConstants.getWord(RegistActivity.this, "ts"));
					dialog.setContent(LanguageConstants.getWord(RegistActivity.this, "zccg"));
					dialog.setRightBtn(LanguageConstants.getWord(RegistActivity.this, "qd"), new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Tapping the confirm button on the success dialog opens the result
							// screen with the reply and closes the registration screen.
							startActivity(new Intent(RegistActivity.this, RegistResultActivity.class).putExtra("info", info2));
							finish();
						}
					});
					dialog.show();
				}
				break;

			default:
				break;
			}
		};
	};

	

	/**
	 * The running resend countdown, kept so onDestroy can cancel it and replaced by a new timer on
	 * each successful code reply.
	 */
	private MyCount countDown;

	/**
	 * Drives the get-code button while it is disabled. Each tick shows the whole seconds left, and
	 * the end re-enables the button with its label and blue background.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			btn_getcode.setClickable(true);
			btn_getcode.setBackgroundResource(R.drawable.btn_rounded_blue1);
			btn_getcode.setText(LanguageConstants.getWord(RegistActivity.this, "hqyzm"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 42500 ms left shows as 42s.
			btn_getcode.setText((millisUntilFinished / 1000) + "s");
		}
	}
	
	/**
	 * A true look value shows the password as plain text. A false value masks it again. Each sets
	 * the text class together with its password variation.
	 */
	public void setPasswordVisibility(EditText editText, boolean look) {
		 if (!look) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
	}
}
