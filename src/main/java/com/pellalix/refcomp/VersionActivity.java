/*
 * Shows app information and the installed version name, prefixed with "V", and lets the user check
 * for an update by tapping the version row. The tap starts CheckVersionAsynTask, whose result
 * comes back to mHandler as msg.what 1. When the check succeeds and reports a newer version, a
 * dialog offers to start DownloadAsyncTask with the response's download URL and force flag.
 * Otherwise it shows a latest-version dialog, and a failed check toasts the response's return
 * info.
 */
package com.pellalix.refcomp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellalix.refcomp.asynctask.CheckVersionAsynTask;
import com.pellalix.refcomp.asynctask.DownloadAsyncTask;
import com.pellalix.refcomp.constants.App;
import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.response.CheckVersionResponse;
import com.pellalix.refcomp.utils.PhoneUtil;
import com.pellalix.refcomp.utils.ToastTool;
import com.pellalix.refcomp.views.DialogNormal;

public class VersionActivity extends Activity implements OnClickListener{

	private TextView tv_title,tv_version1,tv_versionCode,tv_version3,tv_version2;
	private ImageView iv_top_left;
	private LinearLayout ll_version;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);
		initView();
	}
	
	private void initView(){
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(LanguageConstants.getWord(this, "bbxx"));
		iv_top_left = (ImageView)findViewById(R.id.iv_top_left);
		iv_top_left.setVisibility(View.VISIBLE);
		iv_top_left.setOnClickListener(this);
		ll_version = (LinearLayout)findViewById(R.id.ll_version);
		ll_version.setOnClickListener(this);
		tv_version1 = (TextView)findViewById(R.id.tv_version1);
		tv_version1.setText(LanguageConstants.getWord(this, "fjxrgfyxgs"));
		tv_version2 = (TextView)findViewById(R.id.tv_version2);
		tv_version2.setText(LanguageConstants.getWord(this, "zssrm"));
		tv_version3 = (TextView)findViewById(R.id.tv_version3);
		tv_version3.setText(LanguageConstants.getWord(this, "jcgx"));
		tv_versionCode = (TextView)findViewById(R.id.tv_versionCode);
		// The version name is read through App.mContext rather than this activity.
		tv_versionCode.setText("V" + PhoneUtil.getAppVersionName(App.mContext));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_left:
			finish();
			break;
		case R.id.ll_version:
			// Each tap starts another check, so quick repeated taps can run several checks and
			// open several dialogs.
			new CheckVersionAsynTask(this, mHandler).execute();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Ignores messages without a result object, so a check that posts a null obj gives the user no
	 * feedback, and messages that arrive after the user has left the screen.
	 */
	private Handler mHandler = new Handler() {// handle处理函数

		public void handleMessage(Message msg) {
			if(msg.obj == null || isFinishing())
				return;
			switch (msg.what) {
			case 1:// 判断版本是否更新
				final CheckVersionResponse response = (CheckVersionResponse) msg.obj;
				if(response.isSuccess()){
					if(response.isExistNew()){//有新版本
						final DialogNormal dialog = new DialogNormal(VersionActivity.this);
						dialog.setTitle(LanguageConstants.getWord(VersionActivity.this, "ts"));
						dialog.setContent(LanguageConstants.getWord(VersionActivity.this, "jcdygx"));
						dialog.setRightBtn(LanguageConstants.getWord(VersionActivity.this, "qd"), new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The download starts from the confirm button before the dialog
								// closes; cancelling just dismisses it without downloading.
								new DownloadAsyncTask(VersionActivity.this, "version", response.isForce(),null).execute(response.getDownLoadUrl());
								dialog.dismiss();
							}
						});
						dialog.setLeftBtn(LanguageConstants.getWord(VersionActivity.this, "qx"), new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}else{//最新版本
						final DialogNormal dialog = new DialogNormal(VersionActivity.this);
						dialog.setTitle(LanguageConstants.getWord(VersionActivity.this, "ts"));
						dialog.setContent(LanguageConstants.getWord(VersionActivity.this, "zxbb"));
						// The latest-version dialog has a single button, placed on the left, which
						// only dismisses it.
						dialog.setLeftBtn(LanguageConstants.getWord(VersionActivity.this, "qd"), new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				}else{
					ToastTool.showToastShort(VersionActivity.this, response.getReturnInfo());
				}
				break;
			default:
				break;
			}

		};
	};

}
