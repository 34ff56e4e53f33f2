/*
 * Downloads one URL to a folder on external storage on a background thread, with a progress dialog
 * on the constructing thread. The constructor builds the dialog and its cancel button.
 * doInBackground streams the body in 1024-byte chunks and posts each percentage to the inner
 * mHandler, which updates the dialog's text and bar. The cancel button sets isexit, which stops
 * the loop and deletes the partial file. onPostExecute dismisses the dialog and, on success, acts
 * on downloadType: it installs the file, sends the file path to the caller's handler, or leaves
 * the completion dialog that mHandler showed at 100%.
 */
package com.pellalix.refcomp.asynctask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellalix.refcomp.R;
import com.pellalix.refcomp.constants.LanguageConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 异步下载类
 */
public class DownloadAsyncTask extends AsyncTask<Object, Integer, Boolean> {
    private String url;
    String newFile;
    /**
     * Set from the cancel button on the UI thread and read by the download loop on the worker
     * thread.
     */
    boolean isexit = false;
    /**
     * "version" installs the file when done and "jpg" posts its path to handler; any other value
     * shows a completion dialog naming newFile when progress reaches 100.
     */
    String downloadType = "";// 下载类型
    private Context mContext;
    private String FileName;
    private int fileSize;
    private Handler handler;
    /**
     * When true, cancelling also finishes the Activity, which ends a forced update.
     */
    private boolean forceUp;


    /**
     * Created with the no-argument constructor while the task is constructed, so it runs on that
     * thread's Looper; the worker posts progress through it and the dialog views are changed on
     * that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            int i = msg.arg1;
            tv.setText(LanguageConstants.getWord(mContext,"xzz") + i+"%");
            pb_wait.setProgress(i);

            // Percentages are truncated, so exactly 100 arrives only once every byte is counted,
            // for example 2048 of 2048.
            if (i == 100) {
                if (!downloadType.equals("version") && !downloadType.equals("jpg")) {//判断是否为附件帮助下载
                    new AlertDialog.Builder(mContext)
                            .setTitle(LanguageConstants.getWord(mContext,"xzwc"))
                            .setMessage(LanguageConstants.getWord(mContext,"wjxzbcz") + newFile + LanguageConstants.getWord(mContext,"mlz"))
                            .setPositiveButton(LanguageConstants.getWord(mContext,"qd"), null)
                            .show();
                }
            }
            super.handleMessage(msg);
        }

    };

    Dialog pd;
    TextView tv;
    ProgressBar pb_wait;
    Button btn_canle;

    public DownloadAsyncTask(Context context, String downloadType, boolean forceUp, Handler handler) {

        this.mContext = context;
        this.downloadType = downloadType;
        this.forceUp = forceUp;
        this.handler = handler;
        View v = LayoutInflater.from(context).inflate(R.layout.load_wait, null);
        pd = new Dialog(context, R.style.myDialogTheme);
        pd.setContentView(v);
        pb_wait = (ProgressBar) v.findViewById(R.id.Pb1_wait);
        tv = (TextView) v.findViewById(R.id.tv_wait);
        btn_canle = (Button) v.findViewById(R.id.btn_load_canle);
        // With no caller handler the dialog is shown; with one, it stays hidden while its views
        // are still updated.
        if (handler == null) {
            pd.show();
        }

        // Back cannot close the dialog, so the cancel button is the way to stop the download from
        // the UI.
        pd.setCancelable(false);

        btn_canle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isexit = true;
                pd.dismiss();
                // The cast needs mContext to be an Activity.
                if (forceUp == true) {
                    ((Activity) mContext).finish();
                }

            }
        });

    }


    @Override
    protected Boolean doInBackground(Object... params) {
        // params[0] must be the download URL as a String.
        this.url = (String) params[0];
        System.out.println("url====>" + url);

        URL myURL = null;
        try {
            myURL = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }

        URLConnection conn;

        try {// 1.获取URLConnection对象
            conn = myURL.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        InputStream is = null;
        OutputStream os = null;

        try {
            is = conn.getInputStream();
        }/*
         * 服务器连接失败
         */ catch (Exception e) {
            e.printStackTrace();
            return false;
        }// 获取文件大小

        this.fileSize = conn.getContentLength();

        // getContentLength gives -1 when the server sends no length. Both -1 and 0 end the task as
        // a failure; the percentage below divides by fileSize.
        if (fileSize <= 0) {
            try {
                is.close();
            } catch (IOException e) {
            }
            return false;
        }/*
         * 服务器读取失败
         */
        if (is == null) {
            return false;
        }
        String savePath = Environment.getExternalStorageDirectory() + "/SRM/";

        File output = new File(savePath);

        if (!output.exists()) {
            output.mkdirs();
        }

        // The file name is the text after the last '/'. A URL ending in /files/app.apk saves as
        // SRM/app.apk under external storage, and FileOutputStream overwrites any file of that
        // name.
        FileName = url.substring(url.lastIndexOf("/") + 1);
        newFile = savePath + FileName;// 新文件名

        try {
            os = new FileOutputStream(newFile);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                is.close();
            } catch (IOException e1) {
            }
            return false;
        }

        byte[] buffer = new byte[1024];
        int ch = 0;
        int index = 0; // 计算已下载长度

        try {

            // isexit is checked before each read, so a cancel stops the loop after the chunk in
            // progress.
            while ((!isexit) && ((ch = is.read(buffer)) != -1)) {
                if (os != null) {
                    os.write(buffer, 0, ch);

                    index = index + ch;

                    double pro = ((double) index / fileSize);


                    // Example: 512 of 2048 bytes gives 0.25 and a = 25; 2047 of 2048 gives 99.95,
                    // which the cast truncates to 99.
                    int a = (int) (pro * 100); //pro是double型，先把a声明成整型

                    //以消息的方式更新进度条
                    Message msg = mHandler.obtainMessage();
                    msg.arg1 = a;
                    mHandler.sendMessage(msg);
                }
            }

            // A cancelled download removes the partial file and reports failure, so onPostExecute
            // does nothing beyond dismissing the dialog.
            if (isexit) {
                //人为中断下载，把已经下载的部分删除。
                os.close();
                File newFiletemp = new File(newFile);
                System.out.println(newFiletemp.exists());
                if (newFiletemp.exists()) {
                    newFiletemp.delete();
                }
                return false;
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every exit from the try, including the cancel and IOException returns;
            // errors while closing are ignored.
            try {
                is.close();
                os.close();
            } catch (Exception e) {
            }
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        pd.dismiss();
        if (isexit || result == true) {

            if (result == true) {

                // Only a successful download reaches the type checks below.
                if (downloadType.equals("version")) {//判断是否为版本控制下载
                    //下载成功后，利用安装器进行安装
                    File apkFile = new File(newFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri apkUri = FileProvider.getUriForFile(mContext, "com.pellalix.refcomp.fileprovider", apkFile);//在AndroidManifest中的android:authorities值
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(intent);
                } else if (downloadType.equals("jpg")) {//判断是否为图片下载
                    // what is 2, and obj carries the full saved path as a String.
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    message.obj = newFile;
                    handler.sendMessage(message);
                }

            }

        }

        super.onPostExecute(result);
    }

}
