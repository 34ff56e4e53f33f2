/*
 * Builds a language-choice dialog with a Chinese row and an English row, each with a check image.
 * On construction it reads the saved language and ticks the matching row. The rows do nothing
 * until callers pass listeners to setCNonClick and setENonClick. The close icon dismisses the
 * dialog, and show attaches the inflated view and widens the window. Window options such as
 * setSysAlert and the cancel settings are passed straight to the wrapped Dialog.
 */
package com.pellalix.refcomp.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellalix.refcomp.R;
import com.pellalix.refcomp.constants.App;
import com.pellalix.refcomp.constants.LanguageConstants;

public class DialogLanguage {

    private Dialog     dialog;
    private View       view;

    private TextView tv_info;
    private ImageView iv_ch,iv_en;
    private ImageView iv_cancel;
    private LinearLayout ll_ch,ll_en;

    public DialogLanguage(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.dialog_language, null);
        dialog = new Dialog(context, R.style.dialog_layout);

        ll_ch = (LinearLayout) view.findViewById(R.id.ll_ch);
        ll_en = (LinearLayout) view.findViewById(R.id.ll_en);
        iv_ch = (ImageView) view.findViewById(R.id.iv_ch);
        iv_en = (ImageView) view.findViewById(R.id.iv_en);

        tv_info=(TextView)view.findViewById(R.id.tv_info);
        // The prompt text is looked up from LanguageConstants under the key "qhyy" rather than
        // taken from a string resource.
        tv_info.setText(LanguageConstants.getWord(context,"qhyy"));

        // With nothing stored, the value defaults to "CN"; any stored value other than exactly
        // "CN" ticks English.
        String lang = App.sp.readString("lang_key", "CN");

        // The ticks are set only here, so they show the language saved when the dialog was built,
        // not any change made while it is open.
        if (lang.equals("CN")) {
            iv_ch.setImageResource(R.drawable.cb_true);
            iv_en.setImageResource(R.drawable.cb_false);
        } else {
            iv_en.setImageResource(R.drawable.cb_true);
            iv_ch.setImageResource(R.drawable.cb_false);
        }

        iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard means a tap after the dialog has already gone does nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    public void setSysAlert() {
        // Call this before show(), because the window type is read when the window is added to the
        // screen.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    public void setCancelableOnTouchOutside(boolean b) {
        dialog.setCanceledOnTouchOutside(b);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            // The dialog is created without a view; its content is set once it shows.
            dialog.getWindow().setContentView(view);
            // Width is forced to full screen here since the style alone leaves the window narrow.
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        // Returns false instead of throwing when no dialog exists.
        return dialog != null ? dialog.isShowing() : false;
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public void setCNonClick(View.OnClickListener ocl){
        // Tapping a row only runs the given listener; saving the choice, updating the ticks and
        // dismissing the dialog are all left to it.
        ll_ch.setOnClickListener(ocl);
    }

    public void setENonClick(View.OnClickListener ocl){
        ll_en.setOnClickListener(ocl);
    }
}
