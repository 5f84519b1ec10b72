/*
 * Searches the shop's own products by keyword and shows the matches in a pull-to-refresh list, 15
 * per page, with a popup menu on each row for editing, shelving or deleting. loadProducts posts
 * the query. handleResult then either replaces the list (after a pull-down) or appends the next
 * page, and picks the pull mode from pageIndex, pageSize and totalCount. The pull handlers save
 * the old page index in previousPageIndex so handleError can roll it back if the request fails.
 * Row actions record the row in selectedProduct, which the results for codes 40 and 39 and the
 * edit result for request 102 then remove or update.
 */
package com.mireno.life.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.ProductListAdapter2;
import com.mireno.life.adapter.ProductSelectListener;
import com.mireno.life.bean.ProductBean;
import com.mireno.life.bean.ProductListBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.DefaultProductListParser;
import com.mireno.life.parser.UserInfoCallback;
import com.mireno.life.request.ProductRequestBuilder;
import com.mireno.life.util.ConfirmDialog;

import java.util.ArrayList;

import org.apache.http.HttpEntity;

public class ShopMyGoodSearchActivity extends BaseActivity implements
		OnItemClickListener, OnRefreshListener2<ListView>,
		ProductSelectListener {

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private ProductListAdapter2 productAdapter;
	/**
	 * Backing list handed to ProductListAdapter2 once; after that it is only cleared, added to and
	 * removed from in place, never reassigned.
	 */
	private ArrayList<ProductBean> products = new ArrayList<ProductBean>();
	String keyword = "";
	private int pageSize = 15;
	int pageIndex = 1;
	/**
	 * Parsed from the server's totalcount; it keeps its last value when a response leaves
	 * totalcount empty or null.
	 */
	private int totalCount = 0;
	/**
	 * Set by a pull-down so the next successful list result clears products before appending; it
	 * is reset on that result, or when the request fails.
	 */
	boolean isRefreshing = false;
	/**
	 * Page index before the list request now in flight; 0 when none is pending.
	 */
	private int previousPageIndex = 0;
	private HttpEntity requestEntity = null;
	private String searchText = "";
	/**
	 * Row most recently tapped or given a popup; the status and edit results act on this row, so a
	 * later tap changes which row they touch.
	 */
	ProductBean selectedProduct = null;
	/**
	 * Status copied from the row that opened the popup; it is only compared with "3", to choose
	 * between the two shelf confirmations.
	 */
	private String productStatus = "1";
	private PopupWindow popupWindow;
	private Button editButton;
	private Button shelfButton;
	private Button deleteButton;
	/**
	 * Pixel size of dropdown_menu_offset, read in initData; the popup is drawn this far above the
	 * lower edge of its anchor.
	 */
	private int popupOffset = 0;
	Dialog confirmDialog = null;
	EditText searchEditText;
	private String defaultStatus = "0";
	/**
	 * 清空搜索框内容的按钮
	 */
	ImageView clearSearchButton;
	private ImageButton searchButton;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_shop_my_goods_search);

	}

	@Override
	public final void handleResult(ResponseMessage messageEntity, Object object) {
		// Code 74 is the list query; a success drops any pending rollback page.
		if (messageEntity.code == 74) {
			previousPageIndex = 0;
			ProductListBean productListBean = (ProductListBean) object;
			if (productListBean.totalcount != null
					&& productListBean.totalcount.length() > 0) {
				totalCount = Integer.parseInt(productListBean.totalcount);
			}
			// After a pull-down, the old rows are removed only now that the new page has arrived,
			// so a failed refresh leaves the old list showing.
			if (isRefreshing) {
				isRefreshing = false;
				products.clear();
			}
			if (productListBean.productList != null
					&& productListBean.productList.size() > 0) {
				products.addAll(productListBean.productList);
			}

			// The adapter is created on the first result, with row selectors shown and this
			// activity as its select listener; later results only notify it.
			if (productAdapter == null) {
				productAdapter = new ProductListAdapter2(this, products, this);
				productAdapter.setShowSelector(true);
				listView.setAdapter(productAdapter);
			} else {
				productAdapter.notifyDataSetChanged();
			}
			pullToRefreshListView.onRefreshComplete();
			this.dismissProgress();
			// More pages remain while pageIndex * pageSize < totalCount. With 40 results, page 2
			// gives 30 < 40 and enables pull-up; page 3 gives 45 and leaves only pull-down.
			if (pageIndex * pageSize < totalCount) {
				pullToRefreshListView.setMode(Mode.BOTH);
			} else {
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			}

		} else if (messageEntity.code == 40) {
			// Codes 40 and 39 both drop selectedProduct from the list, so a row whose shelf status
			// changed leaves this view just as a deleted row does.
			if (selectedProduct != null) {
				products.remove(selectedProduct);
			}
			productAdapter.notifyDataSetChanged();
			this.dismissProgress();
		} else if (messageEntity.code == 39) {
			if (selectedProduct != null) {
				products.remove(selectedProduct);
			}
			productAdapter.notifyDataSetChanged();
			this.dismissProgress();
		}

	}

	@Override
	public final boolean processMessage() {
		return false;
	}

	@Override
	public final void handleEvent(Object object) {

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Ends the pull animation and turns off pull-up; onPullUpToRefresh posts a delayed message
		// when no page is left.
		pullToRefreshListView.onRefreshComplete();
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
		return true;
	}

	@Override
	public final void initData() {
		popupOffset = (int) getResources().getDimension(
				R.dimen.dropdown_menu_offset);
	}

	@Override
	public final void initListeners() {
		pullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.order_list);
		listView = pullToRefreshListView.getRefreshableView();
		// Pulling stays disabled until the first list result sets the mode.
		pullToRefreshListView.setMode(Mode.DISABLED);
		// The (false, true) proxy targets only the bottom loading layout, so these labels apply to
		// pulling up for more.
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel(getString(R.string.pull_to_refresh_label));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(getString(R.string.release_to_refresh_label));
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		clearSearchButton = (ImageView) this
				.findViewById(R.id.btn_clear_search);
		clearSearchButton.setOnClickListener(this);
		searchButton = (ImageButton) this.findViewById(R.id.btn_search_back);
		searchButton.setOnClickListener(this);
		searchEditText = (EditText) this.findViewById(R.id.search_input);
		searchEditText.addTextChangedListener(new ShopMyGoodSearchTextWatcher(this));
		if ("".equals(searchEditText.getText().toString()
				.trim())) {
			clearSearchButton.setVisibility(View.GONE);
		}
		searchEditText.setOnKeyListener(new ShopMyGoodSearchKeyListener(this));
	}

	@Override
	public final void onResumed() {

	}

	void resetPaging() {
		pageIndex = 1;
	}

	void clearProductList() {
		products.clear();
		if (productAdapter != null) {
			productAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The keyword is read from the box on every call, so each page request, including load-more,
	 * uses the current text rather than the text of the first page.
	 */
	final void loadProducts() {
		ProductRequestBuilder productBuilder = new ProductRequestBuilder();

		String url = productBuilder.buildUrl(AppConstants.shopProductQueryUrl);
		keyword = searchEditText.getText().toString().trim();
		requestEntity = ProductRequestBuilder.searchProducts(keyword,
				String.valueOf(pageIndex), String.valueOf(pageSize));
		HttpHelper.postEntity(this, url, requestEntity,
				new DefaultProductListParser());
	}

	/**
	 * 提交商品状态 -1
	 */
	static void deleteProduct(ShopMyGoodSearchActivity activity, String productId) {
		// Sets status "-1" on the given id. Its callback number 40 matches the handleResult
		// branch, which removes selectedProduct rather than looking up the row by this id.
		HttpHelper.postEntity(activity,
				new ProductRequestBuilder().buildUrl(AppConstants.productStatusUrl),
				ProductRequestBuilder.updateProduct(productId, "", "", "-1", ""),
				new UserInfoCallback(40));
	}

	/**
	 * 提交指定的商品状态
	 */
	static void changeProductStatus(ShopMyGoodSearchActivity activity, String productId, String status) {
		// Same request with a status chosen by the caller and callback number 39, which matches
		// the handleResult branch that removes selectedProduct.
		HttpHelper.postEntity(activity,
				new ProductRequestBuilder().buildUrl(AppConstants.productStatusUrl),
				ProductRequestBuilder.updateProduct(productId, "", "", status, ""),
				new UserInfoCallback(39));
	}

	@Override
	public final void handleError(ResponseMessage messageEntity, String message) {
		super.handleError(messageEntity, message);
		// Only a failed list query with a saved page is rolled back. Example: pulling up from page
		// 2 sets pageIndex to 3, and a failure restores 2. A failed pull-down also clears
		// isRefreshing, so a later result does not wipe the old rows.
		if (messageEntity.code == 74 && previousPageIndex > 0) {
			pageIndex = previousPageIndex;
			previousPageIndex = 0;
			isRefreshing = false;
		}
		pullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Remembers the current page before going back to page 1, for the rollback in handleError.
		previousPageIndex = pageIndex;
		pageIndex = 1;
		isRefreshing = true;
		keyword = searchEditText.getText().toString().trim();
		loadProducts();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Same test as in handleResult: the next page is requested only while the loaded pages do
		// not yet cover totalCount.
		if (pageIndex * pageSize < totalCount) {
			previousPageIndex = pageIndex;
			pageIndex++;
			loadProducts();
		} else {
			// No page left: no request is made; an empty message 0 is posted after 1000 ms
			// instead.
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The list position is one ahead of the products index, so position 1 opens products[0].
		selectedProduct = products.get(position - 1);
		intent.putExtra("productBean", selectedProduct);
		intent.setClass(this, EditProductActivity.class);
		this.startActivityForResult(intent, 102);
	}

	@Override
	public final void onViewClicked(View view) {
		// Each row view carries its ProductBean as its tag. The popup is rebuilt on every tap, and
		// any popup still showing is closed first.
		selectedProduct = (ProductBean) view.getTag();
		productStatus = selectedProduct.status;

		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}

		View popupView = LayoutInflater.from(this).inflate(
				R.layout.widget_popup_menu_product, null);

		editButton = (Button) popupView.findViewById(R.id.btn_popup_edit);
		shelfButton = (Button) popupView.findViewById(R.id.btn_popup_shelf);
		deleteButton = (Button) popupView.findViewById(R.id.btn_popup_delete);
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The shelf button's label and its confirmation both depend on productStatus, the row's
		// own status, with "3" (off the shelf) meaning the put-on-shelf action.
		if("3".equals(productStatus)){
			shelfButton.setText("上架");
		}
		else{
			shelfButton.setText("下架");
		}
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		// The negative y offset lifts the popup by popupOffset pixels from the lower edge of the
		// anchor.
		popupWindow.showAsDropDown(view, 0, -popupOffset);
		editButton.setOnClickListener(this);
		shelfButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.btn_search_back:
			this.handleBackPressed();
			break;
		case R.id.btn_popup_delete:
			// Every popup action closes the menu first; delete and shelf changes happen only
			// through the confirm dialog's listener, built with this activity.
			popupWindow.dismiss();
			confirmDialog = ConfirmDialog.showConfirm(this, "",
					"确定要删除商品吗？", new ShopMyGoodSearchDeleteListener(this));
			break;
		case R.id.btn_popup_shelf:
			popupWindow.dismiss();
			if ("3".equals(productStatus)) {
				confirmDialog = ConfirmDialog.showConfirm(this, "",
						"确定要上架商品吗？",
						new ShopMyGoodSearchPutawayListener(this));
			} else {
				confirmDialog = ConfirmDialog.showConfirm(this, "",
						"确定要下架商品吗？",
						new ShopMyGoodSearchTakedownListener(this));
			}
			break;
		case R.id.btn_popup_edit:
			popupWindow.dismiss();
			intent.putExtra("productBean", selectedProduct);
			intent.setClass(this, EditProductActivity.class);
			this.startActivityForResult(intent, 102);
			break;
		case R.id.btn_clear_search:
			searchEditText.setText("");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 102 comes from both the row tap and the popup's edit button, so both paths
		// depend on selectedProduct being set.
		if (requestCode == 102
				&& resultCode == Activity.RESULT_OK && selectedProduct != null) {
			String price = data.getStringExtra("price");
			String count = data.getStringExtra("stock");
			String name = data.getStringExtra("name");
			// If the editor returns without price, stock or name, the row is removed from the
			// list; otherwise all three values are written into the same bean in place.
			if (null == price || null == count || null == name) {
				products.remove(selectedProduct);
			} else {
				selectedProduct.price = price;
				selectedProduct.stock = count;
				selectedProduct.name = name;
			}
			productAdapter.notifyDataSetChanged();
		}
	}

}
