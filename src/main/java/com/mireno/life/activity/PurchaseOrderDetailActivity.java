/*
 * Shows one purchase order. initData posts a detail request with the order number from the intent,
 * and handleResult fills a header and a footer around an expanded list of products grouped by
 * supplier. The order's status, pay status and payment type decide which of the cancel, pay,
 * receive and buy-again buttons are visible. Each button opens a confirmation dialog whose buttons
 * get listener objects built with this activity and the dialog. Later replies handled by
 * handleResult either finish the screen with result 101, 102 or 103 or hand a payment request to
 * the WeChat API. The static helpers at the end issue the complete, pay and cancel requests and
 * change the cart.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mireno.life.LiftApplication;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.SettleDeliveryAdapter;
import com.mireno.life.bean.PurchaseHotProductBean;
import com.mireno.life.bean.PurchaseOrderDetailBean;
import com.mireno.life.bean.PurchaseOrderPayBean;
import com.mireno.life.bean.PurchaseSettleOrderBean;
import com.mireno.life.bean.PurchaseSettleOrderBeanBase;
import com.mireno.life.db.DBInstance;
import com.mireno.life.event.ConfigHolder;
import com.mireno.life.event.CacheEntry;
import com.mireno.life.event.DeviceInfo;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.BaseResultParser;
import com.mireno.life.parser.PurchaseOrderCompleteParser;
import com.mireno.life.parser.PurchaseOrderDetailParser;
import com.mireno.life.parser.PurchaseOrderPayParser;
import com.mireno.life.request.OrderRequestBody;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOrderDetailActivity extends BaseActivity{
	private TitleView titleView;
	private View headerView;
	private View footerView;
	private TextView orderStatusText;
	private TextView statusNameText;
	private TextView shopNameText;
	private TextView shopAddressText;
	private TextView shopMobileText;
	private TextView paymentTypeText;
	private TextView orderTimeText;
	private TextView productPriceText;
	private TextView shipmentText;
	private TextView balancePriceText;
	private TextView pointDiscountText;
	private TextView priceText;
	private Button cancelButton;
	private Button payButton;
	private Button receiveButton;
	private Button clearCartButton;
	private PullToRefreshExpandableListView expandableListView;
	/**
	 * Created in handleResult only when the detail lists at least one supplier group.
	 */
	private SettleDeliveryAdapter expandableListAdapter;
	private IWXAPI wxApi;
	/**
	 * Read from the AppConstants.orderIdKey extra in initData and sent as the order id in the
	 * detail request.
	 */
	String orderNo;
	
	/**
	 * Stays null until a code-69 response arrives; the dial branch of onClick checks this before
	 * reading the supplier number.
	 */
	private PurchaseOrderDetailBean orderDetail;
	/**
	 * Set only from a non-empty detail list; addOrderProductsToCart reads it and does nothing
	 * while it is null.
	 */
	ArrayList<PurchaseSettleOrderBeanBase> supplyProducts;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_purchaseorderdetail);
	}
	
	@Override
	public void handleResult(ResponseMessage resp, Object obj) {
		// Code 69 carries the order detail. Every header and footer text is filled before any
		// button visibility is decided, and the footer price text is read again later by the
		// code-71 branch.
		if(resp.code == 69){
			orderDetail = (PurchaseOrderDetailBean)obj;
			
			orderStatusText.setText(getString(R.string.order_no, orderDetail.orderno));
			statusNameText.setText(orderDetail.statusname);
			shopNameText.setText(getString(R.string.shop_name, orderDetail.shopname));
			shopAddressText.setText(getString(R.string.shop_address, orderDetail.shopaddress));
			shopMobileText.setText(getString(R.string.shop_mobile, orderDetail.shopmobile));
			paymentTypeText.setText(getString(R.string.payment_type, orderDetail.paymenttypename));
			orderTimeText.setText(getString(R.string.order_time, orderDetail.ordertime));
			productPriceText.setText(orderDetail.productprice);
			shipmentText.setText(orderDetail.shipment);
			balancePriceText.setText(orderDetail.balanceprice);
			pointDiscountText.setText(orderDetail.pointdiscount);
			priceText.setText(orderDetail.price);
			
			// Visibility is set in passes, and later passes override earlier ones. Status 0 shows
			// cancel and pay only when payStatus is 0, status 1 shows only receive and status 2
			// shows only buy-again. Payment type 1 then hides cancel and pay whatever the status.
			// Example: status 0, payStatus 0, paymentType 1 hides all four buttons. Any other
			// status leaves the buttons as they were.
			int orderStatus = orderDetail.status;
			int payStatus = orderDetail.paystatus;
			int paymentType = orderDetail.paymenttype;
			
			if(orderStatus == 0){
				if(payStatus == 0){
					cancelButton.setVisibility(View.VISIBLE);
					payButton.setVisibility(View.VISIBLE);
				}else{
					cancelButton.setVisibility(View.GONE);
					payButton.setVisibility(View.GONE);
				}
				receiveButton.setVisibility(View.GONE);
				clearCartButton.setVisibility(View.GONE);
			}
			
			if(orderStatus == 1){
				cancelButton.setVisibility(View.GONE);
				payButton.setVisibility(View.GONE);
				receiveButton.setVisibility(View.VISIBLE);
				clearCartButton.setVisibility(View.GONE);
			}
			
			if(orderStatus == 2){
				clearCartButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.GONE);
				payButton.setVisibility(View.GONE);
				receiveButton.setVisibility(View.GONE);
			}
			
			if(paymentType == 1){
				cancelButton.setVisibility(View.GONE);
				payButton.setVisibility(View.GONE);
			}
			
			// An empty supplier list keeps any earlier adapter. Otherwise a new adapter is set and
			// every group is expanded, counting groups through the list's own adapter.
			if(orderDetail.supplyproduct.size() > 0){
				supplyProducts = orderDetail.supplyproduct;
				expandableListAdapter = new SettleDeliveryAdapter(PurchaseOrderDetailActivity.this, supplyProducts);
				expandableListView.getRefreshableView().setAdapter(expandableListAdapter);
				for(int i = 0; i < expandableListView.getRefreshableView().getExpandableListAdapter().getGroupCount(); i++){
					expandableListView.getRefreshableView().expandGroup(i);
				}
			}
			dismissProgress();
		}
		// Code 56 ends the screen with result 101 and code 70 with result 103.
		if(resp.code == 56){
			dismissProgress();
			setResult(101);
			finish();
		}
		if(resp.code == 70){
			dismissProgress();
			setResult(103);
			finish();
		}
		if(resp.code == 71){
			dismissProgress();
			PurchaseOrderPayBean purchaseOrderPayBean = (PurchaseOrderPayBean) obj;
			// The price comes from the footer text, not the bean, and text that fails to parse
			// leaves price at 0. Example: "0.00" or unparseable text gives result 102 and finish
			// with no payment, while "12.50" sends the PayReq.
			String priceStr = priceText.getText().toString().trim();
			float price = 0;
			try{
				price = Float.parseFloat(priceStr);
			}catch(Exception e){
				e.printStackTrace();
			}
			if(price <= 0){
				setResult(102);
				finish();
			}else{
				PayReq req = new PayReq();
				req.appId = purchaseOrderPayBean.appid;
				req.partnerId = purchaseOrderPayBean.partnerid;
				req.prepayId = purchaseOrderPayBean.prepayid;
				req.nonceStr = purchaseOrderPayBean.noncestr;
				req.timeStamp = purchaseOrderPayBean.timestamp;
				req.packageValue = "Sign=WXPay";
				req.sign = purchaseOrderPayBean.sign;
				wxApi.sendReq(req);
			}
		}
	}
	
	@Override
	public void handleError(ResponseMessage resp, String msg) {
		super.handleError(resp, msg);
	}

	@Override
	public boolean processMessage() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_btn:
			handleBackPressed();
			break;
		// ACTION_DIAL with a tel: URI opens the dialer with the supplier number filled in; it does
		// not place the call.
		case R.id.right_img_btn:
			Intent intent = new Intent();
			intent.setAction("android.intent.action.DIAL");
			// orderDetail is set only by the detail response, so dialing does nothing until that
			// response has arrived.
			if(orderDetail == null){
				break;
			}
			intent.setData(Uri.parse("tel:" + orderDetail.supplymobile));
			startActivity(intent);
			break;
		// Each dialog is non-cancelable, so the back key does not dismiss it; its confirm and
		// cancel buttons each get their own listener object.
		case R.id.order_receive_btn:
		{
			final Dialog dialog = new Dialog(PurchaseOrderDetailActivity.this, R.style.dialog);
	    	dialog.setContentView(R.layout.component_tip_choice);
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			((TextView)window.findViewById(R.id.tip_message)).setText("确定收到货品吗？");
			window.findViewById(R.id.confirm_btn).setBackgroundResource(R.color.green_background);
			window.findViewById(R.id.confirm_btn).setOnClickListener(new PurchaseOrderDetailRefreshListener(this, dialog));
			window.findViewById(R.id.cancel_btn).setOnClickListener(new PurchaseOrderDetailCancelListener(this, dialog));
			dialog.show();
		}
			break;
		case R.id.order_cancel_btn:
		{
			final Dialog dialog = new Dialog(PurchaseOrderDetailActivity.this, R.style.dialog);
	    	dialog.setContentView(R.layout.component_tip_choice);
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			((TextView)window.findViewById(R.id.tip_message)).setText("确定要取消订单吗？");
			window.findViewById(R.id.confirm_btn).setBackgroundResource(R.color.green_background);
			window.findViewById(R.id.confirm_btn).setOnClickListener(new PurchaseOrderDetailRetryListener(this, dialog));
			window.findViewById(R.id.cancel_btn).setOnClickListener(new PurchaseOrderDetailDismissPanelListener(this, dialog));
			dialog.show();
		}
			break;
		// Unlike the other dialogs, this one also relabels both buttons.
		case R.id.order_pay_btn:
		{
			final Dialog dialog = new Dialog(PurchaseOrderDetailActivity.this, R.style.dialog);
	    	dialog.setContentView(R.layout.component_tip_choice);
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			((TextView)window.findViewById(R.id.tip_message)).setText("确定要支付订单吗？");
			window.findViewById(R.id.confirm_btn).setBackgroundResource(R.color.green_background);
			((Button)window.findViewById(R.id.confirm_btn)).setText("确定");
			((Button)window.findViewById(R.id.cancel_btn)).setText("取消");
			window.findViewById(R.id.confirm_btn).setOnClickListener(new PurchaseOrderDetailReloadListener(this, dialog));
			window.findViewById(R.id.cancel_btn).setOnClickListener(new PurchaseOrderDetailHideListener(this, dialog));
			dialog.show();
		}
			break;
		// Buy-again checks the local cart database first. A null or empty findAll counts as an
		// empty cart, and each case shows a different prompt with its own pair of listeners.
		case R.id.order_clearcart_btn:
		{
			// The local variable has the same name as its class, so DBInstance on the next line
			// refers to this instance.
			DBInstance DBInstance = new DBInstance(this.getApplicationContext());
			List<PurchaseHotProductBean> hotProductBeans = DBInstance.findAll();
			boolean isCartHasProducts = false;
			if(hotProductBeans != null && hotProductBeans.size() > 0){
				isCartHasProducts = true;
			}
			if(isCartHasProducts){
				final Dialog dialog = new Dialog(PurchaseOrderDetailActivity.this, R.style.dialog);
		    	dialog.setContentView(R.layout.component_tip_choice);
				dialog.setCancelable(false);
				Window window = dialog.getWindow();
				((TextView)window.findViewById(R.id.tip_message)).setText("清空购物车，购物车中有商品，清空后才能继续购买");
				window.findViewById(R.id.confirm_btn).setBackgroundResource(R.color.green_background);
				window.findViewById(R.id.confirm_btn).setOnClickListener(new PurchaseOrderDetailResetCartListener(this, dialog));
				window.findViewById(R.id.cancel_btn).setOnClickListener(new PurchaseOrderDetailCloseDialogListener(this, dialog));
				dialog.show();
			}else{
				final Dialog dialog = new Dialog(PurchaseOrderDetailActivity.this, R.style.dialog);
		    	dialog.setContentView(R.layout.component_tip_choice);
				dialog.setCancelable(false);
				Window window = dialog.getWindow();
				((TextView)window.findViewById(R.id.tip_message)).setText("确认要再次购买吗？");
				window.findViewById(R.id.confirm_btn).setBackgroundResource(R.color.green_background);
				window.findViewById(R.id.confirm_btn).setOnClickListener(new PurchaseOrderDetailCartListener(this, dialog));
				window.findViewById(R.id.cancel_btn).setOnClickListener(new PurchaseOrderDetailDismissListener(this, dialog));
				dialog.show();
			}
		}
			break;
		}
	}
	
	@Override
	public void handleEvent(Object event) {
		// Any DeviceInfo event finishes the screen with result 102, the same code the code-71
		// branch returns when the price is 0.
		if(event instanceof DeviceInfo){
			setResult(102);
	        finish();
		}
	}

	@Override
	public void initData() {
		// handleResult dismisses this loading indicator after filling the views for code 69.
		showLoading();
		Intent intent = getIntent();
		orderNo = intent.getStringExtra(AppConstants.orderIdKey);
		HttpHelper.postEntity(PurchaseOrderDetailActivity.this, new OrderRequestBody().buildUrl(AppConstants.supplyProOrderDetailUrl),
				OrderRequestBody.buildOrderIdRequest(orderNo), new PurchaseOrderDetailParser());
	}
	
	/**
	 * The cancel button belongs to the footer layout, so it is looked up through footerView after
	 * inflation. The other buttons come from the activity layout.
	 */
	@Override
	public void initListeners() {
		titleView = (TitleView) findViewById(R.id.title_view);
		payButton = (Button) findViewById(R.id.order_pay_btn);
		receiveButton = (Button) findViewById(R.id.order_receive_btn);
		clearCartButton = (Button) findViewById(R.id.order_clearcart_btn);
		titleView.setLeftBtnClick(this);
		titleView.setRightBtnClick(this);
		payButton.setOnClickListener(this);
		receiveButton.setOnClickListener(this);
		clearCartButton.setOnClickListener(this);
		ImageButton rightButton = (ImageButton) titleView.findViewById(R.id.right_img_btn);
		rightButton.setImageResource(R.drawable.title_call_selector);
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
		
		headerView = View.inflate(PurchaseOrderDetailActivity.this, R.layout.header_orderdetail, null);
		orderStatusText = (TextView) headerView.findViewById(R.id.order_status_text);
		statusNameText = (TextView) headerView.findViewById(R.id.order_status_name_text);
		shopNameText = (TextView) headerView.findViewById(R.id.shop_name_text);
		shopAddressText = (TextView) headerView.findViewById(R.id.shop_address_text);
		shopMobileText = (TextView) headerView.findViewById(R.id.shop_mobile_text);
		paymentTypeText = (TextView) headerView.findViewById(R.id.order_payment_type_text);
		orderTimeText = (TextView) headerView.findViewById(R.id.order_time_text);
		
		footerView = View.inflate(PurchaseOrderDetailActivity.this, R.layout.footer_orderdetailfooterview, null);
		productPriceText = (TextView) footerView.findViewById(R.id.order_payprice_text);
		shipmentText = (TextView) footerView.findViewById(R.id.order_shipment_text);
		balancePriceText = (TextView) footerView.findViewById(R.id.order_balance_pay_text);
		pointDiscountText = (TextView) footerView.findViewById(R.id.order_point_discount_text);
		priceText = (TextView) footerView.findViewById(R.id.order_real_pay_text);
		cancelButton = (Button) footerView.findViewById(R.id.order_cancel_btn);
		cancelButton.setOnClickListener(this);
		
		expandableListView = (PullToRefreshExpandableListView) findViewById(R.id.orderdetail_expand_list);
		// Header and footer are attached here, before handleResult sets an adapter, as older
		// Android versions require for ListView headers.
		expandableListView.getRefreshableView().addHeaderView(headerView);
		expandableListView.getRefreshableView().addFooterView(footerView);
		// DISABLED turns off pull-to-refresh, so the wrapper works as a plain expandable list.
		expandableListView.setMode(Mode.DISABLED);
		expandableListView.getRefreshableView().setOnGroupClickListener(new PurchaseOrderGroupClickListener(this));
		
		// handleResult sends the code-71 PayReq through this instance.
		wxApi = WXAPIFactory.createWXAPI(this, AppConstants.wxAppId, true);
        wxApi.registerApp(AppConstants.wxAppId);
	}

	@Override
	public void onResumed() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	// The following helpers are called from the dialog listeners
	static void completeOrder(PurchaseOrderDetailActivity activity, String orderNo) {
		HttpHelper.postEntity(activity, new OrderRequestBody().buildUrl(AppConstants.supplyProOrderCompleteUrl),
				OrderRequestBody.buildOrderCompleteRequest(orderNo), new PurchaseOrderCompleteParser());
	}

	// Puts every product of this order back into the cart
	static void addOrderProductsToCart(PurchaseOrderDetailActivity activity) {
		// For each supplier group and each of its products, a new cart bean takes supplier id and
		// alias from the group and all other fields from the product, with the quantity from
		// getAmout. Example: groups of 3 and 2 products give 5 addToCart calls.
		if(activity.supplyProducts != null){
			for(int i = 0; i < activity.supplyProducts.size(); i++){
				PurchaseSettleOrderBeanBase supplyProduct = activity.supplyProducts.get(i);
				ArrayList<PurchaseSettleOrderBean> productList = supplyProduct.getProductlist();
				for(int j = 0; j < productList.size(); j++){
					PurchaseSettleOrderBean product = productList.get(j);
					PurchaseHotProductBean cartProduct = new PurchaseHotProductBean();
					cartProduct.setSupplyid(supplyProduct.getSupplyid());
					cartProduct.setAlias(supplyProduct.getAlias());
					cartProduct.setProductid(product.getProductid());
					cartProduct.setName(product.getName());
					cartProduct.setModel(product.getModel());
					cartProduct.setImgurl(product.getImgurl());
					cartProduct.setPrice(product.getPrice());
					cartProduct.setOprice(product.getOprice());
					cartProduct.setStock(product.getStock());
					cartProduct.setLimitamount(product.getLimitamount());
					cartProduct.setMinamount(product.getMinamount());
					cartProduct.setStartdate(product.getStartdate());
					cartProduct.setEnddate(product.getEnddate());
					cartProduct.setExpirydate(product.getExpirydate());
					cartProduct.setSelectedNum(product.getAmout());
					LiftApplication.getInstance().addToCart(cartProduct);
					// Posted once per product added, inside the inner loop, not once after the
					// whole order.
					de.greenrobot.event.EventBus.getDefault().post(new ConfigHolder());
				}
			}
		}
	}

	static void payOrder(PurchaseOrderDetailActivity activity, String orderNo) {
		// Uses the same pay URL as the repay request in PurchaseHomeActivity but parses the reply
		// with PurchaseOrderPayParser.
		HttpHelper.postEntity(activity, new OrderRequestBody().buildUrl(AppConstants.supplyProOrderPayUrl),
				OrderRequestBody.buildOrderTokenRequest(orderNo), new PurchaseOrderPayParser());
	}

	static void cancelOrder(PurchaseOrderDetailActivity activity, String orderNo) {
		// The reply to the cancel request is parsed with the generic BaseResultParser.
		HttpHelper.postEntity(activity, new OrderRequestBody().buildUrl(AppConstants.supplyProOrderCancelUrl),
				OrderRequestBody.buildOrderCancelRequest(orderNo), new BaseResultParser());
	}

	static void clearCartAndNotify() {
		// Clears the cart, then posts ConfigHolder and then CacheEntry. It needs no activity and
		// touches only application state and the event bus.
		LiftApplication.getInstance().clearCart();
		de.greenrobot.event.EventBus.getDefault().post(new ConfigHolder());
		de.greenrobot.event.EventBus.getDefault().post(new CacheEntry());
	}
}
