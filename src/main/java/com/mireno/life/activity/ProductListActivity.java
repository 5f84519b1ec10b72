/*
 * Shows a paged grid of products found by category, keyword or bar code, lets the user tick
 * products, and posts the ticked ids to be added to the shop. initData reads the search terms from
 * the intent and sends the first page request. handleResult merges each list page (code 14) into
 * products and decides whether pull-up paging stays enabled, while handleError rolls pageNo back
 * after a failed page. onClick keeps selectedProducts and each bean's isSel flag in step. After a
 * successful add (code 19), it sets the refreshProductListAction preference that
 * ProductManageActivity checks when it resumes, then leaves the screen.
 */
package com.mireno.life.activity;

import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.ProductListAdapter;
import com.mireno.life.bean.ProductBean;
import com.mireno.life.bean.ProductListBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.ProductListCallback;
import com.mireno.life.parser.UserCallback;
import com.mireno.life.request.ProductRequestBuilder;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

public class ProductListActivity extends BaseActivity implements OnRefreshListener2<GridView> {

	private PullToRefreshGridView refreshLayout;
	private GridView gridView;
	private ProductListAdapter adapter;
	private String categoryId;
	private String keyWord;
	private String barCode;
	private TitleView titleView;
	private TextView titleText;
	private TextView selectedCountText;
	private TextView addButton;

	/**
	 * Accumulates every loaded page. It is cleared in place only when needRefresh is set and is
	 * never reassigned, so the instance handed to the adapter on the first result is the one later
	 * pages are added to.
	 */
	private ArrayList<ProductBean> products = new ArrayList<ProductBean>();
	/**
	 * With 15 items per page, page n reaches n*15 items, and paging stops once that meets
	 * totalCount. For example, totalCount 40 stops after page 3, because 45 >= 40.
	 */
	private int pageSize = 15;
	private int pageNo = 1;
	private int totalCount = 0;
	/**
	 * Set by a pull-down so that the next successful list result replaces products instead of
	 * appending to it; handleResult clears it again.
	 */
	private boolean needRefresh = false;
	/**
	 * Beans the user ticked, in tap order; their ids are what the add button sends.
	 */
	private ArrayList<ProductBean> selectedProducts = new ArrayList<ProductBean>();

	/**
	 * Asks for page pageNo of pageSize items matching categoryId, keyWord and barCode. The reply
	 * is handled by handleResult or handleError, whose list branch is code 14.
	 */
	private void requestList() {
		HttpHelper.postEntity(this, new ProductRequestBuilder().buildUrl(AppConstants.productQueryUrl), ProductRequestBuilder.searchProductsByCategoryAndCode(categoryId,keyWord,barCode, String.valueOf(pageSize), String.valueOf(pageNo)),
				new ProductListCallback());
	}
	
	@Override
	public final void initViews() {
		setContentView(R.layout.activity_product_list);
	}

	@Override
	public final void handleResult(ResponseMessage message, Object result) {
		if(message.code == 14) {
			ProductListBean productListBean = (ProductListBean) result;
			// totalcount arrives as text, and an empty or missing value keeps the previous
			// totalCount.
			if(productListBean.totalcount != null && productListBean.totalcount.length() > 0) {
				totalCount = Integer.parseInt(productListBean.totalcount);
			}
			if(needRefresh) {
				needRefresh = false;
				products.clear();
			}
			if(productListBean.productList != null && productListBean.productList.size() > 0) {
				products.addAll(productListBean.productList);
			}
			if(adapter == null) {
				adapter = new ProductListAdapter(this, products);
				gridView.setAdapter(adapter);
			}else {
				adapter.notifyDataSetChanged();
			}
			refreshLayout.onRefreshComplete();
			// Once the loaded count reaches the total, pull-up is switched off entirely; otherwise
			// only pull-from-end is offered.
			if (pageNo * pageSize >= totalCount) {
				refreshLayout.setMode(Mode.DISABLED);
			} else {
				refreshLayout.setMode(Mode.PULL_FROM_END);
			}
			dismissProgress();
			
		}else if(message.code == 19) {
			ToastUtil.show("添加成功");
			// ProductManageActivity.onResumed checks for a non-empty value under this key and
			// reloads its list after this screen closes.
			PreferenceHelper.getInstance().putString(AppConstants.refreshProductListAction, "refresh");
			dismissProgress();
			handleBackPressed();
		}
	}

