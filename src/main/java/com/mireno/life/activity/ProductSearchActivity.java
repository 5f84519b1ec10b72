/*
 * Searches the supplier catalogue by keyword or looks a product up by barcode, then lets the user
 * pick results and import them into the shop. A search or barcode request goes out through
 * HttpHelper, and its answer comes back in handleResult. That method fills the shared products
 * list, shows or hides the result views and decides whether pull-up paging stays on. Paging state
 * is shared between the request methods, handleResult and handleError: pageIndex, totalCount and
 * the resetList flag. Taps on grid items toggle selection in selectedProducts, and the import
 * button sends the joined ids of those products.
 */
package com.mireno.life.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

import java.util.ArrayList;

import org.apache.http.HttpEntity;

/**
 * 搜索商品界面
 * 
 */
public class ProductSearchActivity extends BaseActivity implements
		OnRefreshListener2<GridView> {

	/**
	 * Backing list that the adapter is built on; handleResult and the reset helpers change this
	 * same list in place and then call notifyDataSetChanged.
	 */
	private ArrayList<ProductBean> products = new ArrayList<ProductBean>();

	String keyword = "";

	/**
	 * Sent as the page size of each search and used in the last-page test pageIndex * pageSize >=
	 * totalCount.
	 */
	private int pageSize = 15;

	// 记录是加载下一页数据
	int pageIndex = 1;

	/**
	 * Updated only when a response carries a non-empty totalcount, so otherwise the previous total
	 * stays in effect for the paging test.
	 */
	private int totalCount = 0;

	/**
	 * Set before a fresh load so that the next successful response clears products before
	 * appending, instead of adding to the old page.
	 */
	boolean resetList = false;

	private PullToRefreshGridView refreshGrid;
	private GridView gridView;
	private ProductListAdapter adapter;

	// 是否是输入条形码添加
	private String qrCode;

	// 已选的商品
	private ArrayList<ProductBean> selectedProducts = new ArrayList<ProductBean>();

	// 商品条形码提示布局
	private LinearLayout qrHintLayout;

	// 商品条形码提示内容
	private TextView qrHintText;

	// 搜索结果查询失败或暂无搜索结果
	private View emptyView;

	/**
	 * Shown only when there are products to list, together with resultLayout.
	 */
	private View resultBar;

	// 搜索输入框
	EditText searchEdit;

	// 搜索按钮
	private ImageButton searchButton;

	private LinearLayout searchHintLayout;
	private LinearLayout resultLayout;

	// 已选商品数量
	private TextView selectedCountText;

	// 入库按钮
	private TextView addSelectedButton;

	// 批量添加按钮
	private TextView batchAddButton;
	// 二维码扫描添加按钮
	private TextView scanButton;
	// 手动添加按钮
	private TextView manualAddButton;

	/**
	 * Only sets the layout; the views are looked up later in initListeners.
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.activity_product_search);
	}

	/**
	 * Needs qrHintLayout and qrHintText, which initListeners looks up, so it must not run before
	 * initListeners has found them.
	 */
	@Override
	public void initData() {
		qrCode = getIntent().getStringExtra("qrCode");

		// With a barcode from the intent, the hint is hidden and the barcode lookup starts at
		// once; without one, the hint is shown and the user must search.
		if (qrCode != null) {
			qrHintLayout.setVisibility(View.GONE);
			qrHintText.setVisibility(View.GONE);
			showLoading();
			loadProductsByQrCode();
		} else {
			qrHintText.setVisibility(View.VISIBLE);
			qrHintLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initListeners() {
		setCustomExit();
		// 搜索结果查询失败或暂无搜索结果
		emptyView = findViewById(R.id.layout_load_empty);
		resultBar = findViewById(R.id.bar_result);
		resultBar.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		refreshGrid = (PullToRefreshGridView) findViewById(R.id.grid_product_list);
		gridView = refreshGrid.getRefreshableView();
		// Paging starts off; handleResult turns PULL_FROM_END on only when more pages remain.
		refreshGrid.setMode(Mode.DISABLED);
		refreshGrid.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_label));
		refreshGrid.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_label));
		refreshGrid.setOnRefreshListener(this);

		// 已选商品数量
		selectedCountText = (TextView) findViewById(R.id.text_sel_pro_number);

		// 入库按钮
		addSelectedButton = (TextView) findViewById(R.id.text_start_stock);
		// This activity is the click listener for several views; onClick tells them apart by view
		// id.
		addSelectedButton.setOnClickListener(this);

		// 搜索输入框
		searchEdit = (EditText) findViewById(R.id.edit_product_keyword);

		// 搜索按钮
		searchButton = (ImageButton) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);

		resultLayout = (LinearLayout) findViewById(R.id.layout_search_result);

		qrHintLayout = (LinearLayout) findViewById(R.id.layout_qr_hint);

		qrHintText = (TextView) findViewById(R.id.text_qr_hint);
		qrHintText.setOnClickListener(this);

		// 批量添加按钮
		batchAddButton = (TextView) findViewById(R.id.text_batch_add);
		// 二维码扫描添加按钮
		scanButton = (TextView) findViewById(R.id.text_scan_add);
		// 手动添加按钮
		manualAddButton = (TextView) findViewById(R.id.text_manual_add);

		searchHintLayout = (LinearLayout) findViewById(R.id.layout_search_hint);

		batchAddButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		manualAddButton.setOnClickListener(this);

		// 搜索键
		searchEdit.setOnKeyListener(new ProductSearchKeyListener(this));
	}

	@Override
	public void onResumed() {

	}

	/**
	 * 处理返回结果
	 */
	@Override
	public void handleResult(ResponseMessage response, Object keyHolder) {
		// 商品搜索结果或条形码查询结果
		if (response.code == 14 || response.code == 41) {
			// Both the keyword search and the barcode lookup hand back a ProductListBean, so one
			// branch serves both.
			ProductListBean responseHolder = (ProductListBean) keyHolder;
			System.out.println("youshuju");
			System.out.println(responseHolder.totalcount);

			if (responseHolder.totalcount != null
					&& responseHolder.totalcount.length() > 0) {
				totalCount = Integer.parseInt(responseHolder.totalcount);
			}
			// 重新开始加载
			if (resetList) {
				resetList = false;
				products.clear();
			}

			if (responseHolder.productList != null
					&& responseHolder.productList.size() > 0) {
				// An extra placeholder item with isShowAdd set is added only when this page fills
				// an empty list and the response's match is "false", so it appears once and ends
				// the first page.
				if (products.size() == 0) {
					products.addAll(responseHolder.productList);
					if ("false".equals(responseHolder.match)) {
						ProductBean bean = new ProductBean();
						bean.isShowAdd = true;
						products.add(bean);
					}

				} else {
					products.addAll(responseHolder.productList);
				}

			}

			// 判断是否从二维码录入而来
			if (qrCode == null && products.size() == 0) {
				// 无搜索结果时添加自定义商品
				ProductBean bean = new ProductBean();
				// The placeholder tile is what onClick turns into the manual-add screen. It is
				// added only for keyword searches, so after this step products is empty only on
				// the barcode path.
				bean.isShowAdd = true;
				products.add(bean);
			}

			// The adapter is created once over products; later pages only notify it, because it
			// already holds the same list.
			if (adapter == null) {
				adapter = new ProductListAdapter(this, products);
				gridView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			refreshGrid.onRefreshComplete();
			// Example: with pageSize 15 and totalCount 40, page 2 gives 30 < 40, so pull-up stays
			// on; page 3 gives 45 >= 40, so it is disabled.
			if ((pageIndex * pageSize) >= totalCount) {
				refreshGrid.setMode(Mode.DISABLED);
			} else {
				refreshGrid.setMode(Mode.PULL_FROM_END);
			}

			searchHintLayout.setVisibility(View.GONE);

			dismissProgress();

			// Reached only for a barcode lookup with no results, because keyword searches always
			// leave at least the placeholder.
			if (products.size() == 0) {
				resultBar.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				resultLayout.setVisibility(View.GONE);

				// 从二维码扫描结果而来
				if (qrCode != null) {
					// An unknown barcode goes straight to manual entry with the barcode prefilled,
					// and this screen closes.
					Intent intent = new Intent();
					// 传递条形码
					intent.putExtra("qrCode", qrCode);
					intent.setClass(ProductSearchActivity.this,
							ManualAddProductActivity.class);
					startActivity(intent);
					finish();
				}

			} else {
				resultBar.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				resultLayout.setVisibility(View.VISIBLE);
			}

		} else if (response.code == 19) {
			ToastUtil.show("添加成功");
			// 刷新商品列表
			PreferenceHelper.getInstance().putString(
					AppConstants.refreshProductListAction,
					"refresh");
			// This branch runs after the import request started from the stock button; the
			// progress is closed before leaving the screen.
			dismissProgress();
			handleBackPressed();
		}
	}

	@Override
	public void handleError(ResponseMessage response, String errorMsg) {
		super.handleError(response, errorMsg);
		// A failed pull-up had already advanced pageIndex, so it is stepped back and the next pull
		// retries the same page. Example: failing on page 3 returns to 2.
		if (refreshGrid.isRefreshing()
				&& refreshGrid.getCurrentMode() == Mode.PULL_FROM_END) {
			pageIndex--;
		}
		// Always ends the refresh animation, whether or not the page index was rolled back.
		refreshGrid.onRefreshComplete();
	}

	@Override
	public boolean handleMessage(Message message) {
		return false;
	}

	@Override
	public boolean processMessage() {
		return false;
	}

	/**
	 * Only resets the page counter; the caller must set resetList itself if the old items should
	 * be dropped.
	 */
	void resetPaging() {
		pageIndex = 1;
	}

	/**
	 * Empties the list immediately and refreshes the adapter when one exists, without touching
	 * paging or view visibility.
	 */
	void clearProducts() {
		products.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加载商品列表
	 */
	final void searchProducts() {
		// Sends the trimmed text of the search box together with the current pageIndex and
		// pageSize; the fourth argument is passed as null.
		String url = new ProductRequestBuilder()
				.buildUrl(AppConstants.supplyProProductSearchUrl);
		HttpEntity entity = ProductRequestBuilder.searchProductsBySupplier(
				searchEdit.getText().toString().trim(),
				String.valueOf(pageIndex), String.valueOf(pageSize), null);
		Log.e("ProductSearchActivity", searchEdit.getText().toString().trim()
				+ ";;;" + String.valueOf(pageIndex) + ";;;;"
				+ String.valueOf(pageSize));
		// The parsed ProductListBean is expected back in handleResult.
		HttpHelper.postEntity(this, url, entity, new ProductListCallback());
	}

	/**
	 * The barcode request carries only the barcode and no page parameters.
	 */
	private void loadProductsByQrCode() {
		HttpHelper.postEntity(this,
				new ProductRequestBuilder()
						.buildUrl(AppConstants.productBarcodeUrl),
				ProductRequestBuilder.getProductByBarcode(qrCode),
				new ProductListCallback());
	}

	/**
	 * 重置搜索结果和界面
	 */
	private void resetSearch() {
		// Returns the screen to its start state: page 1, an empty list, the hint visible and the
		// result views hidden. resetList is also set so that any late response starts from an
		// empty list.
		pageIndex = 1;
		resetList = true;
		searchEdit.setText("");
		resultBar.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		resultLayout.setVisibility(View.GONE);
		searchHintLayout.setVisibility(View.VISIBLE);
		products.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_search:
			handleBackPressed();
			break;
		case R.id.grid_item_container:
			// 添加商品

			ProductBean proBean = (ProductBean) v.getTag(R.id.tag_product);
			// A placeholder tile opens manual entry, passing qrCode, which is null after a keyword
			// search, and closes this screen.
			if (proBean.isShowAdd) {
				intent.setClass(ProductSearchActivity.this,
						ManualAddProductActivity.class);
				intent.putExtra("qrCode", qrCode);
				startActivity(intent);
				finish();
			} else if (!"1".equals(proBean.status)) {
				// The adapter stores the check mark view and the product on the item view as tags;
				// both are read back here.
				View checkIcon = (View) v.getTag(R.id.tag_check_view);
				if (proBean.isSel) {
					checkIcon.setVisibility(View.GONE);
					proBean.isSel = false;
					// isSel on the bean and membership in selectedProducts are kept in step, so a
					// second tap undoes the first.
					selectedProducts.remove(proBean);
				} else {
					selectedProducts.add(proBean);

					checkIcon.setVisibility(View.VISIBLE);
					proBean.isSel = true;
				}
				selectedCountText.setText(selectedProducts.size() + "件");

			}
			break;
		// 商品入库
		case R.id.text_start_stock:
			// Builds a comma-joined id list. Example: ids a and b give "a,b," and then "a,b" after
			// the last comma is cut. With nothing selected the string stays empty, has no comma,
			// and only a toast is shown.
			int len = selectedProducts.size();
			String productIds = "";
			for (int i = 0; i < len; i++) {
				ProductBean bean = selectedProducts.get(i);
				productIds += bean.id + ",";
			}

			if (productIds.contains(",")) {
				productIds = productIds.substring(0, productIds.length() - 1);
				showProgress("正在添加...");
				HttpHelper.postEntity(this,
						new ProductRequestBuilder()
								.buildUrl(AppConstants.importShopProductUrl),
						ProductRequestBuilder.getProductDetail(productIds),
						new UserCallback());
			} else {
				ToastUtil.show("请选择要添加的商品");
			}
			break;

		case R.id.text_qr_hint:
			// 重置查询结果
			resetSearch();
			break;

		case R.id.text_batch_add:
			intent.setClass(ProductSearchActivity.this,
					BatchAddProductActivity.class);
			startActivity(intent);
			break;
		case R.id.text_scan_add:
			intent.setClass(ProductSearchActivity.this, ScanProductActivity.class);
			// Request code 100 is the one onActivityResult checks for the scanned barcode.
			startActivityForResult(intent, 100);
			break;
		case R.id.text_manual_add:
			intent.setClass(ProductSearchActivity.this,
					ManualAddProductActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// A fresh load from page 1 with resetList set, using the barcode path if a barcode is
		// active and the keyword search otherwise.
		pageIndex = 1;
		resetList = true;
		if (qrCode != null) {
			loadProductsByQrCode();
		} else {
			searchProducts();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// More pages remain only while the pages already loaded cover fewer than totalCount items.
		// Example: pageIndex 1, pageSize 15 and totalCount 20 give 15 < 20, so page 2 is
		// requested.
		if ((pageIndex * pageSize) < totalCount) {
			pageIndex++;
			if (qrCode != null) {
				loadProductsByQrCode();
			} else {
				searchProducts();
			}
		} else {
			// When nothing is left to load, no request is sent; an empty message is posted with a
			// one second delay instead.
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	@Override
	public void onExitCustom() {
		super.onExitCustom();
		// Back with text in the search box clears the search instead of closing; only an empty box
		// closes the screen.
		if (searchEdit.getText().toString().trim().length() > 0) {
			// 重置查询结果
			resetSearch();
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reacts only to the scan started with request code 100 that finished with RESULT_OK.
		if (requestCode == 100
				&& resultCode == Activity.RESULT_OK) {
			qrCode = data
					.getStringExtra("qrCode");
			if (qrCode != null) {
				// Paging is reset and resetList is set, so the new barcode's results replace the
				// previous list rather than being added to it.
				resetPaging();
				resetList = true;
				qrHintLayout.setVisibility(View.GONE);
				qrHintText.setVisibility(View.GONE);
				showLoading();
				loadProductsByQrCode();
			} else {
				qrHintText.setVisibility(View.VISIBLE);
				qrHintLayout.setVisibility(View.VISIBLE);
			}
		}
	}

}
