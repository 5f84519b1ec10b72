/*
 * Lists purchase orders for one status in a pull-to-refresh list, 10 per page, and opens an
 * order's details on tap. setStatus must be called first, because status is both sent in the
 * request and used as the tag that onEventData matches on code 52 replies. Pull-down, pull-up,
 * loadIfEmpty and resetList set pageIndex and refreshing, and the reply handler reads them to
 * replace or extend orderList and to enable or disable pulling up. resetList followed by
 * loadIfEmpty refetches page 1 from scratch, since the cleared list counts as empty.
 */
package com.mireno.life.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.activity.BaseActivity;
import com.mireno.life.activity.PurchaseRecordDetailActivity;
import com.mireno.life.adapter.PurchaseRecordAdapter;
import com.mireno.life.bean.PurchaseRecordOrderBean;
import com.mireno.life.bean.PurchaseRecordOrderListBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.PurchaseRecordOrderListParser;
import com.mireno.life.request.OrderRequestBody;

import java.util.ArrayList;

import org.apache.http.HttpEntity;

@SuppressLint("ValidFragment")
public final class PurchaseRecordFragment extends EventFragment implements
		AdapterView.OnItemClickListener, OnRefreshListener2<ListView> {

	/**
	 * Defaults to 0 until setStatus is called; it is sent as text and also used as the reply tag.
	 */
	private int status;
	private ArrayList<PurchaseRecordOrderBean> orderList = new ArrayList<PurchaseRecordOrderBean>();
	private PurchaseRecordAdapter adapter;
	private ListView listView;
	private int pageSize = 10;
	private int pageIndex = 1;
	private PullToRefreshListView refreshListView;
	/**
	 * Kept from the last reply whose totalcount was present; an empty value leaves the previous
	 * total in place.
	 */
	private int totalCount = 0;
	private boolean refreshing = false;

	/**
	 * Posts a request for page pageIndex. The parser is tagged with status so onEventData can pick
	 * out this shop's reply.
	 */
	private void requestOrders() {
		OrderRequestBody requestBody = new OrderRequestBody();
		String requestUrl = requestBody.buildUrl(AppConstants.supplyOrderListUrl);
		HttpEntity entity = OrderRequestBody.buildOptionalPageRequest(String.valueOf(status),
				String.valueOf(pageSize), String.valueOf(pageIndex));
		PurchaseRecordOrderListParser parser = new PurchaseRecordOrderListParser(String.valueOf(status));
		HttpHelper.postEntity(activity, requestUrl, entity, parser);
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_purchase_record, null);
	}

	@Override
	protected void initViews() {
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		refreshListView.setMode(Mode.BOTH);
		refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_loading));
		refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_loading));
		refreshListView.setOnRefreshListener(this);
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public void initData() {

	}

	@Override
	public void onEventData(ResponseMessage msg, Object obj) {
		// Other fragments get the same bus events, so only code 52 tagged with this status is
		// handled here.
		if (msg.code == 52
				&& msg.tag.equals(String.valueOf(status))) {
			PurchaseRecordOrderListBean listBean = (PurchaseRecordOrderListBean) obj;
			// totalcount arrives as text, so it is parsed here; text that is not a whole number
			// makes Integer.parseInt throw.
			if (listBean.totalcount != null && listBean.totalcount.length() > 0) {
				totalCount = Integer.parseInt(listBean.totalcount);
			}
			// A pending refresh, from a pull-down or resetList, swaps the old items for this page
			// instead of appending.
			if (refreshing) {
				refreshing = false;
				orderList.clear();
			}
			if (listBean.orderList != null && listBean.orderList.size() > 0) {
				orderList.addAll(listBean.orderList);
			}
			if (adapter == null) {
				adapter = new PurchaseRecordAdapter(activity, orderList);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			refreshListView.onRefreshComplete();
			// With total 25: page 2 gives 20 < 25, so pull-up stays on; page 3 gives 30 >= 25, so
			// only pull-down is allowed.
			if (pageSize * pageIndex >= totalCount) {
				refreshListView.setMode(Mode.PULL_FROM_START);
			} else {
				refreshListView.setMode(Mode.BOTH);
			}

			BaseActivity baseActivity = (BaseActivity) getActivity();
			baseActivity.dismissProgress();
		}

	}

	public boolean loadIfEmpty() {
		boolean isEmpty = false;
		if (orderList.size() == 0) {
			requestOrders();
			isEmpty = true;
		}
		return isEmpty;
	}

	/**
	 * Empties the list and the shown rows at once and marks a refresh pending, so the next reply
	 * starts the list anew; loadIfEmpty will then request page 1 because the list is empty.
	 */
	public void resetList() {
		refreshing = true;
		pageIndex = 1;
		orderList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter index is one less than the clicked position, so position 1 opens the first
		// order.
		PurchaseRecordOrderBean bean = (PurchaseRecordOrderBean) adapter.getItem(position - 1);
		Intent intent = new Intent(activity, PurchaseRecordDetailActivity.class);
		intent.putExtra(AppConstants.orderIdKey, bean.orderid);
		// Started from the host activity, so the result for request code 100 goes to that
		// activity's onActivityResult.
		getActivity().startActivityForResult(intent, 100);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		refreshing = true;
		requestOrders();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the next page only while items remain, e.g. page 2 of 10 with total 25 gives 20
		// < 25, so page 3 is fetched.
		if (pageIndex * pageSize < totalCount) {
			pageIndex += 1;
			requestOrders();
		}
	}

}
