/*
 * Resets a password off the UI thread and reports to a Handler supplied by the caller. The
 * constructor takes the new password, username, email, phone, code and an int type, and starts a
 * loading view. doInBackground hands all six values unchanged to BaseServise.resetpwd and
 * publishes a code that hides the view. A missing response shows a network message looked up by
 * key, and a refused one shows the server's return info. onPostExecute sends what 1 with the
 * response only on success, or what 0 and no object otherwise.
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
 * 重置密码
 * */
public class ResetPwdAsynTask extends AsyncTask<String, Integer, Boolean> {
	private LoadingView loadingView;
	private Context mContext;
	Handler mHandler;

	private String password;
	private String username;
	private String email;
	private String phone;
	private String code;
	private int type;
	
	private BaseResponse response;

	/**
	 * Context must be an Activity for the LoadingView cast; none of the values are checked here.
	 */
	public ResetPwdAsynTask(Context context, Handler handler,String password,String username
			,String email,String phone,String code,int type) {
		mContext = context;
		mHandler = handler;
		this.password = password;
		this.username = username;
		this.email = email;
		this.phone = phone;
		this.code = code;
		this.type = type;
		loadingView = new LoadingView((Activity) context);
		loadingView.setTipMsg(LanguageConstants.getWord(context, "zzcz"));
		loadingView.start();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			response = BaseServise.resetpwd(password, username, email, phone, code, type);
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

		switch (values[0]) {
		case 0:
			ToastTool.showToastShort(mContext,LanguageConstants.getWord(mContext, "wlljcw"));
			break;
		case 1:
			ToastTool.showToastShort(mContext, response.getReturnInfo());//提示重置失败的原因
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

		// The loading view was already stopped in onProgressUpdate; it is stopped again after the
		// message is sent.
		if (loadingView != null) {
			loadingView.stop();
		}
		super.onPostExecute(result);
	}
	
	

}
