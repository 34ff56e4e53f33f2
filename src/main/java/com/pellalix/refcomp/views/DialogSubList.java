/*
 * Wraps a Dialog that shows a titled list of TypeInfo entries through DialogSubListAdapter, with a
 * close button on the left. The constructor inflates the layout once, turns off cancelling by
 * outside touch, and shows the left row labelled with the "gb" word. Callers set the title and
 * content, supply the close action through setLeft, and then call show.
 */
package com.pellalix.refcomp.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellalix.refcomp.R;
import com.pellalix.refcomp.adapter.DialogSubListAdapter;
import com.pellalix.refcomp.bean.TypeInfo;
import com.pellalix.refcomp.constants.LanguageConstants;

import java.util.List;

public class DialogSubList {

    private Dialog     dialog;
    private View       view;

    private TextView title;
    private ListView lv;

    private LinearLayout llBtns;
    private Button btnLeft, btnRight;
    private LinearLayout llBtnLeft, llBtnRight;

    public DialogSubList(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        view = inflater.inflate(R.layout.dialog_sublist, null);
        dialog = new Dialog(context, R.style.dialog_layout);
        // Outside touches leave the dialog open unless setCancelableOnTouchOutside(true) is
        // called.
        dialog.setCanceledOnTouchOutside(false);

        lv = (ListView)view.findViewById(R.id.lv);

        title = (TextView) view.findViewById(R.id.tv_title);
        llBtns = (LinearLayout) view.findViewById(R.id.ll_btns);
        btnLeft = (Button) view.findViewById(R.id.btn_left);
        llBtnLeft = (LinearLayout) view.findViewById(R.id.ll_btn_left);
        btnRight = (Button) view.findViewById(R.id.btn_right);
        llBtnRight = (LinearLayout) view.findViewById(R.id.ll_btn_right);

        // The row and the left slot are shown here, but the button's own visibility waits for
        // setLeft.
        llBtns.setVisibility(View.VISIBLE);
        llBtnLeft.setVisibility(View.VISIBLE);
        btnLeft.setText(LanguageConstants.getWord(context, "gb"));
    }

    public void setSysAlert() {
        // Call this before show(), because the window type is read when the window is added.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    public void setCancelableOnTouchOutside(boolean b) {
        dialog.setCanceledOnTouchOutside(b);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            // View is attached only after show() and the width set last.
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

    public void setTitle(String msg){
        title.setText(msg);
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public void setContent(Context context, List<TypeInfo> list){
        // Each call replaces the adapter, so the list shows only the latest data.
        lv.setVisibility(View.VISIBLE);
        DialogSubListAdapter adapter = new DialogSubListAdapter(context,list);
        lv.setAdapter(adapter);
    }

    public void setLeft(View.OnClickListener listener) {
        // Without this call the close button has no listener; the given listener must dismiss the
        // dialog if closing is wanted.
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(listener);
    }

}
