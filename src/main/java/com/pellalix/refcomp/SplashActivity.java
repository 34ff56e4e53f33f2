/*
 * Starts a version check on launch, and once mHandler receives the result it either offers an
 * update or routes the user onward. Routing picks LanguageActivity while isfirst_key is still
 * true, which is its default. Otherwise it picks LoginActivity when user_id_key is -1, its default
 * and the value the settings logout writes, and MainActivity in all other cases, then finishes the
 * splash. If the user cancels a forced update, the splash ends without routing.
 */
package com.pellalix.refcomp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pellalix.refcomp.asynctask.CheckVersionAsynTask;
import com.pellalix.refcomp.asynctask.DownloadAsyncTask;
import com.pellalix.refcomp.constants.App;
import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.response.CheckVersionResponse;
import com.pellalix.refcomp.utils.ToastTool;
import com.pellalix.refcomp.views.DialogNormal;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		new CheckVersionAsynTask(this, mHandler).execute();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Results that arrive without a response object, or after the activity has begun
			// finishing, are dropped, so no dialog opens on a closing window.
			if (msg.obj != null && !isFinishing()) {
				switch (msg.what) {
				case 1:
					final CheckVersionResponse response = (CheckVersionResponse) msg.obj;
					if (response.isSuccess()) {
						if (response.isExistNew()) {
							final DialogNormal dialog = new DialogNormal(
									SplashActivity.this);
							dialog.setTitle(LanguageConstants.getWord(
									SplashActivity.this, "ts"));
							dialog.setContent(LanguageConstants.getWord(
									SplashActivity.this, "jcdygx"));
							dialog.setRightBtn(LanguageConstants.getWord(
									SplashActivity.this, "qd"),
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Downloads from the URL given by the server and
											// passes the force flag along; the splash stays open
											// after the dialog closes.
											new DownloadAsyncTask(
													SplashActivity.this,
													"version", response
															.isForce(), null)
													.execute(response
															.getDownLoadUrl());
											dialog.dismiss();
										}
									});
							dialog.setLeftBtn(LanguageConstants.getWord(
									SplashActivity.this, "qx"),
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											dialog.dismiss();
											// When the user refuses a forced update, the splash
											// closes instead of letting them continue.
											if (response.isForce()) {
												SplashActivity.this.finish();
											} else {
												// 跳转至语言、登录或主页面
												if (App.sp
														.readBoolean(
																"isfirst_key",
																true)) {
													Intent intent = new Intent();
													intent.setClass(
															SplashActivity.this,
															LanguageActivity.class);
													startActivity(intent);
												} else {
													if (App.sp
															.readLong(
																	"user_id_key",
																	-1) == -1) {
														Intent intent = new Intent();
														intent.setClass(
																SplashActivity.this,
																LoginActivity.class);
														startActivity(intent);
													} else {
														Intent intent = new Intent();
														intent.setClass(
																SplashActivity.this,
																MainActivity.class);
														startActivity(intent);
													}
												}
												SplashActivity.this.finish();
											}
										}
									});
							// Touching outside does not dismiss the prompt, so the two buttons
							// remain the way out of it.
							dialog.setCancelableOnTouchOutside(false);
							dialog.show();
						} else {
							// 跳转至语言、登录或主页面
							if (App.sp.readBoolean("isfirst_key", true)) {
								Intent intent = new Intent();
								intent.setClass(SplashActivity.this,
										LanguageActivity.class);
								startActivity(intent);
							} else {
								if (App.sp.readLong("user_id_key", -1) == -1) {
									Intent intent = new Intent();
									intent.setClass(SplashActivity.this,
											LoginActivity.class);
									startActivity(intent);
								} else {
									Intent intent = new Intent();
									intent.setClass(SplashActivity.this,
											MainActivity.class);
									startActivity(intent);
								}
							}
							SplashActivity.this.finish();
						}
					} else {
						// A failed check only shows a toast; the splash neither routes nor
						// finishes.
						ToastTool.showToastShort(SplashActivity.this,
								response.getReturnInfo());
					}
					break;
				default:
					break;
				}
			}
		}
	};
}
