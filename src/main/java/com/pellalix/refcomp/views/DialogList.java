/*
 * Wraps a Dialog that shows a titled list with a close button, for picking one entry from types,
 * products, departments or plain strings. The constructor inflates the layout, turns off
 * cancelling by outside touch, and shows the left button row labelled with the "gb" word. Callers
 * choose one content setter, which installs a fresh adapter on the shared ListView, then add an
 * item listener and a left-button action, then call show. Only one list is visible at a time, and
 * the last setter called wins.
 */
package com.pellalix.refcomp.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellalix.refcomp.R;
import com.pellalix.refcomp.adapter.DepartAdapter;
import com.pellalix.refcomp.adapter.DialogArrayAdapter;
import com.pellalix.refcomp.adapter.DialogListAdapter;
import com.pellalix.refcomp.adapter.DialogPListAdapter;
import com.pellalix.refcomp.bean.DepartListInfo;
import com.pellalix.refcomp.bean.ProductInfo;
import com.pellalix.refcomp.bean.TypeInfo;
import com.pellalix.refcomp.constants.LanguageConstants;

import java.util.List;

public class DialogList {

    private Dialog     dialog;
    private View       view;

    private TextView title;
    private ListView lv;

    private LinearLayout llBtns;
    private Button btnLeft, btnRight;
    private LinearLayout llBtnLeft, llBtnRight;

    public DialogList(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        view = inflater.inflate(R.layout.dialog_list, null);
        dialog = new Dialog(context, R.style.dialog_layout);
        // Outside touches do not cancel this dialog unless setCancelableOnTouchOutside(true) is
        // called later.
        dialog.setCanceledOnTouchOutside(false);

        lv = (ListView)view.findViewById(R.id.lv);

        title = (TextView) view.findViewById(R.id.tv_title);
        llBtns = (LinearLayout) view.findViewById(R.id.ll_btns);
        btnLeft = (Button) view.findViewById(R.id.btn_left);
        llBtnLeft = (LinearLayout) view.findViewById(R.id.ll_btn_left);
        btnRight = (Button) view.findViewById(R.id.btn_right);
        llBtnRight = (LinearLayout) view.findViewById(R.id.ll_btn_right);

        // Only the left slot's containers are shown here; the button's own visibility stays as the
        // layout sets it until setLeft runs.
        llBtns.setVisibility(View.VISIBLE);
        llBtnLeft.setVisibility(View.VISIBLE);
        // The label is looked up once from LanguageConstants under the key "gb", when the dialog
        // is built.
        btnLeft.setText(LanguageConstants.getWord(context, "gb"));
    }

    public void setSysAlert() {
        // This takes effect only if called before show(), when the window is added.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    public void setCancelableOnTouchOutside(boolean b) {
        dialog.setCanceledOnTouchOutside(b);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            // Content view is attached after show() and the width then stretched to the screen.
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
        return dialog != null ? dialog.isShowing() : false;
    }

    public void setTitle(String msg){
        title.setText(msg);
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public void setContent(Context context, List<TypeInfo> datas){
        // Each content setter makes the list visible and replaces any earlier adapter, so after
        // calling two of them only the last data is shown.
        lv.setVisibility(View.VISIBLE);
        DialogListAdapter adapter = new DialogListAdapter(context,datas);
        lv.setAdapter(adapter);
    }

    public void setPList(Context context, List<ProductInfo> datas){
        lv.setVisibility(View.VISIBLE);
        DialogPListAdapter adapter = new DialogPListAdapter(context,datas);
        lv.setAdapter(adapter);
    }

    public void setList(Context context, List<DepartListInfo> datas){
        lv.setVisibility(View.VISIBLE);
        DepartAdapter adapter = new DepartAdapter(context,datas);
        lv.setAdapter(adapter);
    }

    /**
     * This overload takes plain strings and hands the array to DialogArrayAdapter as given.
     */
    public void setContent(Context context,String[] datas){
        lv.setVisibility(View.VISIBLE);
        DialogArrayAdapter adapter = new DialogArrayAdapter(context,datas);
        lv.setAdapter(adapter);
    }

    public void setContentListener(AdapterView.OnItemClickListener listener){
        lv.setVisibility(View.VISIBLE);
        // Item taps reach only this listener, and the dialog stays open until the caller dismisses
        // it.
        lv.setOnItemClickListener(listener);
    }

    public void setLeft(View.OnClickListener listener) {
        // Until this runs, the close button has no listener and tapping it does nothing; the given
        // listener must dismiss the dialog itself if closing is wanted.
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(listener);
    }

}
