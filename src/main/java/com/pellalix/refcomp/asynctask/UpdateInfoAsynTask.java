/*
 * Updates a user's profile off the UI thread and reports to a Handler supplied by the caller. The
 * constructor stores the user id and profile fields and starts a loading view. doInBackground
 * passes them to BaseServise.userInfo and publishes a code that hides the view and shows a toast
 * on failure. onPostExecute sends what 3 with the response on success, or what 0 and no object
 * otherwise.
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

public class UpdateInfoAsynTask extends AsyncTask<String, Integer, Boolean> {
	private LoadingView loadingView;
	private Context mContext;
	Handler mHandler;

	private Long userId;
	private String name;
	private String company;
	private int department;
	private String email;
	private String code;
	
	private BaseResponse response;

	/**
	 * Context must be an Activity, or the loading view cast throws ClassCastException.
	 */
	public UpdateInfoAsynTask(Context context, Handler handler,Long userId,String name
			,String company,int department,String email,String code) {
		mContext = context;
		mHandler = handler;
		this.userId = userId;
		this.name = name;
		this.company = company;
		this.department = department;
		this.email = email;
		this.code = code;
		loadingView = new LoadingView((Activity) context);
		loadingView.setTipMsg(LanguageConstants.getWord(context, "zzxg"));
		loadingView.start();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			response = BaseServise.userInfo(userId,name,company,department,email,code);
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
			// The network error toast here is a fixed string rather than a LanguageConstants
			// lookup like the loading tip.
			ToastTool.showToastShort(mContext, "网络连接错误");
			break;
		case 1:
			ToastTool.showToastShort(mContext, response.getReturnInfo());//提示修改信息失败的原因
			break;
		}

		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Message m = mHandler.obtainMessage();
		if (result) {
			// Success uses what 3, the same value RegistAsynTask sends.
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
