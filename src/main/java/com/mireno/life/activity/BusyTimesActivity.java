/*
 * Lets the user choose between no busy period and one time range, then returns the choice to the
 * caller. initData builds two fixed rows from the "busyTime1" extra and marks one of them as
 * checked. The adapter tracks the selection, and the confirm text in the title returns the
 * selected row's text as "busyTime1" with "无" as "busyTime2".
 */
package com.mireno.life.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mireno.life.R;
import com.mireno.life.adapter.BusyTimesListAdapter;
import com.mireno.life.bean.ShopHoursBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

/**
 * 忙碌时段设置
 */
public class BusyTimesActivity extends BaseActivity {
    private TitleView titleView;
    private ListView timesList;
    private TextView titleText;

    private BusyTimesListAdapter timesAdapter;

    private ArrayList<ShopHoursBean> times;
    private String busyStart, busyEnd;

    @Override
    public final void initContentView() {
        setContentView(R.layout.activity_busy_times);
    }

    @Override
    public final void initView() {
        //查找View
        timesList = (ListView) findViewById(R.id.business_time_list);
        titleView = (TitleView) findViewById(R.id.titleview);
        titleText = (TextView) findViewById(R.id.title_info_text);
        //事件监听
        titleView.setLeftBtnClick(this);
        titleView.setRightTextClick(this);
    }

    @Override
    public final void updateView() {
    }

    @Override
    public final void initData() {
        titleText.setText("忙碌时段");

        busyStart = this.getIntent().getStringExtra("busyTime1");
        busyEnd = this.getIntent().getStringExtra("busyTime2");
        times = new ArrayList<ShopHoursBean>();
        // Row one stands for no busy period.
        ShopHoursBean time1 = new ShopHoursBean();
        time1.name = "忙碌时段";
        time1.desc = "无";
        ShopHoursBean time2 = new ShopHoursBean();
        time2.name = "忙碌时段";
        // When the caller passes "无", the range row shows "00:00-00:00" and the no-busy row is
        // checked. Otherwise the range row shows the passed text and is the checked one. Example:
        // "12:00-13:00" gives a checked range row with that text. A missing extra (null) also
        // takes the else path, leaving the range row's text null.
        if ("无".equals(busyStart)) {
            time2.desc = "00:00-00:00";

        } else {
            time2.desc = busyStart;
        }

        if ("无".equals(busyStart)) {
            time1.isChecked = true;
        } else {
            time2.isChecked = true;
        }
        times.add(time1);
        times.add(time2);

        timesAdapter = new BusyTimesListAdapter(this, times);
        timesList.setAdapter(timesAdapter);
        timesList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public final void handleResult(ResponseMessage message, Object object) {

    }

    @Override
    public final boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                goBack();
                break;
            case R.id.title_right_text:
                //确定按钮被点击
                ShopHoursBean hours = timesAdapter.getSelectedItem();
                Intent intent = new Intent();
                intent.putExtra("busyTime1", hours.desc);
                // Only one range is returned, so "busyTime2" is always "无" here.
                intent.putExtra("busyTime2", "无");
                setResult(Activity.RESULT_OK, intent);
                goBack();
                break;
            default:
                break;
        }
    }

}
