/*
 * Lists a supplier's activity products in a pull-to-refresh grid, fetched 15 items per page.
 * initData posts the first page for the "sid" extra. Each code-64 response appends its products to
 * items, sets the title from the response name, and turns pull-up paging on or off by comparing
 * the rows fetched so far with the reported total. onPullUpToRefresh advances pageNumber and
 * fetches the next page, while handleError steps it back so the same page is requested again.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.adapter.PurchaseHotProductAdapter;
import com.mireno.life.bean.PurchaseTagBean;
import com.mireno.life.event.ConfigHolder;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.PurchaseTagParser;
import com.mireno.life.request.ProductRequestBuilder;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

public class PurchaseTagActivity extends BaseActivity implements OnRefreshListener2<GridView> {

	private TitleView titleView;
	private ImageView cartButton;
	private TextView cartCountText;
	private PullToRefreshGridView refreshView;
	private PurchaseHotProductAdapter adapter;
	private GridView gridView;
	/**
	 * The same list instance is handed to the adapter, so appending here and calling
	 * notifyDataSetChanged updates the grid.
	 */
	private ArrayList<Object> items = new ArrayList<Object>();
	private int pageSize = 15;
	private int pageNumber = 1;
	/**
	 * Holds the last positive total reported; while it stays 0, paging is disabled.
	 */
	private int totalCount = 0;
	private boolean loading = false;
	private String supplyId = "";

	@Override
	public final void initViews() {
		setContentView(R.layout.purchase_activity_tag);
	}

	@Override
	public final void handleResult(ResponseMessage message, Object data) {
		if (message.code == 64) {
			PurchaseTagBean bean = (PurchaseTagBean) data;
			// The total changes only when a positive value arrives, so a response reporting 0
			// keeps the earlier total.
			if (bean.getSupplyProductDataBean() != null)
				if (bean.getSupplyProductDataBean().getTotalcount() > 0) {
					totalCount = bean.getSupplyProductDataBean().getTotalcount();
				}
			if (loading) {
				loading = false;
				items.clear();
			}
			if (bean.getSupplyProductDataBean() != null && bean.getSupplyProductDataBean().getSupplyproduct() != null
					&& bean.getSupplyProductDataBean().getSupplyproduct().size() > 0) {
				items.addAll(bean.getSupplyProductDataBean().getSupplyproduct());
			}
			titleView.setTitle(bean.getName());
			// The adapter is created on the first response; later pages only notify it.
			if (adapter == null) {
				adapter = new PurchaseHotProductAdapter(this, items);
				gridView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// Ends the pull-up animation whether or not new items arrived.
			refreshView.onRefreshComplete();
			dismissLoading();
			// With pageSize 15 and pageNumber 2, 30 rows have been requested: a total of 28
			// disables pulling, while a total of 40 enables pull-from-end.
			if (pageNumber * pageSize >= totalCount) {
				refreshView.setMode(Mode.DISABLED);
			} else {
				refreshView.setMode(Mode.PULL_FROM_END);
			}
		}
	}

	@Override
	public final void handleError(ResponseMessage message, String error) {
		super.handleError(message, error);
		// A failed pull-up page is requested again on the next pull-up.
		if (message.code == 64 && pageNumber > 1) {
			pageNumber--;
		}
		refreshView.onRefreshComplete();
	}

	@Override
	public final void handleEvent(Object event) {
		if (event instanceof ConfigHolder) {
			refreshCartBadge();
		}
	}

	private void refreshCartBadge() {
		int count = LiftApplication.getInstance().getHotProductCount();
		if (count > 0) {
			cartCountText.setVisibility(View.VISIBLE);
			cartButton.setVisibility(View.VISIBLE);
			cartCountText.setText(String.valueOf(count));
		} else {
			cartCountText.setVisibility(View.GONE);
			cartButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the current pageNumber and pageSize as strings; the parsed result comes back through
	 * handleResult.
	 */
	private void loadPage() {
		HttpHelper.postEntity(this, new ProductRequestBuilder().buildUrl(AppConstants.supplyProProductSpecialUrl),
				ProductRequestBuilder.queryActivityPage(supplyId, String.valueOf(pageNumber),
						String.valueOf(pageSize)), new PurchaseTagParser());
	}

	@Override
	public final void initData() {
		if (getIntent() != null) {
			supplyId = getIntent().getStringExtra("sid");
		}
		loadPage();
		showLoading();
	}

	@Override
	public final void initListeners() {
		titleView = (TitleView) findViewById(R.id.title_bar);
		titleView.setLeftBtnClick(this);
		refreshView = (PullToRefreshGridView) findViewById(R.id.tag_products);
		gridView = refreshView.getRefreshableView();
		// Paging stays off until the first response decides whether more pages exist.
		refreshView.setMode(Mode.DISABLED);
		// The (false, true) proxy selects only the end loading layout, which is the one used for
		// pull-up.
		refreshView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_up_refresh));
		refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_refresh));
		refreshView.setOnRefreshListener(this);

		cartButton = (ImageView) findViewById(R.id.cart_badge_image);
		cartButton.setOnClickListener(this);
		cartCountText = (TextView) findViewById(R.id.cart_badge_count);
		refreshCartBadge();
	}

	@Override
	public final void onResumed() {

	}

	@Override
	public final boolean processMessage() {
		return false;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.cart_badge_image:
			intent.setClass(this, ShopCarActivity.class);
			startActivity(intent);
			break;
		case R.id.title_left_btn:
			goBack();
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Uses the same test as handleResult, so no request is sent once all rows are loaded.
		if (pageNumber * pageSize >= totalCount) {
			return;
		}
		pageNumber++;
		loadPage();
	}
}
