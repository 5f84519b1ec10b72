/*
 * Builds the purchase home screen: a title bar with back and search, a cart shortcut whose badge
 * shows the application's hot product count, and an expandable list. The list's header holds a
 * banner pager, its page indicator and a special-offer grid. initViews requests the home data, and
 * the code-57 reply is a list of typed sections. Type "1" feeds the banner, type "2" the grid, and
 * the rest become always-expanded groups. A ConfigHolder event refreshes the cart badge.
 */
package com.mireno.life.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.activity.PurchaseSearchActivity;
import com.mireno.life.activity.ShopCarActivity;
import com.mireno.life.adapter.BannerPagerAdapter;
import com.mireno.life.adapter.HomeSectionAdapter;
import com.mireno.life.adapter.SpecialItemAdapter;
import com.mireno.life.bean.PurchaseHomeItemBaseBean;
import com.mireno.life.event.ConfigHolder;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.PurchaseListParser;
import com.mireno.life.request.OrderRequestBody;
import com.mireno.life.view.IViewPager;
import com.mireno.life.view.MostHeidhtGridView;
import com.mireno.life.view.PageIndicatorView;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;

/**
 * 还货首页
 */
@SuppressLint("ValidFragment")
public final class PurchaseHomeFragment extends EventFragment {

	private TitleView titleBar;
	private PullToRefreshExpandableListView refreshListView;
	private HomeSectionAdapter groupAdapter;
	private View headerView;
	private IViewPager viewPager;
	/**
	 * Package-visible so PageChangeListener can move it when the banner page changes.
	 */
	PageIndicatorView pageIndicator;
	private MostHeidhtGridView gridView;
	private ImageView shopBackImage;
	private TextView shopNumText;

	@Override
	protected View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.purchase_home_layout,
				null);
	}

	@Override
	protected void initViews() {
		titleBar = (TitleView) rootView.findViewById(R.id.title_bar);
		titleBar.setLeftBtnClick(this);
		titleBar.setRightTextClick(this);
		shopBackImage = (ImageView) rootView.findViewById(R.id.item_shop_back_img); // 购物车背景
		shopBackImage.setOnClickListener(this);
		shopNumText = (TextView) rootView.findViewById(R.id.item_shop_num);	// 购物车数量
		// The banner, indicator and grid live in this header view, which is added to the list so
		// they scroll together with the sections.
		headerView = View.inflate(getActivity(), R.layout.purchase_viewpager_list, null);
		viewPager = (IViewPager) headerView.findViewById(R.id.banner_view);
		pageIndicator = (PageIndicatorView) headerView.findViewById(R.id.banner_icon);
		gridView = (MostHeidhtGridView) headerView.findViewById(R.id.home_special_offer);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		refreshListView = (PullToRefreshExpandableListView) rootView.findViewById(R.id.pull_refresh_list);
		refreshListView.getRefreshableView().addHeaderView(headerView);
		// Mode.DISABLED turns off pull-to-refresh; this list is loaded only by the request at the
		// end of initViews.
		refreshListView.setMode(Mode.DISABLED);
		// 下拉刷新文字
		refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_pull_label));
		refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
		// Group clicks are consumed so the sections expanded in onEventData stay open.
		refreshListView.getRefreshableView().setOnGroupClickListener(new GroupClickBlocker(this));
		// The badge is drawn before the request, so the cart shows the current count while the
		// page loads.
		updateCartBadge();
		showLoading();
		String supplyProHomeUrl = new OrderRequestBody().buildUrl(AppConstants.supplyProHomeUrl);
		HttpEntity entity = OrderRequestBody.buildEmptyRequest();
		HttpHelper.postEntity(activity, supplyProHomeUrl, entity,
				new PurchaseListParser());
	}

	/**
	 * 更新购物车数量
	 */
	private void updateCartBadge() {
		// At a count of 0 or below, both the number and the background image are hidden; since
		// that image is the cart's click target, the cart can't be opened then. A count of 3 shows
		// "3".
		int goodsNum = LiftApplication.getInstance().getHotProductCount();
		if (goodsNum > 0) {
			shopNumText.setVisibility(View.VISIBLE);
			shopBackImage.setVisibility(View.VISIBLE);
			shopNumText.setText(String.valueOf(goodsNum));
		} else {
			shopNumText.setVisibility(View.GONE);
			shopBackImage.setVisibility(View.GONE);
		}
	}

	public void initData() {
	}

	public void onClick(View v) {
		// One Intent is created per click, and only the search and cart cases give it a target.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left_btn:
			getActivity().finish();
			break;
		case R.id.title_search_text: // 搜索
			intent.setClass(getActivity(), PurchaseSearchActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.item_shop_back_img: // 购物车
			intent.setClass(getActivity(), ShopCarActivity.class);
			getActivity().startActivity(intent);
			break;
		}
	}

	@Override
	public void onEventData(ResponseMessage res, Object e) {
		if (res.code == 57) {
			ArrayList<PurchaseHomeItemBaseBean> purchases = (ArrayList<PurchaseHomeItemBaseBean>) e;
			// An explicit iterator lets header sections be removed while looping; removing from
			// the list inside a for-each would throw ConcurrentModificationException.
			for (final Iterator<PurchaseHomeItemBaseBean> iter = purchases.iterator(); iter.hasNext(); ) {
				PurchaseHomeItemBaseBean baseBean = iter.next();
				if ("1".equals(baseBean.getType())) {
					// Type "1" content is the banner list; its size and 0 are passed to the
					// indicator, and the section is removed so it isn't shown as a group.
					viewPager.setAdapter(new BannerPagerAdapter(getActivity(), (ArrayList) baseBean.getContent()));
					pageIndicator.setPropertise((((ArrayList) baseBean.getContent()).size()),0);
					iter.remove();
				} else if ("2".equals(baseBean.getType())) {
					gridView.setAdapter(new SpecialItemAdapter(getActivity(), (List) baseBean.getContent()));
					iter.remove();
				}
			}
			// Example: sections of types "1", "2", "3", "4" leave two groups here, "3" then "4",
			// in their original order.
			groupAdapter = new HomeSectionAdapter(getActivity(), (ArrayList) purchases);
			refreshListView.getRefreshableView().setAdapter(groupAdapter);
			// Every group is expanded after the adapter is set, and GroupClickBlocker keeps them
			// from being collapsed.
			for (int i = 0; i < refreshListView.getRefreshableView().getExpandableListAdapter().getGroupCount(); i++) {
				refreshListView.getRefreshableView().expandGroup(i);
			}
			refreshListView.onRefreshComplete();
			dismissLoading();
		}
	}

	@Override
	public void onOtherEvent(Object e) {
		// ConfigHolder is the only other event handled here; it re-reads the cart count.
		if (e instanceof ConfigHolder) {
			updateCartBadge(); // 更新购物车
		}
	}
}
