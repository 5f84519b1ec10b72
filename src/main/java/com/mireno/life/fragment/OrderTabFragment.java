/*
 * Hosts three PurchaseOrderListFragment pages, for order types 0, 1 and 2, in a ViewPager kept in
 * step with a three-tab TabHost, where the page index equals the tab index. initData must build
 * the fragments list before initViews hands it to the pager adapter. Each page's orders are
 * fetched the first time it is shown. The loading indicator raised then is cleared when the child
 * posts a UserProfile event after handling its reply. The left title button closes the activity.
 */
package com.mireno.life.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;

import com.mireno.frame.log.Logger;
import com.mireno.life.R;
import com.mireno.life.adapter.ProductFragmentPagerAdapter;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.event.UserProfile;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

/**
 * 订单Tab
 * 
 */
public final class OrderTabFragment extends EventFragment implements
		OnPageChangeListener, OnTabChangeListener {

	private TitleView titleBar;
	private TabHost tabHost;
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	/**
	 * Starting tab and page index; when it is 0, initViews loads that page's orders straight away.
	 */
	private int currentTab = 0;
	/**
	 * Entry i is both pager page i and tab i; initData fills it with order types 0, 1 and 2 in tab
	 * order.
	 */
	public ArrayList<PurchaseOrderListFragment> fragments;

	@Override
	protected View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.order_tab, null);
	}

	@Override
	public void initViews() {
		titleBar = (TitleView) rootView.findViewById(R.id.title_bar);
		tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
		// android.support.v4.view 包中的
		viewPager = (ViewPager) rootView.findViewById(R.id.order_tab_viewpager);
		// 初始化title
		titleBar.setLeftBtnClick(this);
		// 初始化viewPager
		pagerAdapter = new ProductFragmentPagerAdapter(
				getActivity().getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		// 页面切换时同步切换Tab
		viewPager.setOnPageChangeListener(this);
		// 指定预加载页面
		viewPager.setOffscreenPageLimit(3);
		// 初始化tab
		tabHost.setup();
		// 全部订单列表
		tabHost.addTab(tabHost
				.newTabSpec(getString(R.string.purchase_tab_all_order))
				.setIndicator(
						getActivity().getLayoutInflater().inflate(
								R.layout.purchase_tab_all_order, null))
				.setContent(android.R.id.tabcontent));
		// 还货中订单列表
		tabHost.addTab(tabHost
				.newTabSpec(getString(R.string.purchase_tab_sending_order))
				.setIndicator(
						getActivity().getLayoutInflater().inflate(
								R.layout.purchase_tab_sending_order, null))
				.setContent(android.R.id.tabcontent));
		// 还货成功订单列表
		tabHost.addTab(tabHost
				.newTabSpec(getString(R.string.purchase_tab_success_order))
				.setIndicator(
						getActivity().getLayoutInflater().inflate(
								R.layout.purchase_tab_success_order, null))
				.setContent(android.R.id.tabcontent));
		tabHost.setCurrentTab(currentTab);
		// The listener is attached after setCurrentTab, so the initial selection triggers no
		// onTabChanged call.
		tabHost.setOnTabChangedListener(this);
		viewPager.setCurrentItem(currentTab);
		// 第一次加载
		if (currentTab == 0) {
			// showLoading runs whether or not loadIfEmpty actually sends a request.
			showLoading();
			fragments.get(currentTab).loadIfEmpty();
		}
	}

	/**
	 * Replies are handled by the child fragments; this one keeps only the base class's error
	 * handling.
	 */
	@Override
	public void onEventData(ResponseMessage res, Object e) {

	}

	@Override
	public void onOtherEvent(Object e) {
		// PurchaseOrderListFragment posts a UserProfile after each reply it handles, so receiving
		// one ends the loading shown for a page fetch.
		if (e instanceof UserProfile) {
			dismissLoading();
		}
	}

	@Override
	public void initData() {
		// The order of the adds fixes which order type sits under which tab.
		fragments = new ArrayList<PurchaseOrderListFragment>();
		PurchaseOrderListFragment allOrders = new PurchaseOrderListFragment();
		allOrders.setOrderType(0);
		PurchaseOrderListFragment deliverOrders = new PurchaseOrderListFragment();
		deliverOrders.setOrderType(1);
		PurchaseOrderListFragment finishedOrders = new PurchaseOrderListFragment();
		finishedOrders.setOrderType(2);
		fragments.add(allOrders);
		fragments.add(deliverOrders);
		fragments.add(finishedOrders);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			getActivity().finish();
			break;
		}
	}

	/**
	 * 正在滑动
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * 页面选中
	 */
	@Override
	public void onPageSelected(int position) {
		// Moving the tab fires onTabChanged, which then asks the pager for the page it already
		// shows.
		tabHost.setCurrentTab(position);
		Logger.log(TAG, "onPageSelected:position=" + position);
		// Loading is shown only when the page had no orders and a request went out; later visits
		// reuse the loaded list.
		if (fragments.get(position).loadIfEmpty()) {
			showLoading();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * 点击切换Tab,同样切换Viewpager
	 */
	@Override
	public void onTabChanged(String tabId) {
		// Takes the index from tabHost instead of tabId, which relies on tab and page positions
		// matching.
		viewPager.setCurrentItem(tabHost.getCurrentTab());
	}
}
