/*
 * Runs one calculation request off the main thread. A loading view shows from construction until
 * the first progress update. doInBackground calls BaseServise.calculation with the fields and
 * publishes 0 for no answer or 1 for an answer. onProgressUpdate stops the loading view and toasts
 * the network error on 0. onPostExecute then posts the message to the handler. The execute params
 * are not used; every input comes from the constructor.
 */
package com.pellalix.refcomp.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.manager.BaseServise;
import com.pellalix.refcomp.response.CalculationResponse;
import com.pellalix.refcomp.utils.ToastTool;
import com.pellalix.refcomp.views.LoadingView;

/**
 * Runs one performance calculation. Every server answer, accepted or rejected, reaches the handler
 * as what 4 with the response; no answer toasts the network error and sends an empty message.
 */
public class CalculationAsynTask extends AsyncTask<String, Integer, Boolean> {

	private Context mContext;
	private CalculationResponse response;
	/**
	 * Receives the single result message from onPostExecute.
	 */
	Handler mHandler;
	private LoadingView loadingView;
	private String handleId;
	private String ptype;
	private String product;
	private String s2;
	private String s3;
	private String s4;
	private String s5;
	private String s6;
	private String s7;
	private String s8;
	private String s9;
	private String s10;
	private String s11;
	private String s12;
	private String s13;
	private String s14;
	private String s15;
	private String s16;
	private String s17;
	private String s18;
	private String s19;
	private String s20;
	private String s31;
	private String s33;
	private String s44;

	/**
	 * The arguments go to BaseServise.calculation in the same order, with product sent as s1.
	 */
	public CalculationAsynTask(Context mContext, Handler mHandler, String handleId, String ptype,
			String product, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9,
			String s10, String s11, String s12, String s13, String s14, String s15, String s16, String s17,
			String s18, String s19, String s20, String s31, String s33, String s44) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.handleId = handleId;
		this.ptype = ptype;
		this.product = product;
		this.s2 = s2;
		this.s3 = s3;
		this.s4 = s4;
		this.s5 = s5;
		this.s6 = s6;
		this.s7 = s7;
		this.s8 = s8;
		this.s9 = s9;
		this.s10 = s10;
		this.s11 = s11;
		this.s12 = s12;
		this.s13 = s13;
		this.s14 = s14;
		this.s15 = s15;
		this.s16 = s16;
		this.s17 = s17;
		this.s18 = s18;
		this.s19 = s19;
		this.s20 = s20;
		this.s31 = s31;
		this.s33 = s33;
		this.s44 = s44;
		// The context must be an Activity or this cast throws ClassCastException. The loading view
		// starts here, before execute is called.
		loadingView = new LoadingView((Activity) mContext);
		loadingView.setTipMsg(LanguageConstants.getWord(mContext, "zzjs"));
		loadingView.start();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Any exception is printed and swallowed, which leaves response null so it is treated as
		// no answer.
		try {
			response = BaseServise.calculation(handleId, ptype, product, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11,
					s12, s13, s14, s15, s16, s17, s18, s19, s20, s31, s33, s44);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// response is null after an exception or when post found no answer body.
		if (response == null) {
			publishProgress(0);
			return false;
		}

		// A rejected calculation goes on to the handler too, which hides the results and shows
		// returnInfo itself.
		publishProgress(1);
		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Stopped on the first update, so the toast appears after the loading view is gone.
		if (loadingView != null) {
			loadingView.stop();
		}
		// Value 1 does nothing here; the handler judges the answer.
		switch (values[0]) {
		case 0:
			ToastTool.showToastShort(mContext, LanguageConstants.getWord(mContext, "wlljcw"));
			break;
		case 1:
			break;
		default:
			break;
		}
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// When result is false, what stays 0 and obj stays null, so the handler must read what 0
		// as failure.
		Message message = mHandler.obtainMessage();
		if (result) {
			message.what = 4;
			message.obj = response;
		}
		mHandler.sendMessage(message);
		if (loadingView != null) {
			loadingView.stop();
		}
		super.onPostExecute(result);
	}
}
