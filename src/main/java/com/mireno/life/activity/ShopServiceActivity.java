/*
 * Lets the user pick one of three fixed service types and returns the chosen description to the
 * caller. initData builds three ShopHoursBean rows, checks the one matching the "shopService"
 * extra, and hands the rows to ShopServiceListAdapter in single-choice mode. The title-bar text
 * button returns the adapter's selected item under the same "shopService" key and goes back.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mireno.life.R;
import com.mireno.life.adapter.ShopServiceListAdapter;
import com.mireno.life.bean.ShopHoursBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

public class ShopServiceActivity extends BaseActivity {

    private TitleView titleView;
    private String currentService;
    private TextView titleText;
    private ArrayList<ShopHoursBean> serviceItems;
    private ListView listView;
    private ShopServiceListAdapter adapter;

    @Override
    public final void initViews() {
        setContentView(R.layout.activity_select_shop_service);
    }

    @Override
    public final void handleResult(ResponseMessage response, Object result) {

    }

    @Override
    public final void onResumed() {

    }

    /**
     * Uses titleText and listView, which initListeners looks up, so it needs initListeners to have
     * run first.
     */
    @Override
    public final void initData() {
        titleText.setText("服务类型");
        currentService = getIntent().getStringExtra("shopService");
        serviceItems = new ArrayList<ShopHoursBean>();
        ShopHoursBean serviceItem1 = new ShopHoursBean();
        serviceItem1.name = "服务类型";
        serviceItem1.desc = "送货及自提";
        ShopHoursBean serviceItem2 = new ShopHoursBean();
        serviceItem2.name = "服务类型";
        serviceItem2.desc = "只送货";
        ShopHoursBean serviceItem3 = new ShopHoursBean();
        serviceItem3.name = "服务类型";
        serviceItem3.desc = "只自提";
        // The extra must equal one of the three descriptions exactly; any other value leaves all
        // three rows unchecked.
        if (currentService.equals("送货及自提")) {
            serviceItem1.isChecked = true;
        } else if (currentService.equals("只送货")) {
            serviceItem2.isChecked = true;
        } else if (currentService.equals("只自提")) {
            serviceItem3.isChecked = true;
        }
        serviceItems.add(serviceItem1);
        serviceItems.add(serviceItem2);
        serviceItems.add(serviceItem3);

        adapter = new ShopServiceListAdapter(this, serviceItems);
        listView.setAdapter(adapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public final void initListeners() {
        listView = (ListView) findViewById(R.id.shop_home_shop_service_listview);
        titleView = (TitleView) findViewById(R.id.titleview);
        titleText = (TextView) findViewById(R.id.titlebar_title);
        titleView.setLeftBtnClick(this);
        titleView.setRightTextClick(this);
    }

    @Override
    public final boolean processMessage() {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                handleBackPressed();
                break;
            case R.id.titlebar_right_text:
                // Returns the selected row's desc, for example 只送货, rather than its name, since
                // the name is the same 服务类型 on every row.
                ShopHoursBean selected = adapter.getSelectedItem();
                Intent data = new Intent();
                data.putExtra("shopService", selected.desc);
                setResult(RESULT_OK, data);
                handleBackPressed();
                break;
            default:
                break;
        }
    }
}
