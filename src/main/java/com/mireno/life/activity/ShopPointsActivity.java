/*
 * Shows the shop's points balance in a list header and pages through the points records, 10 per
 * request. Pull-down reloads page 1 and replaces the records; pull-up asks for the next page and
 * appends it, and isLoadingMore tells handleResult which of the two to do. A successful result
 * stores the balance in the application's shopOperate.points, the value the header shows on entry,
 * and picks the pull mode from the totals; a failed load-more steps pageIndex back.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.adapter.ShopPointsAdapter;
import com.mireno.life.bean.ShopPointsBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.ShopPointsParser;
import com.mireno.life.request.ShopRequests;
import com.mireno.life.view.TitleView;
import com.mireno.frame.log.PreferenceHelper;

/*
 * 店铺积分界面
 */
public class ShopPointsActivity extends BaseActivity implements OnRefreshListener2<ListView>{
	private TitleView titleView ;
	private PullToRefreshListView listView;
	//listView的头view
	private View headerView;
	//积分值
    private TextView pointsTextView;
    //积分规则
    private TextView rulesTextView;
    //积分规则的URL
    private String rulesUrl ;
    //积分适配器
    private ShopPointsAdapter pointsAdapter;
    //是否是上拉加载更多的
    private boolean isLoadingMore = false;
    //加载页
    private int pageSize = 10;
    private int pageIndex = 1;
    private int totalCount = 0;
    /**
     * Collects records across pages and is passed to the adapter after every result.
     */
    private ShopPointsBean pointsData = new ShopPointsBean();
	@Override
	public final void initViews() {
		setContentView(R.layout.activity_shoppoints);
	}
	
	/**
	 * Takes the page and size as arguments, though every caller passes the fields.
	 */
	private void loadPoints(int pageIndex,int pageSize){
		String url = new ShopRequests().buildUrl(AppConstants.shopPointsUrl);
		HttpHelper.postEntity(this, url,
				ShopRequests.pagedRequest(pageIndex, pageSize),
				new ShopPointsParser());
	}
	
	@Override
	public final void handleResult(ResponseMessage messageEntity, Object resultObject) {
		this.dismissProgress();
		listView.onRefreshComplete();
		System.out.println("请求数据");
		if(messageEntity.code == 80){
			ShopPointsBean datas = (ShopPointsBean) resultObject;
			// A first load or a pull-down clears the kept records before the new page is added.
			if(!isLoadingMore){
				pointsData.shopPointsDataBeans.clear();
			}
			// An empty page while loading more means the last page was already loaded, and a toast
			// says there is no more.
			if(datas.shopPointsDataBeans.size()==0 && isLoadingMore){
				Toast.makeText(this, "没有更多了", Toast.LENGTH_LONG).show();
			}
			pointsData.totalcount = datas.totalcount;
			pointsData.points = datas.points;
			if(pointsData.points!=null){
				pointsTextView.setText(pointsData.points);
			}
			LiftApplication.getInstance().shopOperate.points = pointsData.points;
			pointsData.shopPointsDataBeans.addAll(datas.shopPointsDataBeans);
			totalCount = Integer.parseInt(pointsData.totalcount);
			// Pull-up stays enabled only while more records remain. With 25 records, page 2 gives
			// 20 < 25 and both directions are allowed; page 3 gives 30 and leaves only pull-down.
			if(pageIndex*pageSize >= totalCount){
				listView.setMode(Mode.PULL_FROM_START);
			}else{
				listView.setMode(Mode.BOTH);
			}
			pointsAdapter.setPointsData(pointsData);
			pointsAdapter.notifyDataSetChanged();
		}
		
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
	public final void handleEvent(Object eventObject) {
		
	}

	@Override
	public final void initData() {
		showLoadingCancelable();
		loadPoints(pageIndex, pageSize);
	}
	@Override
	public final void handleError(ResponseMessage messageEntity,String messageString) {
		super.handleError(messageEntity, messageString);
		this.dismissProgress();
		listView.onRefreshComplete();
		// onPullUpToRefresh raised pageIndex before the request, so a failed load-more undoes that
		// step; the > 1 check keeps it from dropping below 1.
		if(messageEntity.code == 80 && isLoadingMore && pageIndex > 1){
			pageIndex--;
		}
	}

	@Override
	public final void initListeners() {
		LiftApplication app = LiftApplication.getInstance();
		// The rules page address comes from preferences and is empty when none is stored; the
		// right-hand title button opens it in WebViewActivity.
		rulesUrl = PreferenceHelper.getInstance().getString(AppConstants.pointUrlKey, "");
		titleView = (TitleView) findViewById(R.id.layout_title);
		titleView.setLeftBtnClick(this);
		rulesTextView = (TextView) findViewById(R.id.text_title_right_txt);
		rulesTextView.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.pull_refreh_list_points);
		headerView = getLayoutInflater().inflate(R.layout.header_points, null);
		pointsTextView = (TextView) headerView.findViewById(R.id.tv_points);
		pointsTextView.setText(app.shopOperate.points);
		listView.getRefreshableView().addHeaderView(headerView);
		pointsAdapter = new ShopPointsAdapter(ShopPointsActivity.this);
		listView.setAdapter(pointsAdapter);
		// Both directions are allowed until the first result sets the mode from the totals.
		listView.setMode(Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_label));
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.refreshing_label));
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_refresh_label));
		listView.setOnRefreshListener(this);

	}

	@Override
	public final void onResumed() {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_button_back:
			this.handleBackPressed();
			break;
		case R.id.text_title_right_txt:
	        Intent intent = new Intent();
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra(WebViewActivity.EXTRA_TITLE, "积分说明");
			intent.putExtra(WebViewActivity.EXTRA_URL, rulesUrl);
		    startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		isLoadingMore = false;
		System.out.println("下拉刷新:");
		loadPoints(pageIndex, pageSize);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page counter moves before the request; handleError steps it back if the request
		// fails.
		pageIndex++;
		isLoadingMore = true;
		System.out.println("上拉加载");
		loadPoints(pageIndex, pageSize);
	}
	
}
