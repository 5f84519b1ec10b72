/*
 * Shows one order type's orders as a paged pull-to-refresh list. loadOrders posts a page request
 * built from orderType, pageSize and pageIndex, and the reply arrives in onEventData. There it
 * replaces or extends the orders list and switches pull-up paging on or off by comparing the rows
 * the loaded pages cover with totalCount. Pull-down sets isRefreshing so the old rows are dropped
 * only when the reply lands, while resetPaging clears them at once. Tapping a row opens that
 * order's detail screen.
 */
package com.mireno.life.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.activity.BaseActivity;
import com.mireno.life.activity.OrderDetailActivity;
import com.mireno.life.adapter.OrderListAdapter;
import com.mireno.life.bean.OrderBean;
import com.mireno.life.bean.OrderListBean;
import com.mireno.life.event.IntegerList;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.OrderListParser;
import com.mireno.life.request.OrderApi;

import java.util.ArrayList;

import org.apache.http.HttpEntity;

import de.greenrobot.event.EventBus;

/**
 * 订单列表Fragment
 * 
 */
@SuppressLint("ValidFragment")
public final class OrderListFragment extends EventFragment implements
		OnItemClickListener, OnRefreshListener2<ListView> {

	private PullToRefreshListView refreshListView;
	private ListView listView;
	private OrderListAdapter adapter;
	
	/**
	 * Rows from every loaded page in arrival order; empty means nothing is loaded yet, which
	 * loadIfEmpty uses to decide whether to fetch.
	 */
	private ArrayList<OrderBean> orders = new ArrayList<OrderBean>();
	private int pageSize = 10;
	/**
	 * 1-based page number sent with each request; pageIndex * pageSize is how many rows the loaded
	 * pages can cover.
	 */
	private int pageIndex = 1;
	/**
	 * Stays 0 until a reply carries a non-empty totalcount, and while it is 0 pull-up never
	 * requests another page.
	 */
	private int totalCount = 0;
	/**
	 * Set by pull-down or resetPaging and cleared by the next matching reply, which then empties
	 * orders before appending so page 1 replaces the list instead of extending it.
	 */
	private boolean isRefreshing = false;
	/**
	 * Sent as the order-type request field and given to the parser; replies whose tag differs from
	 * it are ignored in onEventData.
	 */
	private int orderType;
	
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	
	/**
	 * Sends the request for page pageIndex; nothing is returned here, the parsed result comes back
	 * later as an event handled by onEventData.
	 */
	private void loadOrders() {
		OrderApi request = new OrderApi();
		String url = request.buildUrl(AppConstants.orderListUrl);
		HttpEntity entity = OrderApi.buildOrderListRequest(
				String.valueOf(orderType),
				String.valueOf(pageSize),
				String.valueOf(pageIndex));
		HttpHelper.postEntity(activity, url, entity, new OrderListParser(
				String.valueOf(orderType)));
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.order_list, null);
	}

	@Override
	protected void initViews() {
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		// Mode.BOTH enables pull-down refresh and pull-up load-more until a reply shows no further
		// pages.
		refreshListView.setMode(Mode.BOTH);
		// 下拉刷新文字
		refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_pull_label));
		// The (false, true) arguments select only the end loading layout, so these labels apply to
		// the pull-up indicator.
		refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
		refreshListView.setOnRefreshListener(this);
	}

	@Override
	public void initData() {

	}

	/**
	 * 判断是否需要加载，列表为空时发起加载
	 * @return 是否发起了加载
	 */
	public boolean loadIfEmpty() {
		// Returns true only when a request was actually sent, so a caller can tell whether a reply
		// is pending.
		if (orders.size() == 0) {
			loadOrders();
			return true;
		}
		return false;
	}

	/**
	 * 重置分页数据
	 */
	public void resetPaging() {
		// Rows are cleared now and isRefreshing stays set, so the next reply clears again before
		// appending page 1; notifying the adapter empties the screen immediately.
		isRefreshing = true;
		pageIndex = 1;
		orders.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onEventData(ResponseMessage res, Object e) {
		// Code 21 together with a tag equal to this orderType selects this instance's replies; all
		// others pass through untouched.
		if (res.code == 21
				&& res.tag.equals(String.valueOf(orderType))) {
			OrderListBean orderListBean = (OrderListBean) e;
			// 订单警告
			if (orderListBean.orderalert != null
					&& orderListBean.orderalert.size() > 0) {
				IntegerList integerList = new IntegerList();
				integerList.numbers = orderListBean.orderalert;
				// A non-empty orderalert list is re-posted on the bus as an IntegerList for other
				// subscribers.
				EventBus.getDefault().post(integerList);
			}
			// 总数
			if (orderListBean.totalcount != null
					&& orderListBean.totalcount.length() > 0) {
				// A non-numeric totalcount throws NumberFormatException here; a null or empty one
				// keeps the previous total.
				totalCount = Integer.parseInt(orderListBean.totalcount);
			}
			// 清空
			if (isRefreshing) {
				isRefreshing = false;
				orders.clear();
			}
			// 增加
			if (orderListBean.orderList != null
					&& orderListBean.orderList.size() > 0) {
				orders.addAll(orderListBean.orderList);
			}
			// 显示订单
			if (adapter == null) {
				adapter = new OrderListAdapter(activity, orders);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// 刷新完成
			refreshListView.onRefreshComplete();
			// 没有更多数据时关闭上拉加载
			if (pageIndex * pageSize >= totalCount) {
				refreshListView.setMode(Mode.PULL_FROM_START);
			} else {
				refreshListView.setMode(Mode.BOTH);
			}
			((BaseActivity)getActivity()).dismissProgress();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position runs one ahead of the adapter index, so position 1 opens the first
		// order; request code 100 lets the host recognise the detail screen's result.
		OrderBean order = (OrderBean) adapter.getItem(position - 1);
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		intent.putExtra(AppConstants.orderIdKey, order.orderid);
		getActivity().startActivityForResult(intent, 100);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only the page and the flag are reset here; rows stay visible until the reply arrives and
		// onEventData clears them.
		pageIndex = 1;
		isRefreshing = true;
		loadOrders();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Once the loaded pages cover totalCount, pull-up past the last page sends nothing.
		if (pageIndex * pageSize < totalCount) {
			pageIndex++;
			loadOrders();
		}
	}

}
