/*
 * Shows the paged withdrawal history under a header that tells whether a withdrawal account is
 * bound. requestRecords posts a page index and a page size of 20. handleResult appends each code
 * 36 reply to records, clearing them first when a pull-down started the load, and allows pull-up
 * only while more pages remain. The reply's nickname decides the header and the right title text.
 * When no account is bound, that text opens the binding help page. When one is bound, it opens
 * BalanceCrashActivity with request code 100, and a RESULT_OK from it triggers a pull-down reload.
 * The pull handlers, handleResult and handleError all read and change page, loading and
 * totalCount.
 */
package com.mireno.life.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.app.view.TXCircularImageView;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.CashRecordAdapter;
import com.mireno.life.bean.CashRecordBean;
import com.mireno.life.bean.CashRecordListBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.CashRecordListCallback;
import com.mireno.life.request.ShopRequests;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

/**
 *提现记录
 */
public class CrashRecordActivity extends BaseActivity implements
		OnRefreshListener2<ListView> {

	/**
	 * Binding help page, taken from each list reply; null before the first one.
	 */
	private String bindUrl;// 绑定链接
	/**
	 * Passed in by the caller and handed on unchanged to BalanceCrashActivity.
	 */
	private String accountBalance;// 账户余额
	// title
	private TitleView titleView;
	private TextView rightText;
	private PullToRefreshListView listView;
	private ListView contentList;
	private CashRecordAdapter recordAdapter;
	private ArrayList<CashRecordBean> records;

	/**
	 * Set by a pull-down so that the next list reply replaces the rows instead of adding to them.
	 */
	private boolean loading;
	/**
	 * 1-based index of the last page requested.
	 */
	private int page;
	/**
	 * Must match the "20" sent with each request, because page * pageSize is compared with
	 * totalCount to decide whether more pages exist.
	 */
	private final int pageSize;
	private int totalCount;
	private View headerView;
	private TextView hintText, nicknameText;
	private TXCircularImageView avatarView;
	private LinearLayout accountLayout;
	/**
	 * Decides what the right title text opens; false until a reply with a nickname arrives.
	 */
	private boolean bound;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    @Override
	public final void initContentView() {

		setContentView(R.layout.activity_crash_record);
	}

	@Override
	public final void initView() {
		//初始化界面
		titleView = (TitleView) findViewById(R.id.titleview);
		listView = (PullToRefreshListView) findViewById(R.id.business_product_order_list);
		
		headerView = getLayoutInflater().inflate(
				R.layout.header_cash_record_list_view, null);
		
        hintText = (TextView) headerView.findViewById(R.id.header_cashrecord_account_name);
        avatarView = (TXCircularImageView) headerView.findViewById(R.id.header_cashrecord_account_avatar);
        accountLayout = (LinearLayout) headerView.findViewById(R.id.header_cashrecord_account_layout);
        nicknameText = (TextView) headerView.findViewById(R.id.header_cashrecord_account_nickname);
        
		rightText = (TextView) titleView.findViewById(R.id.title_right_text);
		// Empty until the first reply sets it to the binding-help or withdraw label.
		rightText.setText("");
		rightText.setVisibility(View.VISIBLE);
		titleView.setRightBtnClick(this);

		// add ListView Header

		contentList = listView.getRefreshableView();
		contentList.addHeaderView(headerView);
		
		// records is created in the constructor; handleResult changes this same list object and
		// then calls notifyDataSetChanged, and it never hands the adapter a new list.
		recordAdapter = new CashRecordAdapter(this, records);
		contentList.setAdapter(recordAdapter);
		
		listView.setMode(Mode.BOTH);
		// getLoadingLayoutProxy(false, true) selects only the bottom loading layout, so these
		// labels apply to pulling up for the next page.
		listView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_label));
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.pulling_refresh_label));
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_refresh_label));
		listView.setOnRefreshListener(this);

		//点击事件
		titleView.setRightTextClick(this);
		titleView.setLeftBtnClick(this);
	}

	@Override
	public final void updateView() {
	}

	@Override
	public final void initData() {
		accountBalance = getIntent().getStringExtra("accountBalance");
		showLoading();
		// The first load runs with loading false; records is still empty, so appending is enough.
		requestRecords(String.valueOf(page), "20");
	}

	/**
	 * Fields are set in the constructor, so records is already non-null when initView builds the
	 * adapter.
	 */
	public CrashRecordActivity() {
		records = new ArrayList<CashRecordBean>();
		loading = false;
		page = 1;
		pageSize = 20;
		totalCount = 0;
		bound = false;

        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
        .showStubImage(R.drawable.default_product_small_bg)
        .showImageForEmptyUri(R.drawable.default_product_small_bg)
        .showImageOnFail(R.drawable.default_product_small_bg)
        .cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 请求提现记录
	 */
	private void requestRecords(String index, String count) {
		ShopRequests builder = new ShopRequests();
		String url = builder.buildUrl(AppConstants.cashRecordAction);

		HttpHelper.postEntity(this, url, ShopRequests.pagedRequestByIndex(index, count), new CashRecordListCallback());
	}

	@Override
	public final void handleResult(ResponseMessage message, Object object) {
		if (message.code == 36) {
			CashRecordListBean model = (CashRecordListBean) object;
			bindUrl = model.bindurl;

			// A missing or empty total keeps the previous value; totalCount starts at 0.
			if (model.totalcount != null && model.totalcount.length() > 0) {
				totalCount = Integer.parseInt(model.totalcount);
			}

			// The old rows are cleared only when the refresh reply arrives, so they stay visible
			// while it loads.
			if (loading) {
				loading = false;
				records.clear();
			}
			if (model.cashRecordList != null
					&& model.cashRecordList.size() > 0) {
				records.addAll(model.cashRecordList);
				
			}
			

			recordAdapter.notifyDataSetChanged();
			listView.onRefreshComplete();//刷新完毕
			// Example with totalCount 45: page 2 covers 40 rows, fewer than 45, so pull-up stays
			// on. Page 3 covers 60 rows, so only pull-down remains.
			if (page * pageSize >= totalCount) {//全部加载完成
				listView.setMode(Mode.PULL_FROM_START);
			} else {
				listView.setMode(Mode.BOTH);
			}

			// An empty nickname counts as no bound account. The header then shows the red hint,
			// and the right text opens the binding help.
			if (model.nickname == null || model.nickname.length() == 0) {// 未绑定
				hintText.setText("尚未绑定提现账号");
				hintText.setVisibility(View.VISIBLE);
				hintText.setTextColor(getResources().getColor(R.color.txt_red));
				accountLayout.setVisibility(View.GONE);
				bound = false;
				rightText.setText("绑定说明");
			} else {
				hintText.setVisibility(View.GONE);
				accountLayout.setVisibility(View.VISIBLE);
				nicknameText.setText(model.nickname);
				bound = true;
				rightText.setText("提现");
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(model.headimgurl, avatarView, displayOptions);
			}

			hideLoading();
		}
	}

	@Override
	public final void handleError(ResponseMessage message, String errorMessage) {
		super.handleError(message, errorMessage);
		// A failed next-page request rolls page back, so the next pull-up asks for the same page
		// again; page never drops below 1.
		if (message.code == 36 && page > 1) {
			page--;
		}
		hideLoading();
		listView.onRefreshComplete();//刷新完毕
	}

	@Override
	public final boolean isFullScreen() {
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		loading = true;
		requestRecords(String.valueOf(page), "20");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Once every page is loaded the mode already blocks pull-up; this check also keeps page
		// from running past totalCount.
		if (page * pageSize < totalCount) {
			page++;
			requestRecords(String.valueOf(page), "20");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code used when opening BalanceCrashActivity, which sets RESULT_OK
		// after a successful withdrawal.
		if(requestCode == 100 && resultCode == Activity.RESULT_OK){
			listView.setRefreshing();
			// the served PullToRefresh shows the spinner only; the pull-down handler loads the list
			onPullDownToRefresh(listView);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:

			goBack();
			break;
		case R.id.title_right_text:
			// bound comes from the latest list reply.
			if (bound) {//是否绑定
				Intent intent = new Intent();
				intent.putExtra("accountBalance", accountBalance);
				intent.setClass(this, BalanceCrashActivity.class);
				startActivityForResult(intent, 100);
			} else {
				Intent intent2 = new Intent(this, WebViewActivity.class);
				intent2.putExtra(WebViewActivity.EXTRA_URL, bindUrl);
				intent2.putExtra(WebViewActivity.EXTRA_TITLE, "绑定说明");
				startActivity(intent2);
			}

			break;
		default:
			break;
		}

	}

}
