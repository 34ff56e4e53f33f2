/*
 * Asks BaseServise.getcode with phone, email, type and company on a background thread, behind a
 * loading view on the calling Activity, and reports to the caller's Handler. doInBackground stores
 * the BaseResponse and publishes 0 when there is no reply, 1 when the reply is not successful, and
 * 2 on success. onProgressUpdate stops the loading view and shows a toast for codes 0 and 1.
 * onPostExecute sends one Message: what 2 with the response on success, or what 0 and a null obj
 * on failure.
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

public class GetCodeAsynTask extends AsyncTask<String, Integer, Boolean> {

    private Context mContext;
    private BaseResponse response;
    Handler mHandler;
    private LoadingView loadingView;
    private String phone;
    private String email;
    /**
     * Passed only to the service call; unlike the Message's what, which is fixed at 2 on success.
     */
    private int type;
    private String company;

    public GetCodeAsynTask(Context mContext, Handler mHandler, String phone, String email, int type, String company) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.phone = phone;
        this.email = email;
        this.type = type;
        this.company = company;
        // mContext must be an Activity, or this cast throws ClassCastException during
        // construction.
        loadingView = new LoadingView((Activity) mContext);
        loadingView.setTipMsg(LanguageConstants.getWord(mContext, "zzhq"));
        loadingView.start();
    }

    /**
     * @param params 该方法不运行在UI线程当中,主要用于异步操作,所有在该方法中不能对UI当中的空间进行设置和修改 但是可以调用publishProgress方法触发onProgressUpdate对UI进行操作
     */
    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // Any exception is printed and swallowed, leaving response null; the check below then
            // reports code 0, the network-error toast.
            response = BaseServise.getcode(phone, email, type, company);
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

    /**
     * 该方法运行在UI线程当中,可以对UI空间进行设置
     */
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
                // Published only for a non-null response whose isSuccess is false, so the server's
                // own message is what the user sees.
                ToastTool.showToastShort(mContext, response.getReturnInfo());
                break;
            case 2:
                break;
            default:
                break;
        }
        super.onProgressUpdate(values);
    }

    /**
     * 相当于Handler 处理UI的方式，在这里面可以使用在doInBackground 得到的结果处理操作UI。
     * 此方法在主线程执行，任务执行的结果作为此方法的参数返回
     */
    @Override
    protected void onPostExecute(Boolean result) {
        Message message = mHandler.obtainMessage();
        if (result) {
            // A success is marked with 2; any failure leaves what at its default of 0 with a null
            // obj.
            message.what = 2;
            message.obj = response;
        }
        mHandler.sendMessage(message);
        if (loadingView != null) {
            loadingView.stop();
        }
        super.onPostExecute(result);
    }
}
