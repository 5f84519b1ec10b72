/*
 * Menu hub that opens the shop's management screens. It keeps the product counts from its own
 * intent so it can pass them to the shop manager, and it refreshes a badge with the stored
 * new-message count on every resume. Each row click maps to one target activity, and a failure to
 * start it is shown as a toast.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.mireno.frame.log.PreferenceHelper;
import com.mireno.frame.view.TXBadgeView;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.util.ToastUtil;

public class ShopMenuActivity extends BaseActivity {
	
	/**
	 * Badge drawn over the message entry; hidden until onResumed finds a positive count.
	 */
	private TXBadgeView messageBadge;

	private String defaultUrl = "https://www.baidu.com/";
	/**
	 * Product counts received from the intent and forwarded unchanged to the shop manager screen.
	 */
	public String productNum;
	public String recommendProductNum;

	private int badgePadding;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_shop_menu);
	}

	@Override
	public final void handleResult(ResponseMessage msg, Object data) {

	}

	@Override
	public final void initData() {
		productNum = this.getIntent().getStringExtra("product_num");
		recommendProductNum = this.getIntent().getStringExtra("recommend_product_num");
	}

	@Override
	public final void initListeners() {
		
		// getDimension returns pixels as a float; the cast truncates, and the result is added to
		// every side of the badge padding.
		badgePadding = (int) getResources().getDimension(R.dimen.badge_padding);
		findViewById(R.id.menu_back_btn).setOnClickListener(this);
		findViewById(R.id.shop_layout).setOnClickListener(this);
		findViewById(R.id.staff_layout).setOnClickListener(this);
		findViewById(R.id.setting_layout).setOnClickListener(this);
		findViewById(R.id.message_badge).setOnClickListener(this);
		findViewById(R.id.member_layout).setOnClickListener(this);
		findViewById(R.id.purchase_layout).setOnClickListener(this);
		findViewById(R.id.special_area_layout).setOnClickListener(this);
		
		messageBadge = new TXBadgeView(this, findViewById(R.id.message_badge));
		messageBadge.setBadgePosition(2);
		messageBadge.setPadding(
				messageBadge.getPaddingLeft() + badgePadding,
				messageBadge.getPaddingTop() + badgePadding,
				messageBadge.getPaddingRight() + badgePadding,
				messageBadge.getPaddingBottom() + badgePadding);
		messageBadge.hide();
	}

	@Override
	public final void onResumed() {
		// Re-read on every resume, so coming back from the message screen updates the badge: a
		// stored 3 shows "3", and 0 or less hides it.
		int messageCount = PreferenceHelper.getInstance().getInt(AppConstants.newMessageTipKey);
		if (messageCount > 0) {
			messageBadge.setText(String.valueOf(messageCount));
			messageBadge.show();
		} else {
			messageBadge.hide();
		}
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
	public void onClick(View view) {

		Intent intent = null;

		switch (view.getId()) {
		// Back finishes and returns before the shared start call, so nothing is launched.
		case R.id.menu_back_btn:
			this.finish();
			return;
		case R.id.shop_layout:
			intent = new Intent(this, ShopManagerActivity.class);
			intent.putExtra("product_num", productNum);
			intent.putExtra("recommend_product_num", recommendProductNum);
			break;
		case R.id.staff_layout:
			intent = new Intent(this, StaffManageActivity.class);
			break;
		case R.id.purchase_layout:
			intent = new Intent(this, PurchaseHomeActivity.class);
			break;
		case R.id.special_area_layout:
			intent = new Intent(this, PurchaseSpecialAreaActivity.class);
			break;
		case R.id.setting_layout:
			intent = new Intent(this, MarketingActivity.class);
			break;
		case R.id.message_badge:
			intent = new Intent(this, MessageActivity.class);
			break;
		case R.id.member_layout:
			intent = new Intent(this,SettingActivity.class);
			break;
		}

		// Any exception from startActivity is caught and turned into a failure toast taken from a
		// string resource.
		try {
			this.startActivity(intent);
		} catch (Exception e) {
			ToastUtil.show(getString(R.string.all_get_fialed));
		}
	}

}
