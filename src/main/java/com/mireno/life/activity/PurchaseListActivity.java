/*
 * Sets up a titled screen around a pull-to-refresh list and routes the title's left button to
 * handleBackPressed. initListeners binds the views, limits pulling to pull-down, sets the header
 * labels and registers this activity as refresh and item-click listener. The refresh callbacks,
 * item click and result handler have empty bodies, so no data is loaded here.
 */
package com.mireno.life.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.life.R;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.view.TitleView;

public class PurchaseListActivity extends BaseActivity implements OnItemClickListener, OnRefreshListener2<ListView>{
	private TitleView titleView;
	private PullToRefreshListView pullToRefreshList;
	private ListView refreshableListView;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_purchaselist);
	}
	
	@Override
	public void handleResult(ResponseMessage resp, Object obj) {
	}

	@Override
	public boolean processMessage() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Only the left title button is handled; clicks on the right button, registered in
		// initListeners, fall through the switch with no effect.
		switch(v.getId()){
		case R.id.left_btn:
			handleBackPressed();
			break;
		}
	}

	@Override
	public void initData() {
	}
	
	@Override
	public void initListeners() {
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setLeftBtnClick(this);
		titleView.setRightBtnClick(this);
		// The wrapper view handles the pull gesture, while its inner ListView, obtained next, is
		// the one that takes item clicks.
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.purchaselist_pulllist);
		refreshableListView = pullToRefreshList.getRefreshableView();
		// PULL_FROM_START allows only the pull-down gesture, so a pull never leads to
		// onPullUpToRefresh.
		pullToRefreshList.setMode(Mode.PULL_FROM_START);
		// getLoadingLayoutProxy(true, false) selects only the start (pull-down) loading layouts, so
		// these labels change the pull-from-start header.
		pullToRefreshList.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_refresh_pull_label));
		pullToRefreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.pull_refresh_release_label));
		pullToRefreshList.setOnRefreshListener(this);
		
		refreshableListView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onResumed() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	
}
