/*
 * Confirmation screen for a purchase order. The serialized order list from the intent is posted
 * for settlement. The settlement result fills in the shop details, the product rows with a total
 * row at the end, and the payment types with the first one preselected. The submit button asks for
 * confirmation in a dialog and then posts the same order list with the chosen payment type id. On
 * success the purchase record screen opens and this screen returns RESULT_OK. The right title
 * button dials the service hotline.
 */
package com.mireno.life.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.PayTypeAdapter;
import com.mireno.life.adapter.PurchaseOrderAdapter;
import com.mireno.life.bean.PayTypeBean;
import com.mireno.life.bean.PurchaseOrder;
import com.mireno.life.bean.PurchaseOrderAccountBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.OrderSubmitParser;
import com.mireno.life.parser.PurchaseOrderAccountParser;
import com.mireno.life.request.OrderRequestBody;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购订单确认页 
 * 
 */
public class PurchaseDetailActivity extends BaseActivity {

	// 商品列表
	private ListView productListView;

	// 门店地址
	private TextView shopAddressText;

	// 门店电话
	private TextView shopMobileText;

	// 门店名称
	private TextView shopNameText;

	// 总价
	private TextView totalText;

	// 订单价格
	private TextView priceText;

	// 提交订单按钮
	private TextView submitButton;

	// 付款方式列表
	private ListView payTypeListView;

	private TitleView titleView;
	
	/**
	 * Made visible once settlement data has arrived.
	 */
	private ScrollView contentScroll ;
	// 订单列表
	List<PurchaseOrder> purchaseOrders;
	// 商品列表详细数据
	private PurchaseOrderAccountBean orderAccount;

	// 购物车列表
	private List<PurchaseOrder> orderItems = new ArrayList<PurchaseOrder>();

	// 支付方式数据
	private List<PayTypeBean> payTypes = new ArrayList<PayTypeBean>();

	// 支付方式适配器
	PayTypeAdapter payTypeAdapter;

	// 当前选择的支付方式
	private PayTypeBean selectedPayType;

