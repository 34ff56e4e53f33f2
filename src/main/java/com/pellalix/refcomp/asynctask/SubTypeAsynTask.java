/*
 * Loads the sub-categories of one category id off the UI thread and reports to a Handler supplied
 * by the caller. doInBackground calls BaseServise.getSubTypes with the id from the constructor and
 * publishes a code that hides the loading view and shows a toast on failure. onPostExecute sends
 * what 4 with the TypeResponse on success. This differs from the 2 that TypeAsynTask sends with
 * the same response type. Failure sends what 0.
 */
package com.pellalix.refcomp.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.manager.BaseServise;
import com.pellalix.refcomp.response.TypeResponse;
import com.pellalix.refcomp.utils.ToastTool;
import com.pellalix.refcomp.views.LoadingView;

/**
 * 获取分类信息
 * 
 * */
public class SubTypeAsynTask extends AsyncTask<String, Integer, Boolean> {
	private LoadingView loadingView;
	private Context mContext;
	Handler mHandler;
	private int id;

	private TypeResponse response;

	/**
	 * Context must be an Activity; the loading view starts here, before execute.
	 */
	public SubTypeAsynTask(Context context, Handler handler, int id) {
		mContext = context;
		mHandler = handler;
		this.id = id;
		loadingView = new LoadingView((Activity) context);
		loadingView.setTipMsg(LanguageConstants.getWord(context, "zzjz"));
		loadingView.start();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			response = BaseServise.getSubTypes(id);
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

		// Code 2 matches no case, so success only hides the loading view.
		switch (values[0]) {
		case 0:
			ToastTool.showToastShort(mContext, LanguageConstants.getWord(mContext, "wlljcw"));
			break;
		case 1:
			ToastTool.showToastShort(mContext, response.getReturnInfo());
			break;
		}

		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Message m = mHandler.obtainMessage();
		if (result) {
			m.what = 4;
			m.obj = response;
		}
		mHandler.sendMessage(m);

		if (loadingView != null) {
			loadingView.stop();
		}
		super.onPostExecute(result);
	}

}
