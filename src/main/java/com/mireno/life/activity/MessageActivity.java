/*
 * Shows the shop's message list in a pull-to-refresh list that is filled page by page.
 * loadMessages posts pageSize and pageIndex. handleResult takes the parsed page under code 30 and
 * appends it to messages, clearing the list first after a pull-down. It then refreshes the adapter
 * that shares that list and turns pull-up on or off from totalCount. Pull-down resets to page 1
 * and pull-up moves to the next page. Tapping a row whose msgtype is not "1" opens its url in
 * WebViewActivity.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.MessageListAdapter;
import com.mireno.life.bean.MessageBean;
import com.mireno.life.bean.MessageListBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.MessageListParser;
import com.mireno.life.request.MessageRequest;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity implements OnItemClickListener, OnRefreshListener2<ListView>{

	
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private MessageListAdapter adapter;
	private TitleView titleView;
	
	/**
	 * Page size and 1-based page number are sent with each request. totalCount comes from the last
	 * response and decides whether another page exists.
	 */
	private int pageSize = 10;
	private int pageIndex = 1;
	private int totalCount = 0;
	/**
	 * Set by a pull-down so that the next successful page replaces the list instead of extending
	 * it; the old rows stay visible until that page arrives.
	 */
	private boolean refreshing = false;

	/**
	 * The adapter is given this list and it is changed in place, so notifyDataSetChanged is enough
	 * to show added or cleared rows.
	 */
	private ArrayList<MessageBean> messages = new ArrayList<MessageBean>();
	
	
	
	private void loadMessages() {
		HttpHelper.postEntity(this, new MessageRequest()
				.buildUrl(AppConstants.shopMessageListUrl), MessageRequest
				.buildParams(String.valueOf(pageSize),
						String.valueOf(pageIndex)), new MessageListParser());
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_offers);

	}

	@Override
	public final void handleResult(ResponseMessage message, Object parsedObject) {
		if (30 == message.code) {
			MessageListBean bean = (MessageListBean) parsedObject;

			// When totalcount is absent or empty, the previous total is kept.
			if (null != bean.totalcount && bean.totalcount.length() > 0) {
				totalCount = Integer.parseInt(bean.totalcount);
			}
			if (refreshing) {
				refreshing = false;
				messages.clear();
			}
			if (null != bean.messageList && bean.messageList.size() > 0) {

				messages.addAll(bean.messageList);

			}

			if (null == adapter) {
				adapter = new MessageListAdapter(this, messages);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			refreshListView.onRefreshComplete();

			// Pull-up is turned off once the loaded pages cover the total. With pageSize 10,
			// pageIndex 3 and totalCount 25, 30 >= 25 leaves pull-down only; at page 2, 20 < 25
			// keeps both directions.
			if (pageIndex * pageSize >= totalCount) {
				refreshListView.setMode(Mode.PULL_FROM_START);
			} else {
				refreshListView.setMode(Mode.BOTH);
			}

			dismissProgress();
		}

	}

	
	@Override
	public final void handleError(ResponseMessage message, String errorMessage) {
		super.handleError(message, errorMessage);
		// Only a pull-up asks for a page past the first, so a failed one is asked for again.
		if (30 == message.code && pageIndex > 1) {
			pageIndex--;
		}
		refreshListView.onRefreshComplete();
	}

	@Override
	public final void initData() {
		// Opening the list resets the stored new-message tip count to 0 before the first page
		// loads.
		PreferenceHelper.getInstance()
				.putInt(AppConstants.newMessageTipKey, 0);
		showLoading();
		loadMessages();
	}

	@Override
	public final void initListeners() {
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setLeftBtnClick(this);
		refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		refreshListView.setMode(Mode.BOTH);
		refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_up_to_load));
		refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load));
		refreshListView.setOnRefreshListener(this);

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
		// Message 0 is the one onPullUpToRefresh posts when no page is left; it closes the pull-up
		// indicator.
		if (msg.what == 0) {
			refreshListView.onRefreshComplete();
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			handleBackPressed();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position runs one ahead of the messages index, so position 1 opens messages[0].
		int index = position - 1;
		if (!"1".equals(messages.get(index).msgtype)) {

			Intent i = new Intent(this, WebViewActivity.class);
			i.putExtra(WebViewActivity.EXTRA_URL, messages.get(index).url);
			i.putExtra(WebViewActivity.EXTRA_TITLE, "消息详情");
			startActivity(i);
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	
		pageIndex = 1;
		refreshing = true;
		loadMessages();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (pageIndex * pageSize < totalCount) {
			pageIndex++;
			loadMessages();
		} else {
			// With no further page nothing is requested, and message 0 is posted after one second
			// so that handleMessage ends the refresh.
			handler.sendEmptyMessageDelayed(0, 1000);

		}
	}
}