	private PurchaseOrderAdapter productAdapter;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_purchase_detail);

	}

	@Override
	public void initData() {
		showLoading();
		// Kept for the whole screen, because the same list is sent again when the order is
		// submitted.
		purchaseOrders = (List<PurchaseOrder>) getIntent().getSerializableExtra("purchase_order_list");
		HttpHelper.postEntity(
				this,
				new OrderRequestBody().buildUrl(AppConstants.supplyOrderDealUrl),
				OrderRequestBody.buildOrderCartRequest(purchaseOrders),
				new PurchaseOrderAccountParser());
	}

	@Override
	public void initListeners() {
		titleView = (TitleView) findViewById(R.id.tv_title);
		titleView.setLeftBtnClick(this);
		// The title's right button is reused as a phone button with a telephone icon.
		ImageButton phoneBtn  = (ImageButton) titleView.findViewById(R.id.ib_right);
		phoneBtn.setImageResource(R.drawable.icon_telephone);
		phoneBtn.setOnClickListener(this);
		phoneBtn.setVisibility(View.VISIBLE);
		
		contentScroll = (ScrollView) findViewById(R.id.layout_order_content);

		priceText = (TextView) findViewById(R.id.text_order_price);
		shopNameText = (TextView) findViewById(R.id.text_shop_name);
		shopAddressText = (TextView) findViewById(R.id.text_deliver_address);
		shopMobileText = (TextView) findViewById(R.id.text_shop_mobile);
		totalText = (TextView) findViewById(R.id.text_total_amount);
		submitButton = (TextView) findViewById(R.id.text_submit_order);
		submitButton.setOnClickListener(this);

		// 购物车商品
		productListView = (ListView) findViewById(R.id.list_order_products);
		// 付款方式
		payTypeListView = (ListView) findViewById(R.id.list_order_pay_type);
		// Single choice mode allows only one payment row to be checked at a time.
		payTypeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	@Override
	public void onResumed() {

	}

	/**
	 * 处理返回结果
	 */
	@Override
	public void handleResult(ResponseMessage response, Object keyHolder) {
		// 订单结算信息
		if (response.code == 55) {
			orderAccount = (PurchaseOrderAccountBean) keyHolder;
			contentScroll.setVisibility(View.VISIBLE);
			shopNameText.setText(getString(R.string.text_shop_na,
					orderAccount.shopname));
			shopAddressText.setText(getString(R.string.text_deliver_address,
					orderAccount.shopaddress));
			shopMobileText.setText(getString(R.string.text_shop_mobile,
					orderAccount.shopmobile));
			// The product adapter is set only when the cart has items; an empty cart leaves the
			// list without an adapter.
			if (orderAccount.productcart.size() > 0) {
				orderItems.clear();
				// The total row is a PurchaseOrder that carries only the settlement price, added
				// after all products so that it shows last.
				PurchaseOrder orderTotal = new PurchaseOrder();
				orderTotal.price = orderAccount.price;
				orderItems.addAll(orderAccount.productcart);
				orderItems.add(orderTotal);
				productAdapter = new PurchaseOrderAdapter(this, orderItems);
				productListView.setAdapter(productAdapter);
			}
			
			if (orderAccount.payTypeList.size() > 0) {
				payTypes.clear();
				payTypes.addAll(orderAccount.payTypeList);
				// The first payment type is marked selected for display. Submitting reads the
				// choice through getSelectedPayTypeId from the adapter, not from this field.
				selectedPayType = orderAccount.payTypeList.get(0);
				selectedPayType.isSelected=true;
				payTypeAdapter = new PayTypeAdapter(this, payTypes);
				payTypeListView.setAdapter(payTypeAdapter);
			}

			dismissProgress();
		// 订单提交成功
		} else if (response.code == 54) {
			dismissProgress();
			// Opens the purchase records, reports RESULT_OK to the caller, then closes.
			startActivity(new Intent(PurchaseDetailActivity.this,PurchaseRecordActivity.class));
			setResult(Activity.RESULT_OK);
			finish();
		}

	}

	@Override
	public void handleError(ResponseMessage response, String errorMsg) {
		super.handleError(response, errorMsg);
	}

	@Override
	public boolean handleMessage(Message message) {
		return false;
	}

	@Override
	public boolean processMessage() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left:
			handleBackPressed();
			break;
		case R.id.ib_right:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL opens the dialer with the hotline filled in; the user still has to place
			// the call.
			intent.setData(Uri.parse("tel:" + AppConstants.serviceHotline));
			startActivity(intent);
			break;
		case R.id.text_submit_order:
			final Dialog confirmDialog = new Dialog(PurchaseDetailActivity.this,
					R.style.DialogStyle3D);
			confirmDialog.setContentView(R.layout.dialog_prompt);
			// The dialog is not cancelable, so it closes only through its OK or cancel button.
			confirmDialog.setCancelable(false);
			// 获取对话框上各个组件
			Window dialogWindow = confirmDialog.getWindow();
			final TextView msgLabel = (TextView) dialogWindow
					.findViewById(R.id.text_content);
			msgLabel.setText("确定要提交订单吗?");
			final View okBtn = dialogWindow
					.findViewById(R.id.txt_ok);
			okBtn.setBackgroundResource(R.color.white);
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
					showLoading();
					// Sends the order list that came from the intent, not the rows shown on
					// screen, together with the payment id read at the moment of confirmation.
					submitOrder(purchaseOrders, getSelectedPayTypeId());
				}
			});

			final View cancelBtn = dialogWindow
					.findViewById(R.id.txt_cancel);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
				}
			});
			confirmDialog.show();

			break;

		}
	}

	/**
	 * 当前选中的支付方式id，未选择时为空串
	 */
	String getSelectedPayTypeId() {
		// Returns an empty string both when no payment types were loaded, so there is no adapter,
		// and when the adapter reports no selection.
		PayTypeBean payType = payTypeAdapter != null ? payTypeAdapter.getSelectedPayType() : null;
		return payType != null ? payType.id : "";
	}

	/**
	 * 提交采购订单
	 */
	void submitOrder(List<PurchaseOrder> orders, String payTypeId) {
		// The answer is handled in handleResult; on the success path the screen closes.
		HttpHelper.postEntity(PurchaseDetailActivity.this, new OrderRequestBody().buildUrl(AppConstants.supplyOrderCreateUrl),
				OrderRequestBody.formatChargOrderParams(orders, payTypeId),
				new OrderSubmitParser());
	}

}
