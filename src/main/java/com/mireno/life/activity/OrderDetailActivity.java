/*
 * Shows one order, lets the shop accept, complete or cancel it, and prints receipts for it.
 * initData requests the detail and starts location updates. handleResult fills the views under
 * code 20 and records status, which decides what the confirm button does and which actions stay
 * visible. Accepting or completing goes through processOrder, and handleResult's code 31 branch
 * moves status from "0"/"4" to "1" or closes the order; a 31 result tagged "-1" means a cancelled
 * order. preparePrintData builds the receipt and binds it to PrintManager, and the printTime it
 * sets is read by buildPrintParams for the analytics event.
 */
package com.mireno.life.activity;

import com.amap.api.location.LocationProviderProxy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.adapter.GoodsAdapter;
import com.mireno.life.bean.CancelOrderReasonBean;
import com.mireno.life.bean.GoodsBean;
import com.mireno.life.bean.OrderDetailBean;
import com.mireno.life.bean.PrintBean;
import com.mireno.life.bean.PrintGoodsDetailBean;
import com.mireno.life.bean.PrintTotalBean;
import com.mireno.life.bean.ShopDetailsBean;
import com.mireno.life.bluetooth.BluetoothSettingActivity;
import com.mireno.life.bluetooth.PrintManager;
import com.mireno.life.event.FormField;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.DeliverymanCallback;
import com.mireno.life.parser.OrderDetailParser2;
import com.mireno.life.request.OrderApi;
import com.mireno.life.service.WorkService;
import com.mireno.life.util.AppUtils;
import com.mireno.life.util.ConfirmDialog;
import com.mireno.life.util.DateUtils;
import com.mireno.life.util.ShopStore;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.CustomerReceiveCodeEdittext;
import com.mireno.life.view.NetworkTipDialog;
import com.mireno.life.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements
		AMapLocationListener {

	private ListView goodsList;
	private TextView nameText;
	private TextView cancelButton;
	private Button payButton;
	private TextView addressText;
	private TextView mobileText;
	private TextView orderNoText;
	private TextView statusText;
	private TextView timeText;
	private TextView totalPriceText;
	private TextView deliveryTypeText;
	private TextView paymentTypeText;
	private TextView paymentLabel;
	private TextView remarkText;
	private TextView shipmentText;
	private TextView confirmButton;
	private TextView deliverymanText;

	private TextView printButton;

	private OrderDetailBean orderDetail;
	private GoodsAdapter goodsAdapter;
	private PrintManager printManager;
	private ArrayList<PrintGoodsDetailBean> printGoodsList;
	/**
	 * 小票样式
	 */
	private String ticketStyle;
	/**
	 * 打印份数
	 */
	private String printNumber;
	/**
	 * 自动打印
	 */
	private boolean autoPrint;
	/**
	 * Set in preparePrintData; formats money with two decimals, e.g. 7.5 becomes 7.50.
	 */
	private DecimalFormat priceFormat;
	private PrintBean printBean;
	/**
	 * Time of the last preparePrintData call, reported by buildPrintParams; both print paths here
	 * call preparePrintData first.
	 */
	private long printTime;
	/**
	 * 订单id
	 */
	private String orderId;
	/**
	 * 订单状态
	 */
	private String status;
	/**
	 * 商品列表
	 */
	private List<GoodsBean> goods = new ArrayList<GoodsBean>();

	/**
	 * 显示底部操作按钮
	 */
	private LinearLayout actionLayout;
	/**
	 * 配送员信息
	 */
	private View deliverymanLayout;

	Dialog confirmDialog;
	private TitleView titleView;

	AlertDialog optionDialog;

	/**
	 * 是否通过收货码进入
	 */
	private boolean fromReceiveCode = false;

	private ScrollView scrollView;
	ArrayList<CancelOrderReasonBean> cancelReasons;

	/**
	 * Registered with WorkService in initListeners and removed again in onDestroy, so WorkService
	 * messages reach this screen only while it exists.
	 */
	private Handler messageHandler = null;
	/**
	 * 需要打印的份数
	 */
	private int copyCount = 0;

	/**
	 * button loading animation
	 */
	Animation rotateAnimation;

	private ImageView callButton;
	Dialog receiveDialog;
	CustomerReceiveCodeEdittext receiveCodeInput;
	ImageView loadingImage;
	/**
	 * Receive code last entered in the code dialog.
	 */
	String remark;
	private ImageView closeImage;

	/**
	 * 网络是否可用
	 */
	private boolean networkAvailable = false;

	/**
	 * Builds the analytics parameters for a print event from the stored shop details, the loaded
	 * order, the copy count and printTime. It reads orderDetail, so it is called only after the
	 * order has loaded and the print data has been prepared.
	 */
	private Map<String, String> buildPrintParams(int number) {
		ShopDetailsBean bean = ShopStore.getInstance().load();
		Map<String, String> params = new HashMap<String, String>();
		params.put("shopName", bean.name);
		params.put("shopId", bean.shopid);
		params.put("orderId", orderDetail.orderid);
		params.put("orderStatus", orderDetail.statusname);
		params.put("printNumber", String.valueOf(number));
		params.put("printTime", "" + DateUtils.format(printTime));

		params.put("printInfo", "店名:" + bean.name + " 店铺id:" + bean.shopid
				+ " 订单Id:" + orderDetail.orderid + " 状态:" + orderDetail.status
				+ " 份数:" + number + " 打印时间:" + DateUtils.format(printTime));

		return params;
	}

	/**
	 * Posts a status change for orderId with the reason, the receive code and the current
	 * coordinates, which are still null when neither a fix nor a fallback has set them. The
	 * callback is built from the requested status.
	 */
	final void processOrder(String orderId, String status, String reason,
			String code) {
		HttpHelper.postEntity(OrderDetailActivity.this, new OrderApi()
				.buildUrl(AppConstants.processOrderUrl), OrderApi
				.buildProcessParams(orderId, status, reason, code, longitude,
						latitude), new DeliverymanCallback(String
				.valueOf(status)));
	}

	/**
	 * Builds the receipt for the loaded order and binds it to PrintManager, which leaves
	 * printManager ready for printReceipt. With no order it only shows a toast and printManager is
	 * not assigned.
	 */
	private void preparePrintData() {
		priceFormat = new DecimalFormat("##0.00");
		if (null == orderDetail) {
			ToastUtil.show("打印数据为空");
		} else {
			ShopDetailsBean bean = ShopStore.getInstance().load();

			printBean = new PrintBean();
			printBean.dazhi_start_title = "示例商店\n\n";
			printBean.store_title = bean.name + "\n";
			printBean.dotted_line = "－－－－－－－－－－－－－－－－\n";
			printBean.order_time = "订单时间：" + orderDetail.time + "\n";
			printBean.good_name = "货品名称";
			printBean.good_count = "数量";
			printBean.good_price = "小计";

			printGoodsList = new ArrayList<PrintGoodsDetailBean>();

			List<GoodsBean> tempGoods = orderDetail.orderdetail;

			// The order-level total and delivery fee are parsed again on every item; with no items
			// both stay 0.
			float total = 0;
			float shipment = 0;
			for (int i = 0; i < tempGoods.size(); i++) {
				GoodsBean goods = tempGoods.get(i);
				float price = 0;
				int amount = 0;

				// A parse failure zeroes the price and keeps whatever was parsed before it. If
				// goods.amount fails, price stays 0 and the row subtotal prints as 0.00.
				try {
					total = Float.parseFloat(orderDetail.price);
					shipment = Float.parseFloat(orderDetail.shipment);
					amount = Integer.parseInt(goods.amount);
					price = Float.parseFloat(goods.price);
				} catch (Exception e) {
					price = 0;
				}

				String name = goods.name;
				// Item names longer than 10 characters keep only their first 10.
				if (name.length() > 10) {
					name = name.substring(0, 10);
				}
				// Row subtotal, e.g. price 2.5 and amount 3 give 7.50.
				float subtotal = price * amount;
				PrintGoodsDetailBean goodsLine = new PrintGoodsDetailBean();
				goodsLine.count = "x" + goods.amount;
				goodsLine.price = "" + priceFormat.format(subtotal);
				goodsLine.name = name;

				printGoodsList.add(goodsLine);

			}

			printBean.printGoodsDetailBeanList = printGoodsList;

			PrintTotalBean totalBean = new PrintTotalBean();
			totalBean.delivery_name = "配送费";
			totalBean.delivery_price = priceFormat.format(shipment) + "元";
			totalBean.total_name = "商品合计";
			totalBean.total_price = priceFormat.format(total) + "元";
			totalBean.pay_style_name = "支付类型";
			totalBean.pay_style = orderDetail.paymenttype;
			totalBean.pay_money_name = "应收现金";
			// Cash to collect is the goods total plus the delivery fee only for the
			// cash-on-delivery payment text, e.g. 30 + 5 gives 35.00元; every other payment type
			// prints 0.00元.
			if ("货到付款".equals(orderDetail.paymenttype)) {
				totalBean.pay_money = priceFormat.format(total + shipment)
						+ "元";

			} else {

				totalBean.pay_money = "0.00元";
			}

			printBean.printTotalBean = totalBean;

			printBean.name = this.orderDetail.name + "  ";
			printBean.mobile = this.orderDetail.mobile + "\n";
			printBean.address = this.orderDetail.address + "\n";

			printBean.remark = "备注" + orderDetail.remark + "\n";

			printBean.dazhi_end_title = "";
			printBean.strBlog = "微博@示例商店\n";

			printBean.strDZActive = "晒单送现金!\n\n\n\n";

			printManager = PrintManager.getInstance();
			printManager.bind(this, printBean);

			// Captured after binding; buildPrintParams reports this time.
			printTime = System.currentTimeMillis();
		}

	}

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_order_detail);
	}

	@Override
	public final void handleResult(ResponseMessage msg, Object parsedObject) {

		// Detail results count only when their tag matches this screen's orderId.
		if (20 == msg.code && orderId.equals(msg.tag)) {
			orderDetail = (OrderDetailBean) parsedObject;

			actionLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.VISIBLE);

			orderNoText.setText(getString(R.string.order_no_label,
					orderDetail.orderno));
			nameText.setText(getString(R.string.name_label, orderDetail.name));
			addressText.setText(getString(R.string.address_label,
					orderDetail.address));
			mobileText.setText(getString(R.string.mobile_label,
					orderDetail.mobile));
			timeText.setText(getString(R.string.order_time_label,
					orderDetail.time));
			shipmentText.setText(getString(R.string.shipment_label,
					orderDetail.shipment));

			// A missing remark, or the literal text null, is shown and later printed as 无.
			if (null == orderDetail.remark || "null".equals(orderDetail.remark)) {
				orderDetail.remark = "无";
			}
			remarkText.setText(orderDetail.remark);
			statusText.setText(orderDetail.statusname);
			totalPriceText.setText(getString(R.string.tip_amount,
					orderDetail.totalprice));
			// status drives the visibility branches below, the confirm button and the code 31
			// handling.
			status = orderDetail.status;

			if ("0".equals(orderDetail.deliverytype)) {
				deliveryTypeText.setText("送货上门");
			} else if ("1".equals(orderDetail.deliverytype)) {
				deliveryTypeText.setText("到店自取");
			} else {
				deliveryTypeText.setText("");
			}

			// Statuses 0 and 4 offer acceptance. Status 1 offers completion, with the pay button
			// only for cash on delivery. Status 3 and any other value hide the action bar.
			if ("0".equals(status) || "4".equals(status)) {
				paymentTypeText.setVisibility(View.VISIBLE);
				paymentLabel.setText(getString(R.string.order_paytype_label, ""));
				paymentTypeText.setText(orderDetail.paymenttype);
				confirmButton.setText("确认接受");
				payButton.setVisibility(View.GONE);
			} else if ("1".equals(status)) {

				if ("货到付款".equals(orderDetail.paymenttype)) {
					payButton.setVisibility(View.VISIBLE);
				} else {
					payButton.setVisibility(View.GONE);
				}
				confirmButton.setText("确认完成");
				paymentTypeText.setVisibility(View.VISIBLE);
				paymentLabel.setText(getString(R.string.order_paytype_label, ""));
				paymentTypeText.setText(orderDetail.paymenttype);
				deliverymanLayout.setVisibility(View.VISIBLE);
				deliverymanText.setText(orderDetail.deliveryman);

			} else if ("3".equals(status)) {
				payButton.setVisibility(View.GONE);
				actionLayout.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				paymentTypeText.setVisibility(View.VISIBLE);
				paymentLabel.setText(getString(R.string.order_paytype_label, ""));
				paymentTypeText.setText(orderDetail.paymenttype);
				deliverymanLayout.setVisibility(View.GONE);

			} else {
				payButton.setVisibility(View.GONE);
				actionLayout.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				paymentTypeText.setVisibility(View.VISIBLE);
				// 支付类型描述
				paymentLabel.setText(getString(R.string.order_paytype_label, ""));
				// 支付类型
				paymentTypeText.setText(orderDetail.paymenttype);
				deliverymanLayout.setVisibility(View.VISIBLE);
				deliverymanText.setText(orderDetail.deliveryman);
			}

			// After the items, a bean holding only the order price is added as the last row. With
			// no items the list gets no adapter.
			if (orderDetail.orderdetail.size() > 0) {
				goods.clear();
				GoodsBean bean = new GoodsBean();
				bean.price = orderDetail.price;
				goods.addAll(orderDetail.orderdetail);
				goods.add(bean);
				goodsAdapter = new GoodsAdapter(this, goods);
				goodsList.setAdapter(goodsAdapter);
			}

			// Runs after the status branches, so an empty deliveryman hides the section even where
			// a branch showed it.
			if (null == orderDetail.deliveryman
					|| orderDetail.deliveryman.length() == 0) {
				deliverymanLayout.setVisibility(View.GONE);
			}
			dismissProgress();
		} else if (31 == msg.code
				&& !"-1".equals(msg.tag)) {

			// A code 31 result whose tag is not -1 advances the order from the status held before
			// it: 0 or 4 becomes 1 (accepted), while 1 is marked completed and the screen closes.
			if ("0".equals(status) || "4".equals(status)) {

				// Here parsedObject is the deliveryman text, when the result carries one.
				if (null != parsedObject) {
					String deliverymanInfo = (String) parsedObject;
					deliverymanLayout.setVisibility(View.VISIBLE);
					deliverymanText.setText(deliverymanInfo);
				}
				if ("货到付款".equals(orderDetail.paymenttype)) {
					payButton.setVisibility(View.VISIBLE);
				} else {
					payButton.setVisibility(View.GONE);
				}
				confirmButton.setText("确认完成");
				statusText.setText("已接受");
				status = "1";
				// Each successful step posts a FormField event with enabled set to true on
				// EventBus.
				FormField event=new FormField();
				event.enabled=true;
				EventBus.getDefault().post(event);

				// With auto print on, the receipt is built now and printed copyCount times. A
				// stored print number of 2 gives two receipts and one analytics event with
				// printNumber 2.
				if (autoPrint) {
					preparePrintData();

					for (int i = 0; i < copyCount; i++) {
						printManager.printReceipt(ticketStyle);
					}

					MobclickAgent.onEvent(this, "AutoPrintEnvent",
							buildPrintParams(copyCount));
				}

			} else if ("1".equals(status)) {
				// 当为进行中的时候点击确认，订单状态为已完成
				if (null != receiveDialog) {
					loadingImage.clearAnimation();
					loadingImage.setVisibility(View.INVISIBLE);
					receiveDialog.dismiss();
				}

				payButton.setVisibility(View.GONE);
				actionLayout.setVisibility(View.GONE);

				cancelButton.setVisibility(View.GONE);

				statusText.setText("已完成");
				FormField event=new FormField();
				event.enabled=true;
				EventBus.getDefault().post(event);
				handleBackPressed();

			}
			// Both status branches report RESULT_OK to the starting activity.
			setResult(RESULT_OK);
			dismissProgress();
		} else if (31 == msg.code
				&& "-1".equals(msg.tag)) {
			// A -1 tag is handled as a cancelled order. After the toast, the dialer opens with the
			// customer number shown on screen and this screen closes.
			ToastUtil.show("订单已取消");
			dismissProgress();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + mobileText.getText()));
			startActivity(intent);

			finish();
		}

	}

	@Override
	public final void handleError(ResponseMessage msg, String errorMessage) {
		super.handleError(msg, errorMessage);

		// On status 20010 the receive-code dialog is reset for another try. Its views are assigned
		// only when the dialog is built, hence the null check.
		if (20010 == msg.status) {
			dismissProgress();
			if (null != receiveDialog) {
				loadingImage.clearAnimation();
				receiveCodeInput.clearInput();
				loadingImage.setVisibility(View.INVISIBLE);
			}
		}

	}

	@Override
	public final void handleEvent(Object paramObject) {

	}

	@Override
	public final void initData() {

		fromReceiveCode = getIntent().getBooleanExtra(
				AppConstants.receiveCodeClickKey, false);
		LiftApplication app = (LiftApplication) getApplication();
		cancelReasons = app.cancelReasons;

		// Opening a detail lowers the stored new-order count by one without going below zero, e.g.
		// 3 becomes 2 and 0 stays 0.
		int newOrderCount = PreferenceHelper.getInstance().getInt(
				AppConstants.newOrderCountKey);

		if (newOrderCount > 0) {
			newOrderCount--;
		}
		rotateAnimation = AnimationUtils.loadAnimation(OrderDetailActivity.this, R.anim.rotate_loading_anim);

		PreferenceHelper.getInstance().putInt(AppConstants.newOrderCountKey,
				newOrderCount);

		showLoading();
		orderId = getIntent().getStringExtra(AppConstants.orderIdKey);

		// The parser gets orderId, and handleResult accepts the detail only when the tag equals
		// that id.
		HttpHelper.postEntity(OrderDetailActivity.this, new OrderApi()
				.buildUrl(AppConstants.orderDetailUrl), OrderApi
				.buildDetailParams(orderId), new OrderDetailParser2(orderId));

		// Requests network location updates every 2000 ms or 15 m. onLocationChanged stops them
		// after the first good fix, and onPause stops them too.
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.requestLocationData(LocationProviderProxy.AMapNetwork,
				2000, 15, this);

	}

	@Override
	public final void initListeners() {
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setLeftBtnClick(this);

		printButton = (TextView) titleView.findViewById(R.id.right_button);
		printButton.setText("打印");
		printButton.setVisibility(View.VISIBLE);

		printButton.setOnClickListener(this);
		titleView.setRightBtnClick(this);
		scrollView = (ScrollView) findViewById(R.id.orderDetail_scrollview);
		orderNoText = (TextView) findViewById(R.id.orderDetail_orderno);
		statusText = (TextView) findViewById(R.id.orderDetail_status);
		nameText = (TextView) findViewById(R.id.orderDetail_name);
		addressText = (TextView) findViewById(R.id.orderDetail_address);
		mobileText = (TextView) findViewById(R.id.orderDetail_mobile);
		timeText = (TextView) findViewById(R.id.orderDetail_time);
		callButton = (ImageView) findViewById(R.id.orderDetail_call);
		callButton.setOnClickListener(this);
		remarkText = (TextView) findViewById(R.id.orderDetail_remark);
		paymentLabel = (TextView) findViewById(R.id.orderDetail_pay_label);
		deliveryTypeText = (TextView) findViewById(R.id.orderDetail_deliverytype);

		deliverymanText = (TextView) findViewById(R.id.orderDetail_deliveryman);
		paymentTypeText = (TextView) findViewById(R.id.orderDetail_paytype);
		totalPriceText = (TextView) findViewById(R.id.orderDetail_total_price);
		payButton = (Button) findViewById(R.id.orderDetail_pay);
		payButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.orderDetail_cancel);
		cancelButton.setOnClickListener(this);
		shipmentText = (TextView) findViewById(R.id.orderDetail_shipment_price);
		confirmButton = (TextView) findViewById(R.id.orderDetail_confirm);
		confirmButton.setOnClickListener(this);
		actionLayout = (LinearLayout) findViewById(R.id.orderDetail_action_layout);
		deliverymanLayout = findViewById(R.id.orderDetail_deliveryman_layout);
		goodsList = (ListView) findViewById(R.id.orderDetail_goods);

		messageHandler = new OrderDetailMessageHandler(this, this);
		WorkService.addHandler(messageHandler);

		PreferenceHelper prefs = PreferenceHelper.getInstance();
		// Print settings are read once here: ticket style, the number of copies (default 1, parsed
		// into copyCount) and auto print (default off).
		ticketStyle = prefs.getString(AppConstants.ticketStyleKey, "");
		printNumber = prefs
				.getString(AppConstants.printNumberKey, "1");
		copyCount = Integer.parseInt(printNumber);
		autoPrint = prefs.getBoolean(AppConstants.autoPrintKey, false);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			handleBackPressed();
			break;

		case R.id.orderDetail_call:

			Intent callIntent = new Intent();
			callIntent.setAction(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:" + mobileText.getText()));
			startActivity(callIntent);

			break;

		case R.id.orderDetail_pay:

			Intent payintent = new Intent();
			payintent.putExtra("orderId", orderDetail.orderid);
			payintent.putExtra("orderPrice", orderDetail.totalprice);
			payintent.setClass(this, ReceiveMoneyActivity.class);
			startActivity(payintent);

			break;
		// 退单
		case R.id.orderDetail_cancel:

			optionDialog = new AlertDialog.Builder(this).create();

			LayoutInflater inflater = getLayoutInflater();

			View alertDialogView = LayoutInflater.from(context).inflate(
					R.layout.cancel_confirm_diloag_view, null);
			optionDialog.setView(alertDialogView);
			Button okButton = (Button) alertDialogView.findViewById(R.id.ok);
			Button cancelButton = (Button) alertDialogView
					.findViewById(R.id.cancel);
			// The OK and cancel buttons of the cancel view each get a listener that receives this
			// activity.
			okButton.setOnClickListener(new OrderDetailCancelListener(this));
			cancelButton.setOnClickListener(new OrderDetailDismissListener(this));

			optionDialog.show();

			break;
		// 打印
		case R.id.right_button:

			BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
			// 检测蓝牙是否可用
			if (!btAdapter.isEnabled()) {
				Intent goToSetting = new Intent(this,
						BluetoothSettingActivity.class);

				startActivity(goToSetting);

			} else {
				preparePrintData();
				// When the order is not loaded, preparePrintData only shows a toast, so printing
				// requires orderDetail.
				if (null != orderDetail) {
					printManager.printReceipt(ticketStyle);

					MobclickAgent.onEvent(this, "PrintEnvent",
							buildPrintParams(1));
				}

			}
			break;
		case R.id.orderDetail_confirm:

			// Every confirm checks the network first; without it only a tip dialog is shown.
			networkAvailable = AppUtils.isNetworkAvailable(this);
			if (networkAvailable) {
				// Statuses 0 and 4 ask to accept. Any other status completes the order, either
				// with the code carried in the intent or with one typed into a dialog.
				if ("0".equals(status) || "4".equals(status)) {

					confirmDialog = ConfirmDialog.showConfirm(
							OrderDetailActivity.this, "", "确定要接受订单吗？",
							new OrderDetailConfirmListener(this));
				} else if (fromReceiveCode) {
					// 收货码进入，直接完成订单
					String code = getIntent().getStringExtra(
							AppConstants.receiveCodeKey);

					// Without a location fix, the application's last known coordinates are sent
					// instead, if there are any.
					if (!locationFixed) {
						LiftApplication app = LiftApplication.getInstance();
						if (null != app.location) {
							latitude = app.location.lat;
							longitude = app.location.lng;
						}

					}
					showLoading();
					// Completes the order with status 5 and the receive code taken from the
					// intent.
					processOrder(
							getIntent().getStringExtra(AppConstants.orderIdKey),
							"5", "", code);
				} else { // 输入收货码完成订单
					// receiveDialog, receiveCodeInput and loadingImage are assigned here;
					// handleResult and handleError touch them only when receiveDialog is not null.
					receiveDialog = new Dialog(OrderDetailActivity.this,
							R.style.Dialog_Fullscreen);

					receiveDialog
							.setContentView(R.layout.customer_receive_code_dialog);
					receiveDialog.setCancelable(true);
					Window window = receiveDialog.getWindow();

					receiveCodeInput = (CustomerReceiveCodeEdittext) window
							.findViewById(R.id.dialog_receive_code);
					receiveCodeInput
							.setEditCompleListener(new OrderDetailPayListener(this));
					loadingImage = (ImageView) window
							.findViewById(R.id.dialog_receive_code_loading);

					TextView title = (TextView) window
							.findViewById(R.id.progress_message);
					title.setText("请输入收获码完成订单");

					receiveCodeInput.getEditText().setOnFocusChangeListener(
							new OrderDetailFocusListener(this));

					closeImage = (ImageView) window
							.findViewById(R.id.customer_receive_code_dialog_close);
					closeImage.setOnClickListener(new OrderDetailDialogDismissListener(this));

					receiveDialog.show();
				}

			} else {
				NetworkTipDialog.show(this);

			}

			break;

		default:
			break;

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		WorkService.removeHandler(messageHandler);
	}

	// 定位获取一次后停止
	boolean locationFixed = false;
	String longitude;
	String latitude;
	private LocationManagerProxy locationManager;

	/**
	 * Required by the listener interface; only the AMapLocation overload below stores coordinates.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Error code 0 marks a usable fix. The first such fix stops updates and releases the
		// manager, and nulling it keeps onPause from releasing it again.
		if (null != location && location.getAMapException().getErrorCode() == 0) {
			if (null != locationManager) {
				locationManager.removeUpdates(this);
				locationManager.destroy();
			}
			locationManager = null;

			locationFixed = true;
			// Stored as strings, the form in which processOrder passes them to the request
			// parameters.
			longitude = location.getLongitude() + "";
			latitude = location.getLatitude() + "";

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops location updates when the screen pauses; updates are requested only in initData.
		if (null != locationManager) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
