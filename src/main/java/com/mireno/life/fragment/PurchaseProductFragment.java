/*
 * Shows a supplier's products for one tag in a pull-to-refresh grid, 15 per page. A pull-down or a
 * call to loadIfEmpty posts a request through HttpHelper with a SupplyProductCallback tagged with
 * tagId. The reply returns on the event bus as code 60 to onEventData, which replaces or extends
 * productList, refreshes the adapter and decides whether pulling up may load more. The refreshing
 * flag, pageIndex and totalCount carry state from the pull handlers to that reply handler. tagId
 * and supplyId are read from the fragment arguments in initViews, so a request sent before that
 * sends nulls.
 */
package com.mireno.life.fragment;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.activity.BaseActivity;
import com.mireno.life.adapter.PurchaseHotProductAdapter;
import com.mireno.life.bean.PurchaseProductBeanBase;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.SupplyProductCallback;
import com.mireno.life.request.ProductRequestBuilder;

import java.util.ArrayList;

import org.apache.http.HttpEntity;

@SuppressLint("ValidFragment")
public final class PurchaseProductFragment extends EventFragment implements OnRefreshListener2<GridView> {

	private GridView gridView;
	private PullToRefreshGridView refreshGridView;
	/**
	 * The adapter is built on this same list object, so later additions appear after
	 * notifyDataSetChanged without building a new adapter.
	 */
	public ArrayList<Object> productList = new ArrayList<Object>();
	private PurchaseHotProductAdapter adapter;
	private String tagId;
	private String supplyId;
	/**
	 * Set by a pull-down so that the next matching reply clears the list before adding, instead of
	 * appending.
	 */
	private boolean refreshing = false;
	private int pageSize = 15;
	/**
	 * Total reported by the last reply, for example 40 with pageSize 15 means pages 1 to 3 exist.
	 */
	private int totalCount = 0;
	private int pageIndex = 1;

	/**
	 * Sends the request for page pageIndex; the callback's tag lets onEventData ignore replies for
	 * other tags.
	 */
	private void requestProducts() {

		ProductRequestBuilder requestBuilder = new ProductRequestBuilder();
		String requestUrl = requestBuilder.buildUrl(AppConstants.supplyProProductListUrl);
		HttpEntity entity = ProductRequestBuilder.listProductsBySupply(tagId,
				supplyId, String.valueOf(pageSize),
				String.valueOf(pageIndex));
		SupplyProductCallback callback = new SupplyProductCallback(tagId);
		HttpHelper.postEntity(activity, requestUrl, entity, callback);
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_purchase_product, null);
	}

	@Override
	protected void initViews() {
		refreshGridView  = (PullToRefreshGridView) rootView.findViewById(R.id.grid_view);
		gridView = refreshGridView.getRefreshableView();
		refreshGridView.setMode(Mode.BOTH);
		refreshGridView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_loading));
		refreshGridView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_loading));
		refreshGridView.setOnRefreshListener(this);
		tagId = getArguments().getString("tagId");
		supplyId = getArguments().getString("supplyId");
	}

	@Override
	public void initData() {

	}

	@Override
	public void onEventData(ResponseMessage msg, Object obj) {

		// Only code 60 replies tagged with this fragment's tagId are handled; other fragments
		// share the bus.
		if (msg.code == 60 && msg.tag.equals(tagId)) {

			PurchaseProductBeanBase purchaseProductBeanBase = (PurchaseProductBeanBase)obj;
			totalCount = purchaseProductBeanBase.totalcount;
			if (refreshing) {
				refreshing = false;
				productList.clear();
			}
			// An empty or missing page adds nothing but still completes the refresh below.
			if (purchaseProductBeanBase.productList != null && purchaseProductBeanBase.productList.size() > 0) {
				productList.addAll(purchaseProductBeanBase.productList);
			}
			if (adapter == null) {
				adapter = new PurchaseHotProductAdapter(getActivity(), productList);
				gridView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			refreshGridView.onRefreshComplete();
			// With total 40: page 2 gives 30 < 40, so both directions stay on; page 3 gives 45 >=
			// 40, so only pull-down remains.
			if (pageSize * pageIndex >= totalCount) {
				refreshGridView.setMode(Mode.PULL_FROM_START);
			} else {
				refreshGridView.setMode(Mode.BOTH);
			}
			BaseActivity baseActivity = (BaseActivity) getActivity();
			baseActivity.dismissProgress();
		}

	}

	/**
	 * Requests the current page only while nothing is loaded; returns true when a request was sent
	 * and false when items are already shown.
	 */
	public boolean loadIfEmpty() {
		Log.e("devlog", "aa " + tagId + "size " + productList.size());
		boolean isEmpty = false;
		if (productList.size() == 0) {
			Log.e("devlog", "bb" + supplyId);
			requestProducts();
			isEmpty = true;
		}
		return isEmpty;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// A pull-down always restarts from page 1.
		pageIndex = 1;
		refreshing = true;
		requestProducts();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Loads the next page only while items remain, e.g. page 2 of 15 with total 40 gives 30 <
		// 40, so page 3 is requested.
		if (pageIndex * pageSize < totalCount) {
			pageIndex += 1;
			requestProducts();
		}
	}

}
