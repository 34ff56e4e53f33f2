/*
 * Fetches one page of products of a given type off the UI thread and reports to a Handler supplied
 * by the caller. doInBackground calls BaseServise.getProductList with the type and page number
 * from the constructor, then publishes a code that hides the loading view and shows a toast on
 * failure. onPostExecute sends what 1 with the ProductListResponse on success, or what 0 and no
 * object otherwise.
 */
package com.pellalix.refcomp.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.manager.BaseServise;
import com.pellalix.refcomp.response.ProductListResponse;
import com.pellalix.refcomp.utils.ToastTool;
import com.pellalix.refcomp.views.LoadingView;

public class ProductListAsynTask extends AsyncTask<String, Integer, Boolean> {
	private LoadingView loadingView;
	private Context mContext;
	Handler mHandler;

	private String ptype;
	private int pageNo;
	
	private ProductListResponse response;
	

	/**
	 * Context must be an Activity for the loading view cast; the view starts here, before execute.
	 */
	public ProductListAsynTask(Context context, Handler handler,String ptype,int pageNo) {
		mContext = context;
		mHandler = handler;
		this.ptype = ptype;
		this.pageNo = pageNo;
		loadingView = new LoadingView((Activity) context);
		loadingView.setTipMsg(LanguageConstants.getWord(context, "zzjz"));
		loadingView.start();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			response = BaseServise.getProductList(ptype, pageNo);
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
			ToastTool.showToastShort(mContext, LanguageConstants.getWord(mContext, "wlljcw"));
			break;
		case 1:
			// Code 1 is published only after response was assigned and found non-null, so the
			// server's return info is shown here.
			ToastTool.showToastShort(mContext, response.getReturnInfo());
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
