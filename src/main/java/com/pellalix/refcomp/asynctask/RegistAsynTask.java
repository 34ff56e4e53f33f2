/*
 * Registers a new account off the UI thread and reports to a Handler supplied by the caller. The
 * constructor stores all form values and starts a loading view. doInBackground passes those values
 * to BaseServise.regist and publishes a code that hides the view and shows a toast on failure.
 * onPostExecute sends what 3 with the RegistResponse only on success. A missing or refused
 * response sends what 0 with no object, so the handler must check for 3 to detect success.
 */
package com.pellalix.refcomp.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.manager.BaseServise;
import com.pellalix.refcomp.response.RegistResponse;
import com.pellalix.refcomp.utils.ToastTool;
import com.pellalix.refcomp.views.LoadingView;

/**
 * 注册
 * */
public class RegistAsynTask extends AsyncTask<String, Integer, Boolean> {
	private LoadingView loadingView;
	private Context mContext;
	Handler mHandler;

	private String username;
	private String password;
	private String name;
	private String company;
	private int department;
	private String email;
	private String phone;
	private String code;
	
	private RegistResponse response;

	/**
	 * Context must be an Activity, or the loading view cast throws ClassCastException.
	 */
	public RegistAsynTask(Context context, Handler handler,String username,String password,String name
			,String company,int department,String email,String phone,String code) {
		mContext = context;
		mHandler = handler;
		this.username = username;
		this.password = password;
		this.name = name;
		this.company = company;
		this.department = department;
		this.email = email;
		this.phone = phone;
		this.code = code;
		loadingView = new LoadingView((Activity) context);
		loadingView.setTipMsg(LanguageConstants.getWord(context, "zzcc"));
		loadingView.start();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// Any exception leaves response null and is reported as code 0, the same as an empty
			// reply.
			response = BaseServise.regist(username,password,name,company,department,email,phone,code);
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
			// This message is a fixed string, unlike most other tasks, which look it up through
			// LanguageConstants.
			ToastTool.showToastShort(mContext, "网络连接错误");
			break;
		case 1:
			ToastTool.showToastShort(mContext, response.getReturnInfo());//提示注册失败的原因
			break;
		}

		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// obtainMessage ties the message to mHandler, so sendMessage delivers it there; what stays
		// 0 unless result is true.
		Message m = mHandler.obtainMessage();
		if (result) {
			m.what = 3;
			m.obj = response;
		}
		mHandler.sendMessage(m);

		if (loadingView != null) {
			loadingView.stop();
		}
		super.onPostExecute(result);
	}
	
	

}
