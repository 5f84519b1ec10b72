/*
 * Lists the shop's recommended products in one unpaged pull-to-refresh list and reports their
 * count back to the caller. requestRecommend posts with no body, and each code-48 result replaces
 * the list, the count label and recommendCount. The back button returns recommendCount under
 * result code 66. Tapping a row marks that bean isRecommend and opens EditProductActivity, and
 * onResumed reloads when the refreshRecommendProductListAction preference is set. The right title
 * button opens ProductManageActivity in its recommend mode.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.ProductListAdapter2;
import com.mireno.life.bean.ProductBean;
import com.mireno.life.bean.ProductListBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.ProductListParser;
import com.mireno.life.request.ProductRequest;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

public class ProductRecommendActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener2<ListView> {
	/**
	 * Number of products in the last successful load, or 0 when it was empty; returned to the
	 * caller on back.
	 */
	private int recommendCount;
    private TitleView titleView;
    private PullToRefreshListView listRefresh;
    public TextView tipText;
    private ListView listView;
	/**
	 * Replaced by each result rather than appended to. onItemClick indexes into it, so it has to
	 * match the rows the adapter was built from.
	 */
	public ArrayList<ProductBean> recommendProducts;
	private TextView countText;
	/**
	 * Threshold read from preferences and used only for the tip text.
	 */
	private int minRequiredCount;
	
	/**
	 * ProductRequest.prepare runs after the URL is built and before the post. The request has no
	 * body and no paging.
	 */
	private void requestRecommend() {
        String url = new ProductRequest().buildUrl(AppConstants.recommendListUrl);
        ProductRequest.prepare();
        HttpHelper.postEntity(this, url, null, new ProductListParser(48));
    }
    
    @Override
    public final void initViews() {
        setContentView(R.layout.activity_recommend_list);
    }

    @Override
    public final void handleResult(ResponseMessage message, Object result) {
        if (message.code == 48) {
            ProductListBean productListBean = (ProductListBean) result;
            // Resets the count and label first, so an empty or missing list shows 0.
            recommendCount = 0;
            countText.setText("推荐商品（0）");
            recommendProducts = productListBean.productList;
            // A new adapter is built for every result. With no items the adapter is removed, so
            // old rows disappear.
            if (recommendProducts != null && recommendProducts.size() > 0) {
            	int size = productListBean.productList.size();
            	countText.setText(("推荐商品（" + size + "）"));
            	recommendCount = size;
            	ProductListAdapter2 adapter = new ProductListAdapter2(this, productListBean.productList);
                adapter.setShowSelector(false);
                listView.setAdapter(adapter);
            }else {
            	listView.setAdapter(null);
            }
            listRefresh.onRefreshComplete();
            dismissProgress();
        }
    }

    @Override
    public final void handleError(ResponseMessage message, String error) {
        super.handleError(message, error);
        listRefresh.onRefreshComplete();
    }

    @Override
    public final void initData() {
    	showLoading();
        requestRecommend();
        // The tip reads minRequiredCount from preferences. For example, 5 gives the message that
        // fewer than 5 recommended products cannot be shown on the home page.
        minRequiredCount = PreferenceHelper.getInstance().getInt(AppConstants.recommendProductKey);
        tipText.setText("推荐商品少于" + minRequiredCount + "个，无法在首页上展示");
    }

    @Override
    public final void initListeners() {
        titleView = (TitleView) findViewById(R.id.regTitleView);
        titleView.setLeftBtnClick(this);
        titleView.setRightBtnClick(this);
        countText = (TextView) findViewById(R.id.productmanagerText);
        listRefresh = (PullToRefreshListView) findViewById(R.id.productListRefresh);
        ListView listView;
        listView = listRefresh.getRefreshableView();
        this.listView = listView;
        // Only pull-down is enabled, because the list is not paged.
        listRefresh.setMode(Mode.PULL_FROM_START);
        listRefresh.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        listRefresh.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        listRefresh.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        tipText = (TextView) findViewById(R.id.recommend_product_tip);
    }

    @Override
    public final void onResumed() {
    	// The flag is reset before the reload, so each time it is set causes one reload.
    	if(PreferenceHelper.getInstance().getBoolean(AppConstants.refreshRecommendProductListAction, false)) {
    		PreferenceHelper.getInstance().putBoolean(AppConstants.refreshRecommendProductListAction, false);
    		listRefresh.setRefreshing();
    		// the served PullToRefresh shows the spinner only; the pull-down handler loads the list
    		onPullDownToRefresh(listRefresh);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleImgBtnLeft:
            	// Result code 66 with recommendproduct_number gives the caller the current count.
            	Intent intent = new Intent();
        		intent.putExtra("recommendproduct_number", recommendCount);
        		setResult(66, intent);
            	this.handleBackPressed();
                break;
            case R.id.titleBtnRight:
            	Intent intent_1 = new Intent();
                // This extra puts ProductManageActivity in recommend mode, with filter tabs hidden
                // and item selectors off.
                intent_1.putExtra("isFromRecommendPage", true);
                intent_1.setClass(this, ProductManageActivity.class);
                startActivity(intent_1);
                break;
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Position 0 is the pull-to-refresh header, so rows map to position - 1. The bean is
		// flagged isRecommend before it is handed to the edit screen.
		recommendProducts.get(position - 1).isRecommend = true;
		intent.putExtra("productBean", recommendProducts.get(position - 1));
		intent.setClass(this, EditProductActivity.class);
		startActivityForResult(intent, 102);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
		requestRecommend();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
	}
}
