/*
 * Runs a login call off the UI thread and reports the outcome to a Handler supplied by the caller.
 * The constructor shows a loading view. doInBackground calls BaseServise.login and publishes a
 * code that hides the view. onPostExecute then sends one message: what 1 with the LoginResponse
 * whether the login was accepted or not, or what 0 with no object when no response arrived.
 */
package com.pellalix.refcomp.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.manager.BaseServise;
import com.pellalix.refcomp.response.LoginResponse;
import com.pellalix.refcomp.utils.ToastTool;
import com.pellalix.refcomp.views.LoadingView;

public class LoginAsynTask extends AsyncTask<String, Integer, Boolean> {
	private LoadingView loadingView;
	private Context mContext;
	Handler mHandler;

	private String loginName;
	private String password;
	
	private LoginResponse response;
	

	/**
	 * Must run on the UI thread with an Activity as context, or the cast throws
	 * ClassCastException; the loading view starts here, before execute is called.
	 */
	public LoginAsynTask(Context context, Handler handler,String loginName, String password) {
		mContext = context;
		mHandler = handler;
		this.loginName = loginName;
		this.password = password;
		loadingView = new LoadingView((Activity) context);
		loadingView.setTipMsg(LanguageConstants.getWord(context, "zzdl"));
		loadingView.start();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// Arguments given to execute are ignored; an exception leaves response null, which the
			// next check turns into code 0.
			response = BaseServise.login(loginName, password);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (response == null) {
			publishProgress(0);
			return false;
		}

		// A failed login is still handed to the handler, which reads the response itself
		if (!response.isSuccess()) {
			publishProgress(1);
			return true;
		}

		publishProgress(2);
		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		if (loadingView != null) {
			loadingView.stop();
		}

		// Only code 0 shows a toast; a rejected login (code 1) and an accepted one (code 2) just
		// hide the loading view.
		switch (values[0]) {
		case 0:
			ToastTool.showToastShort(mContext, LanguageConstants.getWord(mContext, "wlljcw"));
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
