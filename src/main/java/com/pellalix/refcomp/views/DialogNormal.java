/*
 * Wraps a Dialog built from one inflated layout, whose view references are looked up once in the
 * constructor. Callers can set the title, content and buttons either before or after show, because
 * the setters work on the same view that show attaches to the window. Unlike the list dialogs,
 * this one keeps the Dialog's default outside-touch behaviour unless setCancelableOnTouchOutside
 * is called. The buttons carry no default action, so each listener has to dismiss the dialog
 * itself.
 */
package com.pellalix.refcomp.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellalix.refcomp.R;

/**
 * General message dialog with a title; text, image and up to two buttons are optional and become
 * visible only when their setter runs.
 */
public class DialogNormal {

    private Dialog     dialog;
    private View       view;

    private TextView title, tvContent;
    private LinearLayout llBtns;
    private Button btnLeft, btnRight;
    private LinearLayout llBtnLeft, llBtnRight;

    public DialogNormal(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        view = inflater.inflate(R.layout.dialog_normal, null);
        dialog = new Dialog(context, R.style.dialog_layout);

        title = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        llBtns = (LinearLayout) view.findViewById(R.id.ll_btns);
        btnLeft = (Button) view.findViewById(R.id.btn_left);
        llBtnLeft = (LinearLayout) view.findViewById(R.id.ll_btn_left);
        btnRight = (Button) view.findViewById(R.id.btn_right);
        llBtnRight = (LinearLayout) view.findViewById(R.id.ll_btn_right);
    }

    public void setSysAlert() {
        // This must run before show(), because the window type is applied when the window is
        // added.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    public void setCancelableOnTouchOutside(boolean b) {
        dialog.setCanceledOnTouchOutside(b);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // The listener runs when the dialog is cancelled by back or by an outside touch, but not
        // when dismiss() is called directly.
        dialog.setOnCancelListener(listener);
    }

    /**
     * Content is attached after show() and the width widened last.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
            dialog.getWindow().setContentView(view);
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

    public void setTitle(String msg){
        title.setText(msg);
    }

    public void setContent(String msg){
        // The content line is shown on first use; later calls only replace the text.
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(msg);
    }

    public void setImage(String msg, int id, View.OnClickListener listener) {
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(msg);
        // The resource id goes in the top slot, so the image sits above the text; an id of 0 shows
        // no image.
        tvContent.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);
        // Compound drawable padding is in pixels, so the gap between image and text is 3 pixels at
        // any screen density.
        tvContent.setCompoundDrawablePadding(3);
        // The whole text view, image included, becomes the click target.
        tvContent.setOnClickListener(listener);
    }

    public void setLeftBtn(String text, View.OnClickListener listener) {
        // Both the row and the slot must be shown, because a visible button inside a hidden row
        // would not appear.
        llBtns.setVisibility(View.VISIBLE);
        llBtnLeft.setVisibility(View.VISIBLE);
        btnLeft.setText(text);
        btnLeft.setOnClickListener(listener);
    }

    public void setLeftBtnText(String text) {
        llBtns.setVisibility(View.VISIBLE);
        llBtnLeft.setVisibility(View.VISIBLE);
        // Any listener set earlier is kept, and only the label changes.
        btnLeft.setText(text);
    }

    public void setLeftBtn(int id, View.OnClickListener listener) {
        llBtns.setVisibility(View.VISIBLE);
        llBtnLeft.setVisibility(View.VISIBLE);
        // Here id is a string resource id, which setText(int) resolves.
        btnLeft.setText(id);
        btnLeft.setOnClickListener(listener);
    }

    public void setRightBtn(String text, View.OnClickListener listener) {
        llBtns.setVisibility(View.VISIBLE);
        // The right slot is shown independently of the left one, so a dialog can have a right
        // button alone.
        llBtnRight.setVisibility(View.VISIBLE);
        btnRight.setText(text);
        btnRight.setOnClickListener(listener);
    }

    public void setRightBtn(int id, View.OnClickListener listener) {
        llBtns.setVisibility(View.VISIBLE);
        llBtnRight.setVisibility(View.VISIBLE);
        btnRight.setText(id);
        btnRight.setOnClickListener(listener);
    }

}
