/*
 * Lists customers in a pull-to-refresh grid, fifteen per page, optionally filtered by keyword.
 * loadCustomers posts the keyword, pageSize and pageNum. handleResult (code 22) appends the page
 * to customers, or replaces the list when searching is set, builds the adapter once, and limits
 * the grid to pull-down once every page is loaded. The search box shows the active keyword or,
 * without one, a hint with the total count. Tapping a customer opens CustomerDetailActivity with
 * the extras it reads for its header.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.CustomerAdapter;
import com.mireno.life.bean.CustomerBean;
import com.mireno.life.bean.CustomerListBean;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.CustomerListCallback;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.request.ApiRequest;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

public class CustomerGridActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		OnRefreshListener2<GridView> {

	private TitleView titleView;
	private PullToRefreshGridView refreshGridView;
	private GridView gridView;
	private CustomerAdapter adapter;
	private int pageSize = 15;
	/**
	 * pageNum, searching, keyword and searchEdit are package-private, so the
	 * CustomerSearchKeyListener that receives this activity can reach them.
	 */
	int pageNum = 1;
	private int totalCount = 0;
	boolean searching = false;
	EditText searchEdit;
	String keyword = "";

	ArrayList<CustomerBean> customers = new ArrayList<CustomerBean>();
	
	final void loadCustomers(){
		HttpHelper.postEntity(CustomerGridActivity.this, new ApiRequest()
				.buildUrl(AppConstants.customerListUrl),
				ApiRequest.customerListParams(this.keyword,
						String.valueOf(this.pageSize),
						String.valueOf(this.pageNum)), new CustomerListCallback());
	}
	
	@Override
	public final void initViews() {
		setContentView(R.layout.customer_list);
	}

	@Override
	public final void initData() {
		showLoading();
		loadCustomers();
	}

	@Override
	public final void initListeners() {
		titleView = (TitleView) findViewById(R.id.titleview);
		titleView.setLeftBtnClick(this);
		searchEdit = (EditText) findViewById(R.id.searchEdit);

		refreshGridView = (PullToRefreshGridView) findViewById(R.id.pullrefresh_gridview);
		gridView = refreshGridView.getRefreshableView();
		gridView.setOnItemClickListener(this);

		refreshGridView.setMode(Mode.BOTH);
		refreshGridView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_pull_label));
		refreshGridView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pull_to_refresh_release_label));
		refreshGridView.setOnRefreshListener(CustomerGridActivity.this);

		searchEdit.setOnKeyListener(new CustomerSearchKeyListener(this));

	}

	
	@Override
	public final void onResumed() {
	}

	@Override
	public final boolean processMessage() {
		return false;
	}

	@Override
	public final void handleResult(ResponseMessage responseMessage, Object result) {
		// Only the reply code is checked here; no tag is compared.
		if (22 == responseMessage.code) {
			CustomerListBean bean = (CustomerListBean) result;
			if (bean.totalcount != null && bean.totalcount.length() > 0) {
				// An absent or empty totalcount keeps the previous value.
				this.totalCount = Integer.parseInt(bean.totalcount);
			}
			// A non-empty keyword is written back into the search box; otherwise the hint is
			// formatted with totalCount.
			if (this.keyword.length() > 0) {
				searchEdit.setText(keyword);
			} else {
				searchEdit.setHint(getString(R.string.customer_total_format,
						this.totalCount));
			}

			// searching is also set by pull-down, so the next result replaces the list instead of
			// appending to it.
			if (this.searching) {
				this.searching = false;
				customers.clear();
			}
			if (bean.customerList != null && bean.customerList.size() > 0) {
				customers.addAll(bean.customerList);
			}
			if (adapter == null) {
				adapter = new CustomerAdapter(this, customers);
				adapter.setType(2);
				gridView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			refreshGridView.onRefreshComplete();
			// For example, with totalCount 40 on page 3, 45 >= 40, so pull-up is turned off.
			if (this.pageNum * this.pageSize >= this.totalCount) {
				refreshGridView.setMode(Mode.PULL_FROM_START);
			} else {
				refreshGridView.setMode(Mode.BOTH);
			}

			dismissProgress();
		}

	}
	
	@Override
	public final void handleError(ResponseMessage responseMessage, String msg) {
		super.handleError(responseMessage, msg);
		// Only ends the refresh indicator; pageNum and searching keep the values set before the
		// request.
		refreshGridView.onRefreshComplete();
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {
		// Ends the pull-up that found no page left and leaves only pull-down.
		refreshGridView.onRefreshComplete();
		refreshGridView.setMode(Mode.PULL_FROM_START);
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finishActivity();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid has no header, so position indexes the adapter directly, unlike the order list
		// in CustomerDetailActivity.
		CustomerBean customer = (CustomerBean) adapter.getItem(position);
		Intent intent = new Intent(this, CustomerDetailActivity.class);
		// These five keys are the ones CustomerDetailActivity reads for its customer id and header
		// views.
		intent.putExtra(AppConstants.customerIdKey, customer.customerid);
		intent.putExtra(AppConstants.customerNicknameKey, customer.nickname);
		intent.putExtra(AppConstants.customerImgUrlKey, customer.headimgurl);
		intent.putExtra(AppConstants.historyOrderKey, customer.orders);
		intent.putExtra(AppConstants.customerPointKey, customer.points);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		pageNum = 1;
		searching = true;
		loadCustomers();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreeshView) {
		// With 15 per page and totalCount 40, pages 1 to 3 are requested; after page 3 the else
		// branch runs.
		if (pageNum * pageSize < totalCount) {
			pageNum++;
			loadCustomers();
		} else {
			// nothing more to load: end the refresh shortly after
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}
}
