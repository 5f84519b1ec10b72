/*
 * Shows a shop's product categories in a drag-sortable list and returns the user's pick to the
 * calling screen. initData chooses one of two category requests from the "from" extra.
 * handleResult stores the received list in categoryList and builds the adapter over it, hiding
 * item counts for the code 17 result. The edit button toggles the sorting flag, the footer and the
 * adapter's drag images. Leaving sorting mode calls saveSortOrder, whose save callback answers
 * with code 46 and closes the screen. Tapping a row or the all-categories header sets a RESULT_OK
 * intent with categoryId, categoryName and categoryCount and goes back.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.ProductCategoryListAdapter;
import com.mireno.life.bean.ProductCategoryItemBean;
import com.mireno.life.bean.ProductCategoryListBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.ProductCategoryCallback;
import com.mireno.life.parser.ProductCategoryParser;
import com.mireno.life.parser.UserInfoCallback;
import com.mireno.life.request.ProductRequestBuilder;
import com.mireno.life.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopProductCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ImageButton backButton;
	private TextView editButton;
	private TextView allCategoryText;
	private DragSortListView listView;
	ProductCategoryListAdapter adapter;
	/**
	 * The adapter is built over this same list, and onItemClick and saveSortOrder both read it. It
	 * stays null until the first result arrives.
	 */
	ArrayList<ProductCategoryItemBean> categoryList;
	private String totalCount;
	private LinearLayout footerLayout;

	/**
	 * True while the list is in editing mode. onClick acts on the old value and then flips it;
	 * handleError forces it to true.
	 */
	private boolean sorting = false;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_shop_product_category);
	}

	@Override
	public final void handleResult(ResponseMessage response, Object result) {
		// Code 16 shows per-category counts and fills the header total; for example totalcount
		// "12" gives 所有分类(12). An empty list only shows a toast and keeps whatever adapter was set
		// before.
		if (response.code == 16) {
			ProductCategoryListBean serverResult = (ProductCategoryListBean) result;
			categoryList = serverResult.productCategoryList;
			totalCount = serverResult.totalcount;
			allCategoryText.setText("所有分类("+totalCount+")");
			if (categoryList.size() == 0) {
				ToastUtil.show("该店铺暂无产品分类");
			} else {
				adapter = new ProductCategoryListAdapter(this, categoryList);
				listView.setAdapter(adapter);
			}
			dismissProgress();
		} else if ( response.code == 17){
			ProductCategoryListBean serverResult = (ProductCategoryListBean) result;
			categoryList = serverResult.productCategoryList;
			if (categoryList.size() == 0) {
				ToastUtil.show("暂无商品分类");
			} else {
				adapter = new ProductCategoryListAdapter(this, categoryList);
				adapter.hideCount();
				listView.setAdapter(adapter);
			}
			dismissProgress();
		} else if (response.code == 46) {
			dismissProgress();
			handleBackPressed();
		}
	}

	@Override
	public final void handleError(ResponseMessage response, String errorMsg) {
		// Any failed request, including a failed sort save, puts the screen into editing mode with
		// drag images visible. The next tap on the edit button therefore runs saveSortOrder again.
		dismissProgress();
		editButton.setText("完成");
		footerLayout.setVisibility(View.VISIBLE);
		if (adapter != null) {
			adapter.showImages();
			adapter.notifyDataSetChanged();
		}
		sorting = true;
	}

	@Override
	public final void onResumed() {

	}

	@Override
	public final void initData() {
		showLoading();
		String from = getIntent().getStringExtra("from");
		String productState = getIntent().getStringExtra("proudctState");
		// The "manualAdd" path clears the response entity and posts with no body. Every other
		// caller lists categories filtered by the state extra read under the key "proudctState".
		if ("manualAdd".equals(from)) {
			String url = new ProductRequestBuilder().buildUrl(AppConstants.productCategoryUrl);
			ProductRequestBuilder.emptyResponseEntity();
			HttpHelper.postEntity(this, url, null, new ProductCategoryCallback());
		} else {
			HttpHelper.postEntity(this, new ProductRequestBuilder().buildUrl(AppConstants.shopProductCategoryUrl), ProductRequestBuilder.listProductsByState(productState), new ProductCategoryParser());
		}
	}

	@Override
	public final void initListeners() {
		editButton = (TextView) findViewById(R.id.shop_product_category_edit);
		footerLayout = (LinearLayout) findViewById(R.id.shop_product_category_footer);
		allCategoryText = (TextView) findViewById(R.id.shop_product_category_all_category);
		allCategoryText.setOnClickListener(this);
		listView = (DragSortListView) findViewById(R.id.shop_product_category_list);
		listView.setDropListener(dropListener);
		ShopProductCategoryDragController dsslvCtrl = new ShopProductCategoryDragController(this, listView);
		listView.setFloatViewManager(dsslvCtrl);
		listView.setOnTouchListener(dsslvCtrl);
		backButton = (ImageButton) findViewById(R.id.shop_product_category_back);
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		editButton.setOnClickListener(this);
	}

	private com.mobeta.android.dslv.DragSortListView.DropListener dropListener = new ShopProductCategoryDragListener(this);


	public boolean handleMessage(Message msg) {
		return false;
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.shop_product_category_back:
			handleBackPressed();
			break;
		case R.id.shop_product_category_edit:
			// Leaving editing mode: the drag images are hidden first, then the order currently
			// held in categoryList is sent.
			if (sorting) {
				editButton.setText("排序");
				footerLayout.setVisibility(View.GONE);
				if (adapter != null) {
					adapter.hideImages();
					adapter.notifyDataSetChanged();
				}
				saveSortOrder();
			} else {
				editButton.setText("完成");
				footerLayout.setVisibility(View.VISIBLE);
				if (adapter != null) {
					adapter.showImages();
					adapter.notifyDataSetChanged();
				}
			}
			sorting = !sorting;
			break;
		// The header returns id "0" together with the total from the last code 16 result.
		// totalCount is still null if no such result has arrived.
		case R.id.shop_product_category_all_category:
			Intent data = new Intent();
			data.putExtra("categoryId", "0");
			data.putExtra("categoryName", "全部分类");
			data.putExtra("categoryCount", totalCount);
			setResult(RESULT_OK, data);
			handleBackPressed();
			break;

		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is looked up in categoryList by its list position, so the result carries that
		// bean's id, name and count.
		ProductCategoryItemBean item = categoryList.get(position);
		Intent data = new Intent();
		data.putExtra("categoryId", item.id);
		data.putExtra("categoryName", item.name);
		data.putExtra("categoryCount", item.count);
		setResult(RESULT_OK, data);
		handleBackPressed();
	}

	private void saveSortOrder() {
		// Does nothing before a list has loaded. Each bean's sort is rewritten to its current
		// index before sending; for example a list [A, B, C] sends A with orders 0, B with 1 and C
		// with 2, and the beans keep those values.
		if (categoryList != null) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < categoryList.size(); i++) {
				try {
					JSONObject object = new JSONObject();
					object.put("id", Integer.parseInt(categoryList.get(i).id));
					categoryList.get(i).sort = i;
					object.put("orders", categoryList.get(i).sort);
					array.put(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The body is the JSON array text, such as [{"id":5,"orders":0}], run through
			// encodeRequestBody. The reply comes back as code 46.
			showLoading();
			HttpHelper.postEntity(this, new ProductRequestBuilder().buildUrl(AppConstants.shopProductCategorySortUrl),
					ProductRequestBuilder.encodeRequestBody(array.toString()), new UserInfoCallback(46));
		}

	}

	@Override
	public final boolean processMessage() {
		return false;
	}
}
