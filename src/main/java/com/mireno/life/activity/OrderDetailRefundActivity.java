package com.mireno.life.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.bean.CancelOrderReasonBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.DeliverymanCallback;
import com.mireno.life.request.OrderApi;

import java.util.ArrayList;

/**
 * 退单: lists the cancel reasons handed over by OrderDetailActivity. Tapping one cancels the
 * order (status "-1" with the reason id); OrderDetailActivity handles the "-1" reply, and this
 * screen closes with it.
 */
public class OrderDetailRefundActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Extra key of the ArrayList&lt;CancelOrderReasonBean&gt; of reasons.
	 */
	public static final String key = "cancelReasons";

	private ListView reasonList;
	private ArrayList<CancelOrderReasonBean> reasons;
	private String orderId;

	@Override
	public final void initViews() {
		reasonList = new ListView(this);
		setContentView(reasonList);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void initData() {
		reasons = (ArrayList<CancelOrderReasonBean>) getIntent().getSerializableExtra(key);
		if (reasons == null) {
			reasons = new ArrayList<CancelOrderReasonBean>();
		}
		orderId = getIntent().getStringExtra(AppConstants.orderIdKey);
		ArrayList<String> names = new ArrayList<String>();
		for (CancelOrderReasonBean reason : reasons) {
			names.add(reason.name);
		}
		reasonList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
	}

	@Override
	public final void initListeners() {
		reasonList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Sends the application's last location, as the order screen does without a fix of its own.
		String longitude = null;
		String latitude = null;
		LiftApplication app = LiftApplication.getInstance();
		if (null != app.location) {
			latitude = app.location.lat;
			longitude = app.location.lng;
		}
		showProgress("取消中...");
		HttpHelper.postEntity(this, new OrderApi().buildUrl(AppConstants.processOrderUrl),
				OrderApi.buildProcessParams(orderId, "-1", reasons.get(position).id, "",
						longitude, latitude), new DeliverymanCallback("-1"));
	}

	@Override
	public final void handleResult(ResponseMessage msg, Object parsedObject) {
		if (31 == msg.code && "-1".equals(msg.tag)) {
			dismissProgress();
			finish();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
	}
}
