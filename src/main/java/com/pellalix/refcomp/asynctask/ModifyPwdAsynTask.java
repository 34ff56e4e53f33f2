/*
 * Changes a user's password off the UI thread and reports to a Handler supplied by the caller. The
 * constructor shows a loading view. doInBackground calls BaseServise.modifyPwd with the old
 * password, the new password and the user id, then publishes a code that hides the view and may
 * show a toast. onPostExecute sends what 1 with the response only on success; a missing or refused
 * response sends what 0 with no object.
 */
package com.pellalix.refcomp.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.manager.BaseServise;
import com.pellalix.refcomp.response.BaseResponse;
import com.pellalix.refcomp.utils.ToastTool;
import com.pellalix.refcomp.views.LoadingView;

/**
 * 修改密码
 * */
public class ModifyPwdAsynTask extends AsyncTask<String, Integer, Boolean> {
	private LoadingView loadingView;
	private Context mContext;
	Handler mHandler;
	private String password;
	private String oldPassword;
	private Long userId;
	
	private BaseResponse response;

	/**
	 * Context must be an Activity, or the loading view cast throws ClassCastException; the view is
	 * already showing before execute is called.
	 */
	public ModifyPwdAsynTask(Context context, Handler handler,String oldPassword,String password,Long userId) {
		mContext = context;
		mHandler = handler;
		this.password = password;
		this.oldPassword = oldPassword;
		this.userId = userId;
		loadingView = new LoadingView((Activity) context);
		loadingView.setTipMsg(LanguageConstants.getWord(context, "zzxg"));
		loadingView.start();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			response = BaseServise.modifyPwd(oldPassword,password,userId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (response == null) {
			publishProgress(0);
			return false;
		}

		if (!response.isSuccess()) {
			publishProgress(1);
			return false;
		}

		publishProgress(2);
		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		if (loadingView != null) {
			loadingView.stop();
		}

		// Code 0 means no response came back, code 1 means the server refused the change, and code
		// 2 matches no case, so it only hides the loading view.
		switch (values[0]) {
		case 0:
			ToastTool.showToastShort(mContext, LanguageConstants.getWord(mContext, "wlljcw"));
			break;
		case 1:
			ToastTool.showToastShort(mContext, response.getReturnInfo());//提示修改失败的原因
			break;
		}

		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Message m = mHandler.obtainMessage();
		if (result) {
			m.what = 1;
			m.obj = response;
		}
		mHandler.sendMessage(m);

		if (loadingView != null) {
			loadingView.stop();
		}
		super.onPostExecute(result);
	}

}