	@Override
	public final void handleError(ResponseMessage message, String error) {
		super.handleError(message, error);
		// A failed page load undoes the pageNo increment made in onPullUpToRefresh, so the next
		// pull asks for the same page again. Page 1 is never decremented.
		if(message.code == 14 && pageNo > 1) {
			pageNo--;
		}
		refreshLayout.onRefreshComplete();
	}
	
	@Override
	public final void initData() {
		// Missing extras become empty strings, so the request sends all three filters every time.
		categoryId = getIntent().getStringExtra("categoryId") == null ? "" : getIntent().getStringExtra("categoryId");
		keyWord = getIntent().getStringExtra("keyWord") == null ? "" : getIntent().getStringExtra("keyWord");
		barCode = getIntent().getStringExtra("barCode") == null ? "" : getIntent().getStringExtra("barCode");
		// titleText is assigned in initListeners, so that method must have run before this one.
		String categoryName = getIntent().getStringExtra("categoryName");
		if(categoryName != null) {
			titleText.setText(categoryName);
		}
		showLoading();
		requestList();
	}
	
	@Override
	public final void initListeners() {
		refreshLayout = (PullToRefreshGridView) findViewById(R.id.searchGridView);
		gridView = refreshLayout.getRefreshableView();
		// Only loading more from the end is offered at first; handleResult later switches between
		// this mode and DISABLED.
		refreshLayout.setMode(Mode.PULL_FROM_END);
		refreshLayout.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        refreshLayout.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        refreshLayout.setOnRefreshListener(this);
        titleView = (TitleView) findViewById(R.id.regTitleView);
		titleView.setLeftBtnClick(this);
		titleText = (TextView) titleView.findViewById(R.id.titleText);
		selectedCountText = (TextView) findViewById(R.id.productSelectedCount);
		addButton = (TextView) findViewById(R.id.addToListButton);
		addButton.setOnClickListener(this);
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
	public void onClick(View v) {
		switch (v.getId()) {
        	case R.id.titleImgBtnLeft:
        		this.handleBackPressed();
        		break;
        	case R.id.grid_item_container:
        		ProductBean bean = (ProductBean) v.getTag(R.id.tag_product);
        		String status = bean.status;
        		// Products whose status is "1" cannot be ticked, and tapping them changes nothing.
        		if(!"1".equals(status)) {
        			View isSelected = (View) v.getTag(R.id.tag_check_view);
        			// The tick view, bean.isSel and selectedProducts are toggled together, so the
        			// count text below matches the list size.
        			if(bean.isSel) {
        				isSelected.setVisibility(View.GONE);
        				bean.isSel = false;
        				selectedProducts.remove(bean);
        			}else {
        				selectedProducts.add(bean);
        				isSelected.setVisibility(View.VISIBLE);
        				bean.isSel = true;
        			}
        			selectedCountText.setText(selectedProducts.size() + "件");
        		}
        		break;
        	case R.id.addToListButton:
        		int size = selectedProducts.size();
        		String products = "";
        		// Joins the ids with commas. For example, ids 7 and 9 give "7,9," before the
        		// trailing comma is cut.
        		for(int i = 0;i < size;i++) {
        			products += selectedProducts.get(i).id + ",";
        		}
        		// With nothing selected the string stays empty and has no comma, so the user is
        		// asked to pick products and no request is sent.
        		if(products.contains(",")) {
        			// drop the trailing separator
        			products = products.substring(0, products.length() - 1);
        			showProgress("正在添加...");
            		HttpHelper.postEntity(this, new ProductRequestBuilder().buildUrl(AppConstants.importShopProductUrl), ProductRequestBuilder.getProductDetail(products), new UserCallback());
        		}else {
        			ToastUtil.show("请选择要添加的商品");
        		}
        		break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Restarts at page 1, and needRefresh makes handleResult drop the old items when that page
		// arrives.
		pageNo = 1;
		needRefresh = true;
		requestList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Uses the same bound as handleResult: a request is made only while the loaded pages fall
		// short of totalCount. Otherwise a delayed empty message goes to the inherited handler
		// instead of a request.
		if (pageNo * pageSize < totalCount) {
			pageNo++;
			requestList();
		} else {
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}
}
