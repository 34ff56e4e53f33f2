/*
 * Shows a full-screen drop-down popup that holds a list of department entries over a dimmed
 * backdrop. The constructor inflates the layout and builds the window once. Callers then fill the
 * list with setList, attach item and dismiss listeners, and call showPopWindow with an anchor
 * view. Tapping the backdrop closes the popup.
 */
package com.pellalix.refcomp.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pellalix.refcomp.R;
import com.pellalix.refcomp.adapter.DepartAdapter;
import com.pellalix.refcomp.bean.DepartListInfo;

import java.util.List;

public class DepartPopWindow {

    private Context              mContext;
    private View                 vPopWindow;

    private PopupWindow          popWindow;

    private ListView lv_depart;

    public DepartPopWindow(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so the size arguments given to the popup below
        // decide how far it extends.
        vPopWindow = inflater.inflate(R.layout.pop_depart, null);

        // The last argument makes the popup focusable, so it takes key input such as back while it
        // is shown.
        popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        lv_depart = (ListView)vPopWindow.findViewById(R.id.lv_depart);

        View vCen = vPopWindow.findViewById(R.id.v_cen);
        // Alpha runs from 0 to 255, so 100 leaves the backdrop about 39 percent opaque.
        vCen.getBackground().setAlpha(100);
        vCen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmiss();
            }
        });

        popWindow.setOutsideTouchable(true);

        // PopupWindow handles outside touches through its background, so an empty drawable is
        // given to let the outside-touch setting above close it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popWindow.setOnDismissListener(listener);
    }

    public void showPopWindow(View parent) {
        // Places the popup's top-left corner at the anchor's bottom-left corner.
        popWindow.showAsDropDown(parent);
    }

    public void dissmiss() {
        popWindow.dismiss();
    }

    public void setList(List<DepartListInfo> list){
        // Each call builds a new adapter, which replaces whatever list was shown before.
        DepartAdapter adapter = new DepartAdapter(mContext, list);
        lv_depart.setAdapter(adapter);
    }

    public void setOnItemListener(AdapterView.OnItemClickListener listener){
        // Item taps reach only this listener, and the popup stays open until the caller dismisses
        // it.
        lv_depart.setOnItemClickListener(listener);
    }

}
