/*
 * Shows a grid of products filtered by a two-level type choice and opens a details screen for a
 * chosen product. Loading is a chain of background tasks whose results come back through mHandler.
 * onCreate starts the type task, and the type result picks the first type and starts the sub type
 * task. That result picks the first sub type of the first group and starts a page-1 product list
 * task, whose result refills the shared list. A type picked in the dialog restarts the chain at
 * the sub type step, and a sub type delivered by an ACTION_UPDATE broadcast jumps straight to the
 * product list step.
 */
package com.pellalix.refcomp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellalix.refcomp.adapter.ProductAdapter;
import com.pellalix.refcomp.asynctask.ProductListAsynTask;
import com.pellalix.refcomp.asynctask.SubTypeAsynTask;
import com.pellalix.refcomp.asynctask.TypeAsynTask;
import com.pellalix.refcomp.bean.ProductInfo;
import com.pellalix.refcomp.bean.TypeInfo;
import com.pellalix.refcomp.constants.App;
import com.pellalix.refcomp.constants.Constants;
import com.pellalix.refcomp.constants.LanguageConstants;
import com.pellalix.refcomp.response.ProductListResponse;
import com.pellalix.refcomp.response.TypeResponse;
import com.pellalix.refcomp.views.DialogList;
import com.pellalix.refcomp.views.DialogSubList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every displayed label chooses cname when the stored lang_key is "CN" (the default when unset)
 * and ename otherwise.
 */
