/*
 * Shows one customer's header (nickname, points, history, portrait) from intent extras and pages
 * through that customer's orders in a pull-to-refresh list, ten per page. Pull-down resets to page
 * 1 and sets refreshing, so the next result replaces the list; pull-up asks for the next page only
 * while more remain. handleResult appends to or replaces the shared orders list, creates the
 * adapter once, and switches the list to pull-down only once pageNum*pageSize reaches totalCount.
 * handleError undoes the page step so paging stays aligned with the rows shown.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.OrderListAdapter;
import com.mireno.life.bean.OrderBean;
import com.mireno.life.bean.OrderListBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.OrderListParser;
import com.mireno.life.request.ApiRequest;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

public class CustomerDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		OnRefreshListener2<ListView> {

	private TitleView titleView;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private OrderListAdapter adapter;
	
	/**
	 * Shows the default portrait while loading, for an empty URL and on failure; images are cached
	 * in memory and on disk and decoded as RGB_565.
	 */
	private DisplayImageOptions displayOptions=new DisplayImageOptions.Builder().showStubImage(R.drawable.default_portrait).showImageForEmptyUri(R.drawable.default_portrait).showImageOnFail(R.drawable.default_portrait).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	
	private ArrayList<OrderBean> orders = new ArrayList<OrderBean>();
	private String customerId;
	
	private int pageSize = 10;
	private int pageNum = 1;
	private int totalCount = 0;
	
	/**
	 * Set only by a pull-down; it tells the next result or error that it answers a refresh from
	 * page 1.
	 */
	private boolean refreshing=false;

	@Override
	public final void initViews() {
		setContentView(R.layout.customer_orders);
	}

	@Override
	public final void initData() {
		customerId=getIntent().getStringExtra(AppConstants.customerIdKey);
		// handleResult uses listView and pullListView, which initListeners sets, so the reply must
		// arrive after initListeners has run.
		loadCustomerOrders();
	}

	@Override
	public final void initListeners() {
		titleView = (TitleView) findViewById(R.id.titleview);
		titleView.setLeftBtnClick(this);
		
		((TextView)findViewById(R.id.historyTxt)).setText(getIntent().getStringExtra(AppConstants.historyOrderKey));
		((TextView)findViewById(R.id.pointTxt)).setText(getIntent().getStringExtra(AppConstants.customerPointKey));
		((TextView)findViewById(R.id.nicknameTxt)).setText(getIntent().getStringExtra(AppConstants.customerNicknameKey));
		
		ImageView headImg= ((ImageView)findViewById(R.id.headImg));
		String fullImageUrl=getIntent().getStringExtra(AppConstants.customerImgUrlKey);
		imageLoader.displayImage(fullImageUrl, headImg, displayOptions);
		
		pullListView=(PullToRefreshListView) findViewById(R.id.pullrefresh_listview);
		listView=pullListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		
		pullListView.setMode(Mode.BOTH);
		pullListView.getLoadingLayoutProxy(false,
				true).setPullLabel(getString(R.string.pull_to_refresh_pull_label));
		pullListView.getLoadingLayoutProxy(false,
				true).setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
		pullListView.setOnRefreshListener(CustomerDetailActivity.this);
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
		// The "customerList" tag matches the one given to OrderListParser in loadCustomerOrders,
		// so only this screen's order replies are handled.
		if (21 == responseMessage.code && "customerList".equals(responseMessage.tag)) {
			OrderListBean bean=(OrderListBean) result;
			if(bean.totalcount!=null && bean.totalcount.length()>0){
				// A non-numeric totalcount throws NumberFormatException; an absent or empty one
				// keeps the previous total.
				totalCount=Integer.parseInt(bean.totalcount);
			}
			
			if(refreshing){
				refreshing=false;
				// Clearing only here keeps the earlier pages when a pull-up page arrives.
				orders.clear();
			}
			if(bean.orderList!=null && bean.orderList.size()>0){
				orders.addAll(bean.orderList);
			}
			if (adapter == null) {
				adapter = new OrderListAdapter(this, orders);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			
			pullListView.onRefreshComplete();
			// For example, with totalCount 23 on page 3, 30 >= 23, so pull-up is disabled; on page
			// 2, 20 < 23 keeps both directions.
			if(pageNum*pageSize>=totalCount){
				pullListView.setMode(Mode.PULL_FROM_START);
			}else{
				pullListView.setMode(Mode.BOTH);
			}
			dismissProgress();
		}
	}

	@Override
	public void handleError(ResponseMessage responseMessage, String errorMessage) {
		super.handleError(responseMessage, errorMessage);
		if (21 == responseMessage.code && "customerList".equals(responseMessage.tag)) {
			// A failed pull-down keeps the pages shown, and a failed pull-up page is asked for
			// again on the next pull-up.
			if (refreshing) {
				refreshing = false;
				// Recomputes the page from the rows shown: 23 orders give (23+9)/10 = 3, so the
				// next pull-up requests page 4; no orders give page 1.
				pageNum = Math.max(1, (orders.size() + pageSize - 1) / pageSize);
			} else if (pageNum > 1) {
				pageNum--;
			}
			pullListView.onRefreshComplete();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.leftBtn:
			finishActivity();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list's header takes position 0
		OrderBean order = ((OrderBean) adapter.getItem(position-1));
		Intent intent = new Intent(this, OrderDetailActivity.class);
		intent.putExtra(AppConstants.orderIdKey, order.orderid);
		startActivity(intent);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum=1;
		refreshing=true;
		loadCustomerOrders();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreeshView) {
		// Requests a page only while the pages loaded so far cover fewer than totalCount orders;
		// with 10 per page and 23 orders, page 3 is the last one requested.
		if(pageNum*pageSize<totalCount){
			pageNum++;
			loadCustomerOrders();
		}
	}
	
	/**
	 * Sends customerId with pageSize and pageNum as strings, so callers set pageNum before
	 * calling.
	 */
	private void loadCustomerOrders(){
		HttpHelper.postEntity(CustomerDetailActivity.this, new ApiRequest()
		.buildUrl(AppConstants.customerOrderListUrl),
		ApiRequest.customerOrderParams(
				customerId, String.valueOf(pageSize), String.valueOf(pageNum)),
				new OrderListParser("customerList"));
	}
}
