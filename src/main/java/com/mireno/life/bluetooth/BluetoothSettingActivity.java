/*
 * Printer settings screen: it scans for Bluetooth devices, offers a copy-count popup, a ticket
 * style choice and an auto-print toggle, and prints a sample receipt. initListeners binds the
 * views, registers BluetoothReceiver for discovery and connection broadcasts, and adds a
 * ConnectHandler to WorkService. It then either asks the user to turn Bluetooth on or starts a
 * scan, and onDestroy undoes the receiver, the handler and the scan. Settings live in
 * PreferenceHelper: copy count and style are read in initData, the style is written by
 * PrintPreviewActivity, and the auto-print flag is saved in onStop. The sample print goes through
 * the PrintManager singleton, which printTestPage binds before printReceipt is called.
 */
package com.mireno.life.bluetooth;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.activity.BaseActivity;
import com.mireno.life.adapter.BluetoothDeviceListAdapter;
import com.mireno.life.adapter.StringListAdapter;
import com.mireno.life.request.PrinterRequestBuilder;
import com.mireno.life.bean.PrintBean;
import com.mireno.life.bean.PrintGoodsDetailBean;
import com.mireno.life.bean.PrintTotalBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.EmptyCallback;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.service.WorkService;
import com.mireno.life.view.MostHeidhtListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BluetoothSettingActivity extends BaseActivity {
	MostHeidhtListView deviceListView;
	BluetoothDeviceListAdapter deviceAdapter;
	PopupWindow copyCountPopup;
	/**
	 * Scan results, one map per device, looked up by its "address" key; the same list backs
	 * deviceAdapter, so changes need notifyDataSetChanged.
	 */
	List<Map<String, String>> devices = new ArrayList<Map<String, String>>();
	// 自动打印
	private boolean autoPrint = false;
	// 蓝牙
	private BluetoothAdapter bluetoothAdapter;
	private IntentFilter intentFilter = null;
	private BroadcastReceiver discoveryReceiver = null;

	private RelativeLayout copyCountLayout;
	private RelativeLayout styleLayout;
	// 打印测试页按钮
	private Button printButton;
	private ImageButton bluetoothButton;
	// 头部
	private ImageButton backButton;
	private TextView helpText;
	private PrintManager printManager;
	// 商品列表
	private ArrayList<PrintGoodsDetailBean> goodsList;
	TextView copyCountText;
	private TextView styleText;
	private TextView totalText;
	private ListView copyCountListView;
	private ImageView autoPrintImage;
	private ScrollView scrollView;
	PreferenceHelper preferences;

	/**
	 * Posts the device name and address to the printer request path; an EmptyCallback is passed,
	 * so nothing here reacts to the reply.
	 */
	void sendPrinterRequest(String deviceName, String deviceAddress) {
		HttpHelper.postEntity(this,
				new PrinterRequestBuilder().buildUrl(AppConstants.printerRequestPath),
				PrinterRequestBuilder.buildParams(deviceName, deviceAddress),
				new EmptyCallback());
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.bluetooth_setting_activity);
	}

	/**
	 * No network results are handled on this screen; handleMessage and processMessage below
	 * likewise just return false.
	 */
	@Override
	public final void handleResult(final ResponseMessage response,
			final Object obj) {
	}

	/**
	 * Reads stored settings into views that are only assigned in initListeners, so this must run
	 * after initListeners or those fields are still null.
	 */
	@Override
	public final void initData() {
		preferences = PreferenceHelper.getInstance();
		// The "-1" default marks an unset copy count and leaves the layout text as is; a stored
		// "3" shows as "3份".
		String copyCount = preferences.getString(AppConstants.printNumberKey, "-1");
		if (!"-1".equals(copyCount)) {
			copyCountText.setText(copyCount + "份");
		}
		// Style "0" is small and "1" is large; an unset value (default "") or any other value
		// leaves the text unchanged.
		String style = preferences.getString(AppConstants.ticketStyleKey, "");
		if ("0".equals(style)) {
			styleText.setText("小字样式");
		} else if ("1".equals(style)) {
			styleText.setText("大字样式");
		}
		// The flag is held in memory while the screen is open and written back in onStop.
		autoPrint = preferences.getBoolean(AppConstants.autoPrintKey, false);
		if (autoPrint) {
			autoPrintImage.setImageResource(R.drawable.photo_chacked);
		} else {
			autoPrintImage.setImageResource(R.drawable.photo_normal);
		}
	}

	@Override
	public final void initListeners() {

		// findViewById needs the layout that initViews sets, so that must already have run.
		scrollView = (ScrollView) findViewById(R.id.bluetooth_setting_scrollview);
		// 将 ScrollView 滚动到顶端
		scrollView.smoothScrollTo(0, 0);

		styleText = (TextView) findViewById(R.id.ticket_style_text);
		bluetoothButton = (ImageButton) findViewById(R.id.bluetooth_switch_button);
		bluetoothButton.setOnClickListener(this);
		printButton = (Button) findViewById(R.id.print_text_button);
		printButton.setOnClickListener(this);
		// 标题
		backButton = (ImageButton) findViewById(R.id.titleview_back_button);
		helpText = (TextView) findViewById(R.id.printer_help_text);
		backButton.setOnClickListener(this);
		helpText.setOnClickListener(this);
		// 自动打印
		autoPrintImage = (ImageView) findViewById(R.id.auto_print_image);
		autoPrintImage.setOnClickListener(this);
		// 打印份数
		copyCountLayout = (RelativeLayout) findViewById(R.id.copy_count_layout);
		copyCountLayout.setOnClickListener(this);
		// 打印纸样式
		styleLayout = (RelativeLayout) findViewById(R.id.ticket_style_layout);
		styleLayout.setOnClickListener(this);
		copyCountText = (TextView) findViewById(R.id.copy_count_text);
		totalText = (TextView) findViewById(R.id.total_print_text_button);
		deviceListView = (MostHeidhtListView) findViewById(R.id.bluetooth_device_list);
		// The adapter is only created once, so a repeated call keeps the existing adapter and
		// device list.
		if (deviceAdapter == null) {
			deviceAdapter = new BluetoothDeviceListAdapter(this, devices);
			deviceListView.setAdapter(deviceAdapter);
		}
		// 获得蓝牙适配器
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// 注册蓝牙广播
		discoveryReceiver = new BluetoothReceiver(this);
		// Besides the discovery start, found and finished actions, the filter takes ACL connect
		// and disconnect, so the receiver also sees connection changes.
		intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		registerReceiver(discoveryReceiver, intentFilter);
		// 服务
		WorkService.addHandler(workHandler = new ConnectHandler(this, this));

		// With no adapter at all, the else branch calls startDiscovery, which finishes the
		// activity; a disabled adapter gets the enable dialog instead.
		if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
			showEnableBluetoothDialog();
		} else {
			startDiscovery();
		}
	}

	/**
	 * The auto-print toggle is persisted here, so a change made on screen is saved only when the
	 * activity stops.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		preferences.putBoolean(AppConstants.autoPrintKey, autoPrint);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one used to open PrintPreviewActivity, which returns its style
		// label under "style"; the label is shown whatever the result code.
		switch (requestCode) {
		// 如果是打印纸样式设置
		case 0:
			styleText.setText(data.getStringExtra("style"));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public final void onResumed() {
	}

	@Override
	public final boolean processMessage() {
		return false;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.titleview_back_button:
			handleBackPressed();
			break;
		case R.id.printer_help_text:
			intent.setClass(this, PrinterHelpActivity.class);
			startActivity(intent);
			break;
		// 自动打印
		case R.id.auto_print_image:
			// Flips the flag and its checkbox image together; the new value is saved in onStop.
			if (!autoPrint) {
				autoPrintImage.setImageResource(R.drawable.photo_chacked);
				autoPrint = true;
			} else {
				autoPrintImage.setImageResource(R.drawable.photo_normal);
				autoPrint = false;
			}
			break;
		// 打印份数
		case R.id.copy_count_layout:
			// The popup and its list view are built on the first click and reused afterwards.
			if (copyCountPopup == null) {
				View copyCountView = getLayoutInflater().inflate(
						R.layout.bluetooth_copy_count_popup, null);
				copyCountListView = (ListView) copyCountView
						.findViewById(R.id.bluetooth_copy_count_popup_listview);
				copyCountPopup = new PopupWindow(copyCountView,
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			// Focusable and outside-touchable with a transparent background, so a touch outside
			// the popup closes it.
			copyCountPopup.setFocusable(true);
			copyCountPopup.setOutsideTouchable(true);
			copyCountPopup.setBackgroundDrawable(new ColorDrawable(
					android.graphics.Color.TRANSPARENT));
			copyCountPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			// 加载数据
			ArrayList<String> items = new ArrayList<String>();
			// Six rows: counts 1 to 5, then a cancel entry last; the same list goes to the click
			// listener, so row positions match the items.
			items.add("1份");
			items.add("2份");
			items.add("3份");
			items.add("4份");
			items.add("5份");
			items.add("取消");
			StringListAdapter copyCountAdapter = new StringListAdapter(this,
					items);
			copyCountListView.setAdapter(copyCountAdapter);
			copyCountListView.setOnItemClickListener(new DeviceItemClickListener(this,items));
			break;
		// 打印纸样式
		case R.id.ticket_style_layout:
			// Request code 0 here is what onActivityResult matches to update styleText.
			intent.setClass(this, PrintPreviewActivity.class);
			startActivityForResult(intent, 0);
			break;
		// Same choice as at startup: ask to enable Bluetooth when it is off, otherwise rescan.
		case R.id.bluetooth_switch_button:
			if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
				showEnableBluetoothDialog();
			} else {
				startDiscovery();
			}
			break;
		case R.id.print_text_button:
			// With the "0" default, an unset style prints in the small style here, while initData
			// shows no label for it.
			String style = preferences.getString(AppConstants.ticketStyleKey, "0");
			// printTestPage must run first: it assigns printManager and binds the sample receipt
			// that printReceipt then prints.
			printTestPage();
			printManager.printReceipt(style);
			break;
		default:
			break;
		}
	}

	/**
	 * Not cancelable, so back and outside touches do nothing; only the two button listeners act on
	 * it.
	 */
	private void showEnableBluetoothDialog() {
		Dialog dialog = new Dialog(BluetoothSettingActivity.this,
				R.style.NoTitleDialog);
		dialog.setContentView(R.layout.general_toast_dialog);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		((TextView) window.findViewById(R.id.app_dialog_message))
				.setText("连接打印机需要开启蓝牙");
		window.findViewById(R.id.app_dialog_button)
				.setBackgroundResource(R.color.dialog_btn_emphasis_selector);
		window.findViewById(R.id.app_dialog_button).setOnClickListener(
				new OpenSettingsListener(this, dialog));
		window.findViewById(R.id.app_dialog_cancel_button).setOnClickListener(
				new DismissClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Starts a fresh scan; without a Bluetooth adapter, or when enable() fails, the activity
	 * finishes instead.
	 */
	private void startDiscovery() {
		if (bluetoothAdapter == null) {
			finish();
			return;
		}

		if (!bluetoothAdapter.isEnabled()) {
			// enable() only starts turning Bluetooth on, so the loop spins until isEnabled reports
			// true before scanning.
			if (bluetoothAdapter.enable()) {
				// 等待蓝牙开启完成
				while (true) {
					if (bluetoothAdapter.isEnabled())
						break;
				}
				Log.v(TAG, "Enable BluetoothAdapter");
			} else {
				finish();
				return;
			}
		}
		// Any running scan is cancelled and old results are cleared, so entries from an earlier
		// scan don't remain in the list.
		bluetoothAdapter.cancelDiscovery();
		devices.clear();
		deviceAdapter.notifyDataSetChanged();
		showProgressCancelable("正在扫描设备，请稍后...");
		bluetoothAdapter.startDiscovery();
	}

	/**
	 * Undoes what initListeners set up: the receiver, the WorkService handler and any running
	 * scan.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消广播
		if (discoveryReceiver != null)
			unregisterReceiver(discoveryReceiver);

		WorkService.removeHandler(workHandler);

		if (bluetoothAdapter != null) {
			if (bluetoothAdapter.isDiscovering())
				bluetoothAdapter.cancelDiscovery();
		}
	}

	/**
	 * Looks the row up with getChildAt, which indexes visible child views, so position must be a
	 * visible row. The flag is applied inverted: false shows the selected image with tag "true",
	 * and true shows the unselected image with tag "false".
	 */
	public final void setItemChecked(final int position, final boolean checked) {
		RelativeLayout layout = (RelativeLayout) deviceListView
				.getChildAt(position);
		ImageView imageView = (ImageView) layout
				.findViewById(R.id.choose_imageview);
		if (!checked) {
			imageView.setTag("true");
			imageView.setImageResource(R.drawable.bluetooth_select);
		} else {
			imageView.setTag("false");
			imageView.setImageResource(R.drawable.bluetooth_unselect);
		}
	}

	/**
	 * Linear scan for the first device whose "address" entry equals address, returning -1 when
	 * none matches; address must not be null, since equals is called on it.
	 */
	public final int indexOfAddress(final String address) {

		for (int i = 0; i < devices.size(); i++) {
			Map<String, String> map = devices.get(i);
			if (address.equals(map.get("address")))
				return i;
		}

		return -1;
	}

	/**
	 * Static, so every instance shares it; initListeners sets it to a new ConnectHandler and
	 * onDestroy removes it from WorkService.
	 */
	private static Handler workHandler = null;

	/**
	 * Builds a fixed sample receipt and binds it to the PrintManager singleton, which is also
	 * stored in printManager.
	 */
	private void printTestPage() {
		PrintBean printBean = new PrintBean();
		// 设置打印内容
		printBean.dazhi_start_title = "示例商城\n\n";
		printBean.store_title = "示例小店\n";
		printBean.dotted_line = "－－－－－－－－－－－－－－－－\n";
		printBean.order_time = "下单时间：2015-07-29 15:30:20\n";
		printBean.good_name = "货品名称";
		printBean.good_count = "数量";
		printBean.good_price = "小计";
		// 设置商品列表
		goodsList = new ArrayList<PrintGoodsDetailBean>();
		// Three identical rows with the same item, count and price.
		for (int i = 0; i < 3; i++) {
			PrintGoodsDetailBean goodsDetailBean = new PrintGoodsDetailBean();
			goodsDetailBean.count = "x100";
			goodsDetailBean.price = "999.99";
			goodsDetailBean.name = "矿泉水";
			goodsList.add(goodsDetailBean);
		}
		// 设置商品列表
		printBean.printGoodsDetailBeanList = goodsList;
		// 设置订单汇总
		PrintTotalBean printTotalBean = new PrintTotalBean();
		// The totals are fixed text, not computed from the rows above.
		printTotalBean.delivery_name = "配送费";
		printTotalBean.delivery_price = "0元";
		printTotalBean.total_name = "商品合计";
		printTotalBean.total_price = "12元";
		printTotalBean.pay_style_name = "支付类型";
		printTotalBean.pay_style = "货到付款";
		printTotalBean.pay_money_name = "应收现金";
		printTotalBean.pay_money = "999.99元";
		printBean.printTotalBean = printTotalBean;
		// 设置收货人信息
		printBean.name = "姓名  ";
		printBean.mobile = "13000000000\n";
		printBean.address = "示例路1号101\n";
		printBean.remark = "备注：送到楼上！\n";
		printBean.dazhi_end_title = "示例商城\n\n\n\n\n";
		printBean.strBlog = "";
		printBean.strDZActive = "";

		printManager = PrintManager.getInstance();
		printManager.bind(this, printBean);
	}

}
