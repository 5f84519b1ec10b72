/*
 * Shows one promotion: a header banner and a paged list of its supply products, with a cart badge.
 * The promotion id sid is read from the intent, and loadBannerDetail posts it with the current
 * page. handleResult then appends products to items, rebuilds the one-entry banner, sets the title
 * and decides whether pull-up paging continues. handleEvent refreshes the cart badge whenever a
 * ConfigHolder event arrives.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.adapter.BannerPagerAdapter;
import com.mireno.life.adapter.NestedGridAdapter;
import com.mireno.life.bean.BannerDetailBean;
import com.mireno.life.bean.PurchaseBannerBean;
import com.mireno.life.event.ConfigHolder;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.BannerDetailParser;
import com.mireno.life.request.ProductRequestBuilder;
import com.mireno.life.view.IViewPager;
import com.mireno.life.view.PageIndicatorView;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

public class PurchaseBannerTagActivity extends BaseActivity implements
		OnRefreshListener2<ListView> {

	private IViewPager bannerPager;
	PageIndicatorView bannerIndicator;

	private PullToRefreshListView productListView;
	private TextView cartBadge;
	private ImageView cartIcon;
	private TitleView titleView;
	/**
	 * Set from the intent extra "sid"; it stays -1 when the extra is absent, and that value is
	 * sent as is.
	 */
	private int sid;
	// Header
	private View headerView;

	private NestedGridAdapter adapter;

	/**
	 * Shared with NestedGridAdapter; each page's products are appended here and the adapter is
	 * notified.
	 */
	private ArrayList<Object> items = new ArrayList<Object>();

	private int pageSize = 15;

	// 记录是加载下一页数据
	private int pageIndex = 1;
	private int totalCount = 0;

	private boolean resetList = false;

	/**
	 * Sends sid, pageIndex and pageSize as strings, so the page requested is whatever pageIndex
	 * holds at the time of the call.
	 */
	private void loadBannerDetail() {
		HttpHelper.postEntity(this, new ProductRequestBuilder()
				.buildUrl(AppConstants.supplyProProductBannerUrl),
				ProductRequestBuilder.getActivityPage(String.valueOf(sid),
						String.valueOf(pageIndex), String.valueOf(pageSize)),
				new BannerDetailParser());
	}

	/**
	 * The badge and the cart icon are shown or hidden together; a count of 0 or less hides both,
	 * so the cart cannot be opened from here.
	 */
	private void refreshCartBadge() {
		int badgeCount = LiftApplication.getInstance().getHotProductCount();
		if (badgeCount > 0) {
			cartBadge.setVisibility(View.VISIBLE);
			cartIcon.setVisibility(View.VISIBLE);
			cartBadge.setText(String.valueOf(badgeCount));
		} else {
			cartBadge.setVisibility(View.GONE);
			cartIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_banner_detail);
	}

	@Override
	public void initData() {
		if (getIntent() != null) {
			sid = getIntent().getIntExtra("sid", -1);
		}
		showLoading();
		loadBannerDetail();
	}

	@Override
	public void initListeners() {
		titleView = (TitleView) findViewById(R.id.tv_title);
		titleView.setLeftBtnClick(this);

		// Header
		headerView = View.inflate(this, R.layout.item_banner_header, null);

		// The pager and indicator live in the inflated header, which is added to the list before
		// any adapter is set.
		bannerPager = (IViewPager) headerView
				.findViewById(R.id.pager_promotion);
		bannerIndicator = (PageIndicatorView) headerView
				.findViewById(R.id.banner_pro_indicator);

		bannerPager.setOnPageChangeListener(new PurchaseBannerPageListener(
				this));

		productListView = (PullToRefreshListView) findViewById(R.id.list_purchase_activity);
		productListView.getRefreshableView().addHeaderView(headerView);

		// Paging starts on; after each response handleResult switches it off once all pages are
		// loaded.
		productListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		productListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_label));
		productListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_label));
		productListView.setOnRefreshListener(this);

		// 购物车
		cartIcon = (ImageView) findViewById(R.id.image_shop_car_bg);
		cartIcon.setOnClickListener(this);
		cartBadge = (TextView) findViewById(R.id.text_product_count);

		refreshCartBadge();
	}

	@Override
	public void onResumed() {

	}

	@Override
	public void handleResult(ResponseMessage response, Object keyHolder) {
		// 活动详情结果
		if (response.code == 63) {
			BannerDetailBean responseHolder = (BannerDetailBean) keyHolder;

			// The total is taken from every response, so the paging test always uses the newest
			// count.
			totalCount = responseHolder.getSupplyproductdata().getTotalcount();
			// 重新开始加载
			if (resetList) {
				resetList = false;
				items.clear();
			}

			if (responseHolder.getSupplyproductdata().getSupplyproduct() != null
					&& responseHolder.getSupplyproductdata()
							.getSupplyproduct().size() > 0) {
				items.addAll(responseHolder.getSupplyproductdata()
						.getSupplyproduct());

			}

			// ads
			PurchaseBannerBean ad = new PurchaseBannerBean();
			ad.setImg(responseHolder.getImg());
			ad.setSid(responseHolder.getSid());
			titleView.setTitle(responseHolder.getName());

			ArrayList<Object> data = new ArrayList<Object>();
			data.add(ad);

			bannerPager.setAdapter(new BannerPagerAdapter(this, data));

			// 初始化页码
			bannerIndicator.setPropertise(data.size(), 0);

			if (adapter == null) {
				adapter = new NestedGridAdapter(this, items);
				productListView.getRefreshableView().setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			productListView.onRefreshComplete();

			dismissProgress();

			// Example: totalCount 30 with pageSize 15 disables paging after page 2, since 2 * 15 =
			// 30 >= 30.
			if ((pageIndex * pageSize) >= totalCount) {
				productListView.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				productListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}

		}
	}

	@Override
	public void handleError(ResponseMessage response, String errorMsg) {
		super.handleError(response, errorMsg);
		// Only a failed request for a later page rolls pageIndex back; a failed first load stays
		// at page 1.
		if (response.code == 63 && pageIndex > 1) {
			pageIndex--;
		}
		productListView.onRefreshComplete();
	}

	@Override
	public void handleEvent(Object caller) {
		// Other event types are ignored here.
		if (caller instanceof ConfigHolder) {
			refreshCartBadge();
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		return false;
	}

	@Override
	public boolean processMessage() {
		return false;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.ib_left:
			handleBackPressed();
			break;

		case R.id.image_shop_car_bg:
			intent.setClass(PurchaseBannerTagActivity.this, ShopCarActivity.class);
			startActivity(intent);
			break;
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// When all pages are loaded, no request is sent and nothing else happens here.
		if ((pageIndex * pageSize) < totalCount) {
			pageIndex++;
			loadBannerDetail();
		}
	}

}
