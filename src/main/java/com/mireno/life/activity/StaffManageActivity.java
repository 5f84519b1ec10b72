/*
 * Lists the shop's staff in a pull-to-refresh list. The first load happens in initData, and
 * further loads happen on pull-down or when an add or detail screen returns RESULT_OK. Each reply
 * under code 32 clears staffList and refills it. An empty reply swaps the list for an empty-state
 * image and text. Tapping a row opens StaffDetailsActivity and the title's right text opens
 * StaffAddActivity; both use request code 100. Success and error paths both end the refresh
 * spinner.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.StaffListAdapter;
import com.mireno.life.bean.StaffBean;
import com.mireno.life.bean.StaffListBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.StaffListParser;
import com.mireno.life.request.UserRequests;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

public class StaffManageActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private TitleView titleView;
	
	private ListView listView;
	
	private PullToRefreshListView refreshListView;
	
	private StaffListAdapter staffAdapter;
	
	/**
	 * Backs the adapter and onItemClick; it is created in initData before the first request so
	 * handleResult can clear it.
	 */
	private ArrayList<StaffBean> staffList;
	
	private ImageView emptyImage;
	
	private TextView emptyText;
	@Override
	public final void initViews() {

		setContentView(R.layout.activity_staff_manage);
	}

	@Override
	public final void handleResult(ResponseMessage message, Object data) {
		
		switch(message.code) {
		
		case 32:
			
			StaffListBean listBean = (StaffListBean) data;
			
			// The list is cleared before refilling, so a refresh replaces the contents instead of
			// appending to them.
			staffList.clear();
			
			if(listBean.staffListBean.size() == 0) {
				refreshListView.setVisibility(View.GONE);
				emptyImage.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.VISIBLE);
			}
			else {
				refreshListView.setVisibility(View.VISIBLE);
				emptyImage.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
			}
			
			if(listBean.staffListBean != null && listBean.staffListBean.size() > 0) {
				
				// A new adapter over staffList is built and set on every non-empty reply.
				staffList.addAll(listBean.staffListBean);
				
				staffAdapter = new StaffListAdapter(this, staffList);
				
				listView.setAdapter(staffAdapter);
			}
			
			// Ends the header spinner for pull refreshes and for loads started by showLoading
			// alike; dismissProgress then clears the loading indicator.
			refreshListView.onRefreshComplete();
			
			dismissProgress();
			
			break;
		}
	}

	@Override
	public final void initData() {
		
		staffList = new ArrayList<StaffBean>();
		
		showLoading();
		
		loadStaffList();
	}
	
	private void loadStaffList() {
		
		// Sends an empty JSON body to the staff list endpoint; the reply is handled in
		// handleResult under code 32.
		HttpHelper.postEntity(this, new UserRequests().buildUrl(AppConstants.API_STAFF_LIST), UserRequests.emptyJsonEntity(), new StaffListParser());
	}

	@Override
	public final void initListeners() {

		titleView = (TitleView) findViewById(R.id.titleview);
		titleView.setLeftBtnClick(this);
		titleView.setRightTextClick(this);
		
		emptyImage = (ImageView) findViewById(R.id.iv_empty_img);
		
		emptyText = (TextView) findViewById(R.id.tv_empty);
		
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_products);

		listView = refreshListView.getRefreshableView();

		// Only pulling down from the top refreshes in this mode, so onPullUpToRefresh is not
		// reached.
		refreshListView.setMode(Mode.PULL_FROM_START);

		// Labels are set on the start loading layout, matching the PULL_FROM_START mode.
		refreshListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_down_label));

		refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_down_label));

		refreshListView.setOnRefreshListener(this);

		listView.setOnItemClickListener(this);
	}

	@Override
	public final void onResumed() {
		
	}

	@Override
	public final boolean processMessage() {

		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {

		return false;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 100 is shared by the add and detail screens, so RESULT_OK from either one
		// reloads the list.
		if(requestCode == 100) {
			
			if(resultCode == RESULT_OK) {
				
				showLoading();
				
				loadStaffList();

			}
		}
	}



	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent();
		
		switch(v.getId()) {
		
		case R.id.btn_back:
			handleBackPressed();
			break;
			
		case R.id.btn_right_text:
			intent.setClass(this, StaffAddActivity.class);
			startActivityForResult(intent, 100);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The refresh header sits at position 0, so tapping the first staff row gives position 1,
		// which maps to staffList index 0.
		Intent intent = new Intent();
		
		// 列表带有下拉刷新的头部，位置需减一
		intent.putExtra("staffBean", staffList.get(position - 1));
		
		intent.setClass(this, StaffDetailsActivity.class);
		
		startActivityForResult(intent, 100);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		loadStaffList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		
	}

	@Override
	public final void handleError(ResponseMessage message, String data) {

		super.handleError(message, data);
		// Without this call, a failed pull-down request would leave the refresh header spinning.
		refreshListView.onRefreshComplete();
	}
	
	
}
