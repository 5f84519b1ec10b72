/*
 * Shows the shop's orders in four OrderListFragment pages, with a TabHost and a ViewPager kept on
 * the same index, and with badges on the first three tabs driven by events. A title-bar button
 * opens a receive-code dialog; queryOrderByCode posts the code, and a result tagged "10000" closes
 * the dialog and opens that order's detail screen. initData configures the tabHost and viewPager
 * that initListeners looks up, so the lookups must run first. Fragment paging is reset on an
 * enabled FormField event and when request 100 returns.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.MainPagerAdapter;
import com.mireno.life.bean.OrderDetailBean;
import com.mireno.life.event.FormField;
import com.mireno.life.event.IntegerList;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.fragment.OrderListFragment;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.OrderDetailParser;
import com.mireno.life.request.OrderRequests;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.CustomerReceiveCodeEdittext;
import com.mireno.life.view.TitleView;
import com.mireno.frame.log.Logger;
import com.mireno.frame.log.PreferenceHelper;

import java.util.ArrayList;

import org.apache.http.HttpEntity;

public class ShopOrderActivity extends BaseActivity implements
		OnPageChangeListener, OnTabChangeListener {

	private TitleView titleView;
	private TextView receiveCodeButton;
	private TabHost tabHost;
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private ImageView firstTabBadge, secondTabBadge, thirdTabBadge;
	private int initialTab;
	private ArrayList<OrderListFragment> tabFragments;
	private Dialog loadingDialog;
	/**
	 * Built anew on each tap of the receive-code button; handleResult and handleError check it for
	 * null before touching loadingIcon.
	 */
	Dialog receiveCodeDialog;
	private CustomerReceiveCodeEdittext codeEditText;
	ImageView loadingIcon;
	private ImageView dialogCloseButton;
	Animation loadingAnimation;
	/**
	 * Forwarded to the detail screen as the receive-code extra.
	 */
	String orderNumber = "";

	/**
	 * 按收货码查询订单
	 */
	static void queryOrderByCode(ShopOrderActivity activity, String code) {
		String url = new OrderRequests().buildUrl(AppConstants.receiveCodeOrderUrl);
		HttpEntity entity = OrderRequests.receiveCodeRequest(code);
		// Posts through activity.context and tags the parser with "10000", the tag handleResult
		// requires before it opens the detail screen.
		HttpHelper.postEntity(activity.context, url, entity, new OrderDetailParser("10000"));
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_shopc_order);

	}

	@Override
	public final void handleResult(ResponseMessage messageEntity, Object object) {
		// Only code 21 with tag "10000" is handled; the progress view, the loading dialog and the
		// receive-code dialog are all closed before the detail screen opens.
		if (messageEntity.code == 21) {
			if (messageEntity.tag.equals("10000")) {
				OrderDetailBean orderDetailBean = (OrderDetailBean) object;
				this.dismissProgress();
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (receiveCodeDialog != null) {
					loadingIcon.clearAnimation();
					loadingIcon.setVisibility(View.INVISIBLE);
					receiveCodeDialog.dismiss();
				}
				Intent intent = new Intent(this, OrderDetailActivity.class);
				intent.putExtra(AppConstants.orderIdKey,
						orderDetailBean.orderid);
				intent.putExtra(AppConstants.receiveCodeKey, orderNumber);
				intent.putExtra(AppConstants.receiveCodeClickKey, true);
				startActivity(intent);

			}
		}
	}

	@Override
	public final boolean processMessage() {
		return false;
	}

	@Override
	public final void handleError(ResponseMessage messageEntity, String message) {
		super.handleError(messageEntity, message);
		// Every error is shown as a toast. If the receive-code dialog was ever built, its spinner
		// is stopped and the typed code cleared so a code can be entered again.
		ToastUtil.show(message);
		if (receiveCodeDialog != null) {
			loadingIcon.clearAnimation();
			codeEditText.clearInput();
			loadingIcon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public final void handleEvent(Object object) {

		if (object instanceof FormField) {
			FormField formField = (FormField) object;
			// An enabled FormField resets paging on all four fragments; no load is started here.
			if (formField.enabled) {
				tabFragments.get(0).resetPaging();
				tabFragments.get(1).resetPaging();
				tabFragments.get(2).resetPaging();
				tabFragments.get(3).resetPaging();
			}
		} else if (object instanceof IntegerList) {
			IntegerList integerList = (IntegerList) object;
			// The first three numbers drive the badges of tabs 0, 1 and 2, so the list needs at
			// least three entries. A badge shows only when its number is exactly 1: [1, 0, 2]
			// shows the first badge and hides the other two.
			ArrayList<Integer> orderStatusCountList = integerList.numbers;
			int purchaseStatusCount = orderStatusCountList.get(0);
			int refundStatusCount = orderStatusCountList.get(1);
			int sellerStatusCount = orderStatusCountList.get(2);
			if (purchaseStatusCount == 1) {
				firstTabBadge.setVisibility(View.VISIBLE);
			} else {
				firstTabBadge.setVisibility(View.GONE);
			}
			if (refundStatusCount == 1) {
				secondTabBadge.setVisibility(View.VISIBLE);
			} else {
				secondTabBadge.setVisibility(View.GONE);
			}
			if (sellerStatusCount == 1) {
				thirdTabBadge.setVisibility(View.VISIBLE);
			} else {
				thirdTabBadge.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public final void initData() {
		loadingAnimation = AnimationUtils.loadAnimation(this,
				R.anim.load_animation);
		// Opening this screen sets the stored new-order count back to 0.
		PreferenceHelper.getInstance().putInt(AppConstants.newOrderCountKey, 0);
		initialTab = getIntent().getIntExtra(AppConstants.orderIndexKey, 0);
		tabFragments = new ArrayList<OrderListFragment>();

		OrderListFragment firstFragment = new OrderListFragment();
		// The pages hold order types 0, 2, 3 and 1 in that order, so a page's index is not its
		// order type.
		firstFragment.setOrderType(0);
		OrderListFragment secondFragment = new OrderListFragment();
		secondFragment.setOrderType(2);
		OrderListFragment thirdFragment = new OrderListFragment();
		thirdFragment.setOrderType(3);
		OrderListFragment fourthFragment = new OrderListFragment();
		fourthFragment.setOrderType(1);
		tabFragments.add(firstFragment);
		tabFragments.add(secondFragment);
		tabFragments.add(thirdFragment);
		tabFragments.add(fourthFragment);

		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),
				tabFragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// With four pages, a limit of 3 keeps every page alive whichever one is current.
		viewPager.setOffscreenPageLimit(3);

		tabHost.setup();
		View firstTabView = getLayoutInflater().inflate(
				R.layout.widget_order_list_tab, null);
		firstTabBadge = (ImageView) firstTabView
				.findViewById(R.id.order_new_purchase_tip);
		// Tabs are added in the same order as tabFragments, so tab and page indexes match; only
		// the first three tab views have badge images.
		TabSpec firstTabSpec = tabHost.newTabSpec(
				getString(R.string.tab_label_purchase)).setIndicator(
				firstTabView);
		firstTabSpec.setContent(android.R.id.tabcontent);
		tabHost.addTab(firstTabSpec);

		View secondTabView = getLayoutInflater().inflate(
				R.layout.widget_order_list_tab2, null);
		secondTabBadge = (ImageView) secondTabView
				.findViewById(R.id.order_after_sale_tip);
		TabSpec secondTabSpec = tabHost.newTabSpec(
				getString(R.string.tab_label_seller_after_sale)).setIndicator(
				secondTabView);
		secondTabSpec.setContent(android.R.id.tabcontent);
		tabHost.addTab(secondTabSpec);

		View thirdTabView = getLayoutInflater().inflate(
				R.layout.widget_order_list_tab3, null);
		thirdTabBadge = (ImageView) thirdTabView
				.findViewById(R.id.order_refund_tip);
		TabSpec thirdTabSpec = tabHost.newTabSpec(
				getString(R.string.tab_label_seller_refund)).setIndicator(
				thirdTabView);
		thirdTabSpec.setContent(android.R.id.tabcontent);
		tabHost.addTab(thirdTabSpec);

		TabSpec fourthTabSpec = tabHost.newTabSpec(
				getString(R.string.tab_label_after_sale)).setIndicator(
				getLayoutInflater().inflate(R.layout.widget_order_list_tab4,
						null));
		fourthTabSpec.setContent(android.R.id.tabcontent);
		tabHost.addTab(fourthTabSpec);

		// The tab is set before the change listener is attached, so this call does not move the
		// pager; the next lines move it directly.
		tabHost.setCurrentTab(initialTab);
		tabHost.setOnTabChangedListener(this);
		viewPager.setCurrentItem(initialTab);
		// For tab 0 the pager already stands at item 0, so setCurrentItem reports no page
		// selection; the first page's load is started here instead.
		if (initialTab == 0) {
			showLoading();
			tabFragments.get(initialTab).loadIfEmpty();
		}

	}

	@Override
	public final void initListeners() {
		titleView = (TitleView) findViewById(R.id.layout_title);
		receiveCodeButton = (TextView) findViewById(R.id.text_title_right_txt);
		receiveCodeButton.setText("收货码");
		receiveCodeButton.setOnClickListener(this);
		receiveCodeButton.setVisibility(View.VISIBLE);
		titleView.setLeftBtnClick(this);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
	}

	@Override
	public final void onResumed() {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Pager and tabs each update the other, and both ignore a request for the index already
		// current, so the pair settles instead of looping.
		tabHost.setCurrentTab(position);
		Logger.debug(TAG, "onPageSelected:position=" + position);
		// The loading indicator is shown only when loadIfEmpty returns true.
		if (tabFragments.get(position).loadIfEmpty()) {
			showLoading();
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		viewPager.setCurrentItem(tabHost.getCurrentTab());
		Logger.debug(TAG, "onTabChanged:tabId=" + tabId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After request 100 returns, the fragment under the current tab is reset and reloaded,
		// relying on tab and page indexes being the same.
		if (requestCode == 100) {
			showLoading();
			tabFragments.get(tabHost.getCurrentTab()).resetPaging();
			tabFragments.get(tabHost.getCurrentTab()).loadIfEmpty();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_button_back:
			this.handleBackPressed();
			break;
		case R.id.text_title_right_txt:
			// A fresh dialog and fresh views are built on every tap, and their listeners are
			// created with this activity.
			receiveCodeDialog = new Dialog(this, R.style.alert_dialog_style);
			receiveCodeDialog.setContentView(R.layout.activity_customer_service);
			receiveCodeDialog.setCancelable(true);
			Window window = receiveCodeDialog.getWindow();
			codeEditText = (CustomerReceiveCodeEdittext) window
					.findViewById(R.id.custom_receive_code_edittext);
			codeEditText
					.setEditCompleListener(new ShopOrderTipListener(this));
			loadingIcon = (ImageView) window.findViewById(R.id.order_loading);
			codeEditText.getEditText().setOnFocusChangeListener(
					new ShopOrderFocusListener(this));

			dialogCloseButton = (ImageView) window
					.findViewById(R.id.image_title_close);
			dialogCloseButton.setOnClickListener(new ShopOrderDismissListener(this));
			receiveCodeDialog.show();
			break;
		}
	}

}
