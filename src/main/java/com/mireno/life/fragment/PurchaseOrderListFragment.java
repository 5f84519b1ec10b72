/*
 * Shows one order type's purchase orders as a paged pull-to-refresh list, one instance per tab in
 * OrderTabFragment. requestData posts a page request, and a code-66 reply with a matching tag
 * comes back to onEventData. That method updates totalCount, replaces or extends the orders list
 * and switches pull-up paging on or off. It then posts a UserProfile event that ends the tab
 * host's loading indicator. A DeviceInfo event resets paging and reloads page 1.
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
import com.mireno.life.activity.PurchaseOrderDetailActivity;
import com.mireno.life.adapter.OrderItemAdapter;
import com.mireno.life.bean.MyOrderListBean;
import com.mireno.life.bean.OrderItem;
import com.mireno.life.event.DeviceInfo;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.event.UserProfile;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.MyOrderListParser;
import com.mireno.life.request.OrderRequestBody;

import java.util.ArrayList;

import org.apache.http.HttpEntity;

import de.greenrobot.event.EventBus;

/**
 * 代购订单列表Fragment
 * 
 */
@SuppressLint("ValidFragment")
public final class PurchaseOrderListFragment extends EventFragment implements
		OnItemClickListener, OnRefreshListener2<ListView> {

	private PullToRefreshListView refreshListView;
	private ListView listView;
	private OrderItemAdapter adapter;
	/**
	 * Set by OrderTabFragment; sent in the request, passed to the parser, compared with each
	 * reply's tag and also given to the adapter.
	 */
	private int orderType = 0;
	private ArrayList<OrderItem> orders = new ArrayList<OrderItem>();
	private int pageSize = 10;
	/**
	 * 1-based page number; pageIndex * pageSize counts the rows the loaded pages can hold.
	 */
	private int pageIndex = 1;
	private int totalCount = 0;
	/**
	 * Set by pull-down or resetPaging; the next matching reply then takes its total
	 * unconditionally and clears orders before appending page 1.
	 */
	private boolean isRefreshing = false;

	public void setOrderType(int orderType) {
		this.orderType = orderType;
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
		refreshListView.setMode(Mode.BOTH);
		// 下拉刷新文字
		refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_pull_label));
		refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
		refreshListView.setOnRefreshListener(this);
	}

	/**
	 * Sends the request for the current pageIndex; the reply arrives later through onEventData,
	 * not as a return value.
	 */
	public void requestData() {
		OrderRequestBody request = new OrderRequestBody();
		String orderUrl = request.buildUrl(AppConstants.myOrderListUrl);
		HttpEntity entity = OrderRequestBody.buildPageRequest(String.valueOf(orderType), 
						String.valueOf(pageSize), String.valueOf(pageIndex));
		HttpHelper.postEntity(activity, orderUrl, entity, new MyOrderListParser(String.valueOf(orderType)));
	}

	@Override
	public void initData() {
	}

	/**
	 * 判断是否需要加载，列表为空时发起加载
	 * 
	 * @return 是否发起了加载
	 */
	public boolean loadIfEmpty() {
		// Returns true only when orders is empty and a request was sent, which OrderTabFragment
		// uses to decide whether to show loading.
		if (orders.size() == 0) {
			requestData();
			return true;
		}
		return false;
	}

	/**
	 * 重置分页数据
	 */
	public void resetPaging() {
		// Clears rows at once; because isRefreshing stays set, the page-1 reply replaces the list
		// and its total is taken even when it is 0.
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
		// Instances for other order types also receive code-66 replies and drop them at this tag
		// check.
		if (res.code == 66 && res.tag.equals(String.valueOf(orderType))) {
			MyOrderListBean orderListBean = (MyOrderListBean) e;
			// Outside a refresh, a zero total or a null list leaves the earlier total in place.
			if (isRefreshing || (orderListBean.getTotalcount() > 0 && orderListBean.getOrderList() != null)) {
				totalCount = orderListBean.getTotalcount();
			}
			// 清空
			if (isRefreshing) {
				isRefreshing = false;
				orders.clear();
			}
			// 增加
			if (orderListBean.getOrderList() != null
					&& orderListBean.getOrderList().size() > 0) {
				orders.addAll(orderListBean.getOrderList());
			}
			// 显示订单
			if (adapter == null) {
				// The adapter also receives orderType, and later replies only notify it after
				// orders has changed.
				adapter = new OrderItemAdapter(activity, orders, orderType);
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
			dismissLoading();
			UserProfile userProfile = new UserProfile();
			// Every handled reply posts a fresh UserProfile, which OrderTabFragment takes as the
			// signal to dismiss its loading.
			EventBus.getDefault().post(userProfile);
		}	
	}

	@Override
	public void onOtherEvent(Object e) {
		if (e instanceof DeviceInfo) {
			// resetPaging empties orders first, so the loadIfEmpty that follows always sends a
			// request for page 1.
			resetPaging();
			showLoading();
			loadIfEmpty();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position runs one ahead of the adapter index, so position 1 opens the first
		// order; the numeric id is sent as a string extra, and request code 100 marks the result.
		OrderItem order = (OrderItem) adapter.getItem(position - 1);
		Intent intent = new Intent(activity, PurchaseOrderDetailActivity.class);
		intent.putExtra(AppConstants.orderIdKey, order.getOrderid() + "");
		getActivity().startActivityForResult(intent, 100);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Rows stay visible until the reply arrives, when isRefreshing makes onEventData clear
		// them.
		pageIndex = 1;
		isRefreshing = true;
		requestData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: on page 2 with totalCount 25, 20 < 25 so page 3 is requested; at page 3, 30 is
		// not below 25 and nothing is sent.
		if (pageIndex * pageSize < totalCount) {
			pageIndex++;
			requestData();
		}
	}

}
