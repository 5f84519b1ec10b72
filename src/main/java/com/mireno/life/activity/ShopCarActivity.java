/*
 * Shopping cart screen that rebuilds the cart from the products in the local database, groups them
 * by supply id and shows one expandable group per supplier. Each group's children are its products
 * followed by one extra item whose price is the group total. After building the groups, it posts
 * the supply ids to fetch delivery details, which handleResult merges into the matching groups.
 * handleMessage recomputes the total shown at the bottom, and settling sends the selected products
 * with their amounts to the settle screen.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.adapter.PurchaseCartAdapter;
import com.mireno.life.bean.AliasBean;
import com.mireno.life.bean.PurchaseHomeItemBaseBean;
import com.mireno.life.bean.PurchaseHotProductBean;
import com.mireno.life.bean.PurchaseOrderRequestBean;
import com.mireno.life.db.DBInstance;
import com.mireno.life.event.CacheEntry;
import com.mireno.life.event.ConfigHolder;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.AliasListParser;
import com.mireno.life.request.OrderRequestBody;
import com.mireno.life.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarActivity extends BaseActivity {

	private ImageButton imageButton;
	private TextView clearText;
	private TextView settleText;

	private TextView priceTotal;
	/**
	 * Prints two decimals and at least one integer digit: 9.5 becomes 9.50, and 0.456 becomes
	 * 0.46.
	 */
	DecimalFormat df = new DecimalFormat("######0.00");

	// 可伸缩的ExpandableList
	private PullToRefreshExpandableListView mView;
	private PurchaseCartAdapter mAdapter;
	/**
	 * One entry per supplier: its type holds the supply id, and its content holds the products
	 * plus the trailing total item.
	 */
	private ArrayList<PurchaseHomeItemBaseBean<ArrayList<Object>>> parentList = new ArrayList<PurchaseHomeItemBaseBean<ArrayList<Object>>>();

	/**
	 * Supply ids that initData parses as integers and sends with the delivery request.
	 */
	private ArrayList<Integer> supplyIds = new ArrayList<Integer>();

	ArrayList<AliasBean> aliasArr = new ArrayList<AliasBean>();

	/**
	 * Emptying parentList before finish matters: onDestroy stores back whatever parentList still
	 * holds, so a cleared cart stores nothing.
	 */
	final void clearCart() {
		parentList.clear();
		mAdapter.notifyDataSetChanged();
		LiftApplication.getInstance().clearHotProducts();
		final ConfigHolder interceptMessage = new ConfigHolder();
		EventBus.getDefault().post(interceptMessage);
		finish();
	}

	/**
	 * 展开所有组
	 */
	private void expandAllGroups() {
		// The group count comes from the adapter already set on the list, so this must run after
		// setAdapter.
		for (int i = 0; i < mView.getRefreshableView().getExpandableListAdapter()
				.getGroupCount(); ++i) {
			mView.getRefreshableView().expandGroup(i);
		}
	}

	/**
	 * Builds one request per child with a selected number above zero, across all groups, with the
	 * amount as a decimal string; 3 selected gives amount "3".
	 */
	private ArrayList<PurchaseOrderRequestBean> buildRequestList() {
		final ArrayList<PurchaseOrderRequestBean> requestList = new ArrayList<PurchaseOrderRequestBean>();
		PurchaseOrderRequestBean purchaseOrderRequestBean;
		for (int i = 0; i < parentList.size(); i++) {

			final ArrayList<Object> childrenList = parentList.get(i).getContent();
			for (int j = 0; j < childrenList.size(); j++) {
				final PurchaseHotProductBean product = (PurchaseHotProductBean) childrenList
						.get(j);
				if (product.getSelectedNum() > 0) {
					purchaseOrderRequestBean = new PurchaseOrderRequestBean();
					purchaseOrderRequestBean.productid = product
							.getProductid();
					purchaseOrderRequestBean.amount = product.getSelectedNum() + "";
					requestList.add(purchaseOrderRequestBean);
				}
			}
		}
		return requestList;
	}

	/**
	 * Sums selected number times price over every child of every group, the trailing total items
	 * included.
	 */
	private double calculateTotal() {
		double priceTemp = 0d;
		// keeps the last successfully read price if getPrice() fails
		double orderPrice = 0;
		for (int i = 0; i < parentList.size(); i++) {

			final ArrayList<Object> childrenList = parentList.get(i).getContent();
			for (int j = 0; j < childrenList.size(); j++) {
				final PurchaseHotProductBean product = (PurchaseHotProductBean) childrenList
						.get(j);
				final int orderSelcet = product.selectedNum;
				try {
					orderPrice = product.getPrice();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// With quantities 2 and 1 at prices 2.5 and 4.0, the sum is 5.0 + 4.0 = 9.0.
				priceTemp += orderSelcet * orderPrice;

			}
		}
		return priceTemp;
	}

	private void updateTotalPrice() {
		final double val = calculateTotal();

		priceTotal.setText(df.format(val) + "元");
	}

	/**
	 * Static helper over one supplier's products; initData calls it before appending that group's
	 * total item.
	 */
	private static double computeTotal(ArrayList<PurchaseHotProductBean> products) {
		double price2014Temp = 0d;
		// keeps the last successfully read price if getPrice() fails
		double price = 0;

		for (int i = 0; i < products.size(); i++) {
			PurchaseHotProductBean product = products.get(i);
			int selectedNum = product.getSelectedNum();
			try {
				price = product.getPrice();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			price2014Temp += selectedNum * price;
		}
		return price2014Temp;
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_shop_car);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleResult(ResponseMessage responseMessage,
			Object obj) {
		// Only code 73, the delivery alias list, is handled here.
		if (responseMessage.code == 73) {
			aliasArr = (ArrayList<AliasBean>) obj;
			for (int i = 0; i < aliasArr.size(); i++) {
				AliasBean aliasBean = aliasArr.get(i);
				// The numeric sid becomes a string for comparison with the group type, so sid 12
				// matches type "12". The first matching group takes the delivery price,
				// free-shipment and shipment values, and the search stops there.
				String temp = aliasBean.sid + "";
				for (int j = 0; j < parentList.size(); j++) {
					PurchaseHomeItemBaseBean<ArrayList<Object>> itemBaseBean = parentList
							.get(j);
					if (temp.equals(itemBaseBean.getType())) {
						itemBaseBean.setDeliveryprice(aliasBean.deliveryprice);
						itemBaseBean.setFreeshipment(aliasBean.freeshipment);
						itemBaseBean.setShipment(aliasBean.shipment);
						break;
					}
				}
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			dismissLoading();
		}
	}

	@Override
	public final void handleEvent(Object event) {
		if (event instanceof CacheEntry) {
			clearCart();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void initData() {

		LiftApplication.getInstance();
		HashMap<String, PurchaseHomeItemBaseBean<ArrayList<Object>>> map = new HashMap<String, PurchaseHomeItemBaseBean<ArrayList<Object>>>();

		/*logic: init from database*/
		final List<PurchaseHotProductBean> hotProducts = new DBInstance(getApplicationContext())
				.findAll();

		/* step1. build parent purcase item*/
		for (int i = 0; i < hotProducts.size(); i++) {
			// Makes one group per product, keyed by supply id; a later product with the same id
			// replaces the earlier group, so each supply id ends with a single empty group.
			PurchaseHotProductBean product = hotProducts.get(i);
			ArrayList<Object> childItems = new ArrayList<Object>();
			PurchaseHomeItemBaseBean<ArrayList<Object>> purchaseHomeItemBaseBean = new PurchaseHomeItemBaseBean<ArrayList<Object>>();
			purchaseHomeItemBaseBean.setType(product.getSupplyid());
			purchaseHomeItemBaseBean.setName(product.getAlias());
			purchaseHomeItemBaseBean.setContent(childItems);
			map.put(product.getSupplyid(), purchaseHomeItemBaseBean);
		}

		/* step2. add children items for corresponding parent purcase item*/
		for (int i = 0; i < hotProducts.size(); i++) {
			// Adds each product to the group whose key equals its supply id; keys are unique, so
			// each product lands in exactly one group.
			PurchaseHotProductBean product = hotProducts.get(i);
			for (Map.Entry<String, PurchaseHomeItemBaseBean<ArrayList<Object>>> entry : map
					.entrySet()) {
				String supplyId = entry.getKey();
				if (supplyId.equals(product.getSupplyid())) {
					PurchaseHomeItemBaseBean<ArrayList<Object>> purchaseHomeItemBaseBean = entry
							.getValue();
					ArrayList<Object> childItems = purchaseHomeItemBaseBean.getContent();
					childItems.add(product);
				}
			}
		}

		/*compute sum of each supply order*/
		for (Map.Entry<String, PurchaseHomeItemBaseBean<ArrayList<Object>>> entry : map
				.entrySet()) {
			// Groups enter parentList in HashMap iteration order, which need not match database
			// order.
			final PurchaseHomeItemBaseBean<ArrayList<Object>> purchaseHomeItemBaseBean = entry
					.getValue();
			final ArrayList<Object> products = purchaseHomeItemBaseBean.getContent();
			// Appends the total item, whose price is computeTotal of the group's products: 9.0 for
			// the example in calculateTotal.
			final PurchaseHotProductBean product = new PurchaseHotProductBean();
			product.setPrice(ShopCarActivity.computeTotal((ArrayList) products));
			products.add(product);
			parentList.add(purchaseHomeItemBaseBean);
		}

		/*step 3 : fetch delivery alias*/
		for (int i = 0; i < parentList.size(); i++) {
			PurchaseHomeItemBaseBean<ArrayList<Object>> item = parentList.get(i);
			String sid = item.getType();
			// Supply ids must be decimal integer strings; otherwise parseInt throws
			// NumberFormatException.
			int temp = Integer.parseInt(sid);
			supplyIds.add(temp);
		}
		mAdapter = new PurchaseCartAdapter(this, parentList, handler);
		mView.getRefreshableView().setAdapter(mAdapter);
		// mView and priceTotal are assigned in initListeners, which must have run before this
		// method.
		expandAllGroups();
		updateTotalPrice();
		// The loading view is dismissed when the code 73 reply reaches handleResult.
		showLoading();

		OrderRequestBody request = new OrderRequestBody();
		String url = request.buildUrl(AppConstants.supplyProSupplyListUrl);
		HttpHelper.postEntity(ShopCarActivity.this, url,
				request.buildEntity(supplyIds), new AliasListParser());
	}

	@Override
	public final void initListeners() {
		imageButton = (ImageButton) findViewById(R.id.shop_back_iv);
		clearText = (TextView) findViewById(R.id.shop_clear_tv);
		imageButton.setOnClickListener(this);
		clearText.setOnClickListener(this);
		settleText = (TextView) findViewById(R.id.shop_settle_tv);
		priceTotal = (TextView) findViewById(R.id.shop_total_tv);
		settleText.setOnClickListener(this);
		mView = (PullToRefreshExpandableListView) findViewById(R.id.shop_car_expandable_listview);
		mView.getRefreshableView().setOnGroupClickListener(
				new ShopCarGroupClickListener(this));
		// Pull-to-refresh is off; the widget serves only as an expandable list.
		mView.setMode(PullToRefreshBase.Mode.DISABLED);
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
		switch (msg.what) {
		case 0:
			updateTotalPrice();
			// Message what 0 is the only one consumed; every other message returns false.
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_back_iv:
			goBack();
			break;
		case R.id.shop_clear_tv:
			// Clearing asks for confirmation in a dialog that Back cannot cancel: the confirm area
			// uses ShopCarRefreshListener, and the other button uses ShopCarDismissListener.
			final Dialog dialog = new Dialog(ShopCarActivity.this, R.style.dialog);
			dialog.setContentView(R.layout.dialog_del);
			dialog.setCancelable(false);
			final Window window = dialog.getWindow();

			((TextView) window.findViewById(R.id.dialog_title_tv))
					.setText("确认要清空购物车吗？");
			window.findViewById(R.id.order_confirm_rl).setBackgroundResource(
					R.drawable.common_dialog_single_btn);
			window.findViewById(R.id.order_confirm_rl)
					.setOnClickListener(new ShopCarRefreshListener(ShopCarActivity.this, dialog));
			window.findViewById(R.id.dialog_refresh_btn)
					.setOnClickListener(new ShopCarDismissListener(ShopCarActivity.this, dialog));
			dialog.show();
			break;
		case R.id.shop_settle_tv:
			Intent intent = new Intent(ShopCarActivity.this,
					PurchaseSettleCenterActivity.class);
			ArrayList<PurchaseOrderRequestBean> requestList = buildRequestList();
			// Settling opens the next screen only when at least one product has a selected number
			// above zero; the list travels as the "requestList" extra.
			if (requestList.size() > 0) {
				intent.putExtra("requestList", requestList);
				startActivity(intent);
			} else {
				ToastUtil.show("请选择商品");
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Every product is passed to storeHotProduct when the screen is destroyed; the group's last
		// child, its total item, is not a product.
		for (int i = 0; i < parentList.size(); i++) {
			final ArrayList<Object> childItems = parentList.get(i)
					.getContent();
			for (int k = 0; k < childItems.size() - 1; k++) {
				LiftApplication.getInstance().storeHotProduct(
						(PurchaseHotProductBean) childItems
								.get(k));
			}
		}
	}
}