public class ProductActivity extends Activity implements View.OnClickListener {
    private ImageView iv_top_left;
    private Button btn_seach;
    private TextView tv_title, tv_typetitle, tv_type, tv_subtype;
    private ProductAdapter adapter;
    private GridView gv_product;
    /**
     * Only intents with this action reach the receiver's handling code; on API 33 and up,
     * registration with RECEIVER_NOT_EXPORTED also limits delivery to broadcasts from this app.
     */
    public static final String ACTION_UPDATE = "com.pellalix.refcomp.update";
    private MyBroadcastReciver receiver;
    /**
     * When true, a loaded product page replaces list instead of appending to it; every path in
     * this class that starts a load sets it to true first.
     */
    private boolean isdown = true;
    /**
     * One instance for the activity's life: it is cleared and refilled in place, given to each new
     * ProductAdapter and sent whole to the details screen.
     */
    private List<ProductInfo> list = new ArrayList<ProductInfo>();
    /**
     * Reset to 1 before every product list request.
     */
    private int pageNo = 1;
    private List<TypeInfo> typeList = new ArrayList<TypeInfo>();
    private List<TypeInfo> subTypeList = new ArrayList<TypeInfo>();
    private DialogSubList sDialog;
    /**
     * Label of the selected top-level type, in the current language.
     */
    private String ptypeTitle;
    /**
     * ptype and ptypeCn identify the selected sub type and are forwarded to the details screen
     * along with ptypeTitle.
     */
    private String ptype;
    private String ptypeCn;
    /**
     * True when the selected top-level type is index 0 of typeList.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE);
        receiver = new MyBroadcastReciver();
        // The flag argument to registerReceiver exists only from API 33, so older devices use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        initView();
        // Starts the loading chain; the grid stays empty until the product list result arrives.
        new TypeAsynTask(this, mHandler).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(LanguageConstants.getWord(this, "cpxx"));
        iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
        iv_top_left.setVisibility(View.GONE);
        iv_top_left.setOnClickListener(this);
        btn_seach = (Button) findViewById(R.id.btn_seach);
        btn_seach.setText(LanguageConstants.getWord(this, "zllxx"));
        btn_seach.setOnClickListener(this);
        tv_typetitle = (TextView) findViewById(R.id.tv_typetitle);
        tv_typetitle.setText(LanguageConstants.getWord(this, "cplx"));
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type.setOnClickListener(this);
        tv_subtype = (TextView) findViewById(R.id.tv_subtype);
        tv_subtype.setOnClickListener(this);

        gv_product = (GridView) findViewById(R.id.gv_product);
        gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProductActivity.this, ProductDetailsActivity.class);
                intent.putExtra("ptype", ptype);
                intent.putExtra("ptypeTitle", ptypeTitle);
                intent.putExtra("ptypeCn", ptypeCn);
                // The tapped product's ename marks where the details screen starts, while the
                // whole list travels with it; isOpenZLL false distinguishes this entry from the
                // search button.
                intent.putExtra("product", list.get(position).ename);
                intent.putExtra("list", (Serializable) list);
                intent.putExtra("isOpenZLL", false);
                intent.putExtra("isFirst", isFirst);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_top_left:

            break;
        case R.id.btn_seach:
            // list.get(0) below needs at least one product, so the button does nothing while the
            // grid is empty.
            if (list != null && list.size() > 0) {
                Intent intent = new Intent(this, ProductDetailsActivity.class);
                intent.putExtra("ptype", ptype);
                intent.putExtra("ptypeCn", ptypeCn);
                intent.putExtra("ptypeTitle", ptypeTitle);
                intent.putExtra("product", list.get(0).ename);
                intent.putExtra("list", (Serializable) list);
                intent.putExtra("isOpenZLL", true);
                startActivity(intent);
            }
            break;
        case R.id.tv_type:
            final DialogList dialog = new DialogList(ProductActivity.this);
            dialog.setTitle(LanguageConstants.getWord(this, "xzcplx"));
            // Shows whatever typeList holds when the dialog is created, so before the types arrive
            // the dialog has no entries.
            dialog.setContent(this, typeList);
            dialog.setLeft(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a type shows its name, records it as ptypeTitle, and reloads sub
                    // types for its porder, which in turn selects a default sub type and reloads
                    // products.
                    if (App.sp.readString("lang_key", "CN").equals("CN")) {
                        tv_type.setText(typeList.get(position).cname);
                    } else {
                        tv_type.setText(typeList.get(position).ename);
                    }
                    ptypeTitle = tv_type.getText().toString();
                    if (position == 0) {
                        isFirst = true;
                    } else {
                        isFirst = false;
                    }
                    new SubTypeAsynTask(ProductActivity.this, mHandler, typeList.get(position).porder).execute();
                    dialog.dismiss();
                }
            });
            dialog.show();
            break;
        case R.id.tv_subtype:
            // Kept in a field rather than a local so that case 3 of the handler can dismiss it
            // once a sub type is chosen.
            sDialog = new DialogSubList(ProductActivity.this);
            sDialog.setTitle(LanguageConstants.getWord(this, "xzcplx"));
            sDialog.setContent(this, subTypeList);
            sDialog.setLeft(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sDialog.dismiss();
                }
            });
            sDialog.show();
            break;
        }
    }

    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Sends the received TypeInfo to the handler as message 3.
            if (action.equals(ACTION_UPDATE)) {
                TypeInfo t = (TypeInfo) intent.getSerializableExtra("typeInfo");
                // This message carries no obj, so handleMessage returns at its null check; only
                // the following message holding the TypeInfo is acted on.
                mHandler.sendEmptyMessage(3);
                Message msg = mHandler.obtainMessage();
                msg.what = 3;
                msg.obj = t;
                mHandler.sendMessage(msg);
            }
        }

    }

    // 1: product list loaded, 2: types loaded, 3: sub type chosen, 4: sub types loaded
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message without a payload is dropped before the switch, whatever its what value.
            if (msg.obj == null) {
                return;
            }
            switch (msg.what) {
            case 1:
                ProductListResponse response = (ProductListResponse) msg.obj;
                // A failed response leaves list and the grid unchanged.
                if (response.isSuccess()) {
                    List<ProductInfo> infos = response.datas;
                    if (infos != null && infos.size() > 0) {
                        // An empty or null page still clears the list when isdown is set, so the
                        // grid then shows no products.
                        if (isdown) {
                            list.clear();
                        }
                        list.addAll(infos);
                    } else {
                        if (isdown) {
                            list.clear();
                        }
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    // Records when the product list last loaded successfully.
                    App.sp.writeLong(Constants.USER_MSG_TIEM, currentTimeMillis);
                    // A new adapter is built on each load rather than notifying the existing one.
                    adapter = new ProductAdapter(ProductActivity.this, list);
                    gv_product.setAdapter(adapter);
                }
                break;
            case 2:
                TypeResponse typeResponse = (TypeResponse) msg.obj;
                if (typeResponse.isSuccess()) {
                    typeList = typeResponse.datas;
                    // With no types the label stays empty and no sub type request is made.
                    if (typeList.size() > 0) {
                        if (App.sp.readString("lang_key", "CN").equals("CN")) {
                            tv_type.setText(typeList.get(0).cname);
                        } else {
                            tv_type.setText(typeList.get(0).ename);
                        }
                        ptypeTitle = tv_type.getText().toString();
                        isdown = true;
                        // Sub types are fetched for the first type's porder; their result arrives
                        // as case 4.
                        new SubTypeAsynTask(ProductActivity.this, mHandler, typeList.get(0).porder).execute();
                    }
                }
                break;
            case 3:
                TypeInfo t = (TypeInfo) msg.obj;
                // The sub type dialog may not exist when the broadcast arrives, hence the null
                // check.
                if (sDialog != null) {
                    sDialog.dismiss();
                }
                if (t != null) {
                    ptype = t.ptype;
                    ptypeCn = t.cname;
                    if (App.sp.readString("lang_key", "CN").equals("CN")) {
                        tv_subtype.setText(t.cname);
                    } else {
                        tv_subtype.setText(t.ename);
                    }
                    // Finds the parent type whose porder equals the sub type's pporder and shows
                    // it, updating isFirst; if several match, the last one wins, and if none match
                    // the type label and isFirst keep their old values.
                    for (int i = 0; i < typeList.size(); i++) {
                        if (t.pporder == typeList.get(i).porder) {
                            if (i == 0) {
                                isFirst = true;
                            } else {
                                isFirst = false;
                            }
                            if (App.sp.readString("lang_key", "CN").equals("CN")) {
                                tv_type.setText(typeList.get(i).cname);
                            } else {
                                tv_type.setText(typeList.get(i).ename);
                            }
                        }
                    }
                    // Whatever the match result, products for the chosen ptype are reloaded from
                    // page 1, replacing the grid.
                    isdown = true;
                    pageNo = 1;
                    new ProductListAsynTask(ProductActivity.this, mHandler, ptype, pageNo).execute();
                }
                break;
            case 4:
                TypeResponse subTypeResponse = (TypeResponse) msg.obj;
                if (subTypeResponse.isSuccess()) {
                    subTypeList = subTypeResponse.datas;
                    // Only the first group is used: its first sub becomes the default selection.
                    // If that group has no subs, no product request is made and the previous ptype
                    // and grid stay as they were.
                    if (subTypeList.size() > 0) {
                        if (subTypeList.get(0).subs.size() > 0) {
                            ptype = subTypeList.get(0).subs.get(0).ptype;
                            ptypeCn = subTypeList.get(0).subs.get(0).cname;
                            if (App.sp.readString("lang_key", "CN").equals("CN")) {
                                tv_subtype.setText(subTypeList.get(0).subs.get(0).cname);
                            } else {
                                tv_subtype.setText(subTypeList.get(0).subs.get(0).ename);
                            }
                            isdown = true;
                            pageNo = 1;
                            new ProductListAsynTask(ProductActivity.this, mHandler, ptype, pageNo).execute();
                        }
                    }
                }
                break;
            default:
                break;
            }
        }

    };

}
