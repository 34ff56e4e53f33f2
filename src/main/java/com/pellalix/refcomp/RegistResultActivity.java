/*
 * Shows the outcome of a successful sign-up from the RegistResponse passed under the info extra;
 * its tips, contact title and telephone fill the text views. Tapping the phone row asks for
 * confirmation and then starts a call to that number. The back icon closes the screen, and the
 * exit button opens LoginActivity and closes this one.
 */
package com.pellalix.refcomp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.response.RegistResponse;
import com.pellalix.refcomp.views.DialogNormal;

public class RegistResultActivity extends Activity implements View.OnClickListener {
	private ImageView iv_top_left;
	private TextView tv_title,tv_tips,tv_teltitle,tv_phone;
	private LinearLayout ll_phone;
	private Button btn_exit;
	private RegistResponse info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registresult);
		// Null when the extra is absent, and initView then leaves the three texts as the layout
		// defines them.
		info = (RegistResponse) getIntent().getSerializableExtra("info");
		initView();
	}
	
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(LanguageConstants.getWord(RegistResultActivity.this, "zcts"));
		iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
		iv_top_left.setVisibility(View.VISIBLE);
		iv_top_left.setOnClickListener(this);
		btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(this);
		
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		tv_teltitle = (TextView) findViewById(R.id.tv_teltitle);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		if (info != null) {
			tv_tips.setText(info.tips);
			tv_teltitle.setText(info.teltitle);
			tv_phone.setText(info.telephone);
		}
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_phone.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_left:
			finish();
			break;
		case R.id.ll_phone:
			final DialogNormal dialog = new DialogNormal(RegistResultActivity.this);
			dialog.setTitle(LanguageConstants.getWord(RegistResultActivity.this, "ts"));
			// The prompt word is followed directly by the number, with no separator added.
			dialog.setContent(LanguageConstants.getWord(RegistResultActivity.this, "qrbd")+info.telephone);
			dialog.setLeftBtn(LanguageConstants.getWord(RegistResultActivity.this, "qx"), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setRightBtn(LanguageConstants.getWord(RegistResultActivity.this, "qd"), new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call at once rather than opening the dialer. The
					// dialog closes after the call activity is started.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info.telephone));
					startActivity(intent);
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case R.id.btn_exit:
			// Opens login and closes this screen, so going back from login does not return here.
			startActivity(new Intent(RegistResultActivity.this, LoginActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
