/*
 * Lets the shop choose between two business-hours options, all day ("24小时") or a fixed
 * "HH:mm-HH:mm" range. The option whose text equals the incoming "shopHours" extra is preselected.
 * Confirming through the title's right text returns the selected option's text as the result.
 * showHoursDialog splits a range into two 24-hour pickers, and its listeners call back into this
 * activity.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TimePicker;

import com.mireno.life.R;
import com.mireno.life.adapter.ShopHoursListAdapter;
import com.mireno.life.bean.ShopHoursBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

/**
 * 设置门店营业时间
 *
 */
public class ShopHoursActivity extends BaseActivity{
	private TitleView titleView;
	private ListView hoursListView;
	ArrayList<ShopHoursBean> hoursList;
	ShopHoursListAdapter hoursAdapter;
	ShopHoursBean selectedHours;
	String startTime, endTime;

	/**
	 * 弹出营业时间选择框，hours 格式为 "HH:mm-HH:mm"
	 */
	static void showHoursDialog(ShopHoursActivity activity, String hours) {
		Dialog dialog = new Dialog(activity, R.style.Theme_Time_Dialog);
		dialog.setContentView(R.layout.time_picker_dialog);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		dialog.setTitle("请选择营业时间");
		Button okButton = (Button) window.findViewById(R.id.ok_button);
		// The input must hold "-" and ":". For example, "09:00-22:00" splits into "09:00" and
		// "22:00", so the start picker is set to 9:00 and the end picker to 22:00. Without those
		// separators the indexing or the number parsing throws.
		String[] range = hours.split("-");
		String[] start = range[0].split(":");
		String[] end = range[1].split(":");
		TimePicker startPicker = (TimePicker) window.findViewById(R.id.start_time_picker);
		startPicker.setIs24HourView(true);
		startPicker.setCurrentHour(Integer.parseInt(start[0]));
		startPicker.setCurrentMinute(Integer.parseInt(start[1]));
		TimePicker endPicker = (TimePicker) window.findViewById(R.id.end_time_picker);
		endPicker.setIs24HourView(true);
		endPicker.setCurrentHour(Integer.parseInt(end[0]));
		endPicker.setCurrentMinute(Integer.parseInt(end[1]));
		startPicker.setOnTimeChangedListener(new ShopHoursStartTimeListener(activity));
		endPicker.setOnTimeChangedListener(new ShopHoursEndTimeListener(activity));
		okButton.setOnClickListener(new ShopHoursConfirmListener(activity, startPicker, endPicker, dialog));
		dialog.show();
	}

	@Override
	public final void initViews() {
		this.setContentView(R.layout.shop_hours);
	}

	@Override
	public final void initData() {
		String shopHours = getIntent().getStringExtra("shopHours");
		// Unless a range is given ("24小时" stands for the all-day option, and a new shop has no
		// hours yet), the fixed option falls back to "09:00-22:00", so the time dialog always
		// receives a parsable range.
		String fixedHours = shopHours != null && shopHours.contains("-") ? shopHours : "09:00-22:00";
		hoursList = new ArrayList<ShopHoursBean>();
		ShopHoursBean shopHoursBean = new ShopHoursBean();
		shopHoursBean.name="全天营业";
		shopHoursBean.desc="24小时";
		hoursList.add(shopHoursBean);
		shopHoursBean = new ShopHoursBean();
		shopHoursBean.name="固定时段";
		shopHoursBean.desc=fixedHours;
		hoursList.add(shopHoursBean);
		hoursAdapter = new ShopHoursListAdapter(this, hoursList);
		// This relies on hoursListView already being bound, since initListeners is the only place
		// that assigns it.
		hoursListView.setAdapter(hoursAdapter);
		// The match must be exact. A null or unmatched extra leaves nothing checked, and
		// confirming then shows the "请选择营业时间" toast instead of returning.
		for (ShopHoursBean hoursBean : hoursList) {
			if (hoursBean.desc.equals(shopHours)) {
				selectedHours = hoursBean;
				selectedHours.isChecked = true;
				hoursAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public final void initListeners() {
		hoursListView=(ListView) findViewById(R.id.hours_list);
		hoursListView.setItemsCanFocus(false);
		titleView=(TitleView) findViewById(R.id.title_layout);
		hoursListView.setOnItemClickListener(new ShopHoursItemClickListener(this));
		titleView.setLeftBtnClick(this);
		titleView.setRightTextClick(this);
	}

	@Override
	public final void handleResult(ResponseMessage responseMessage, Object obj) {
	}

	@Override
	public final void onResumed() {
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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_layout:
			handleBackPressed();
			break;
		case R.id.title_right_text:
			// The result carries the option's desc, so the caller receives either "24小时" or the
			// range text under the same "shopHours" key that initData reads.
			if (selectedHours != null) {
				Intent intent = new Intent();
				intent.putExtra("shopHours", selectedHours.desc);
				setResult(RESULT_OK, intent);
				handleBackPressed();
			}
			else
				ToastUtil.show("请选择营业时间");
			break;
		}
	}

}
