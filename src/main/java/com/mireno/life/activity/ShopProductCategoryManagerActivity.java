/*
 * Lets the user reorder a shop's product categories with up and down buttons and then save the new
 * order. initData requests categories with state "1", and handleResult builds the manager adapter
 * over productCategories. The up and down buttons carry two category beans in their tags, and
 * swapItems exchanges the contents of those beans in place. The title-bar text button posts every
 * item's id and sort value; the save callback's code 46 closes the screen.
 */
package com.mireno.life.activity;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.ProductCategoryListManagerAdapter;
import com.mireno.life.bean.ProductCategoryItemBean;
import com.mireno.life.bean.ProductCategoryListBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.ProductCategoryParser;
import com.mireno.life.parser.UserInfoCallback;
import com.mireno.life.request.ProductRequestBuilder;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopProductCategoryManagerActivity extends BaseActivity {

	private TitleView titleView;
	private ListView listView;
	private ArrayList<ProductCategoryItemBean> productCategories;
	private ProductCategoryListManagerAdapter adapter;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_shop_product_category_manager);
	}

	@Override
	public final void handleResult(ResponseMessage response, Object result) {
		// Code 16 delivers the list. An empty list only shows a toast, and no adapter is created.
		if (response.code == 16) {
			ProductCategoryListBean serverResult = (ProductCategoryListBean) result;
			productCategories = serverResult.productCategoryList;
			if (productCategories.size() == 0) {
				ToastUtil.show("该店铺暂无产品分类");
			} else {
				adapter = new ProductCategoryListManagerAdapter(this, productCategories);
				listView.setAdapter(adapter);
			}
			dismissProgress();
		} else if (response.code == 46) {
			dismissProgress();
			handleBackPressed();
		}
	}

	@Override
	public final void onResumed() {

	}

	@Override
	public final void initData() {
		showLoading();
		HttpHelper.postEntity(this, new ProductRequestBuilder().buildUrl(AppConstants.shopProductCategoryUrl), ProductRequestBuilder.listProductsByState("1"), new ProductCategoryParser());
	}

	@Override
	public final void initListeners() {
		titleView = (TitleView) findViewById(R.id.titleview);
		titleView.setLeftBtnClick(this);
		titleView.setRightTextClick(this);
		listView = (ListView) findViewById(R.id.shop_product_category_list);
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
		case R.id.titlebar_back:
			handleBackPressed();
			break;
		// Up and down run the same code: the beans stored under TagObject1 and TagObject2 swap
		// contents. Which neighbour was stored in the tag decides the direction.
		case R.id.EditUp:
			ProductCategoryItemBean tag = (ProductCategoryItemBean) v.getTag(R.id.TagObject1);
			ProductCategoryItemBean swapTag = (ProductCategoryItemBean) v.getTag(R.id.TagObject2);
			swapItems(tag, swapTag);
			adapter.notifyDataSetChanged();
			break;
		case R.id.EditDown:
			ProductCategoryItemBean tag1 = (ProductCategoryItemBean) v.getTag(R.id.TagObject1);
			ProductCategoryItemBean swapTag1 = (ProductCategoryItemBean) v.getTag(R.id.TagObject2);
			swapItems(tag1, swapTag1);
			adapter.notifyDataSetChanged();
			break;
		case R.id.titlebar_right_text:
			// Sends the sort value each slot already had, paired with the id now in that slot.
			// Example: slots with sort 0 and 1 holding A and B hold B and A after a swap, so B is
			// sent with orders 0 and A with orders 1.
			if (productCategories != null) {
				JSONArray array = new JSONArray();
				for (int i = 0; i < productCategories.size(); i++) {
					try {
						JSONObject object = new JSONObject();
						object.put("id", Integer.parseInt(productCategories.get(i).id));
						object.put("orders", productCategories.get(i).sort);
						array.put(object);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				showLoading();
				HttpHelper.postEntity(this, new ProductRequestBuilder().buildUrl(AppConstants.shopProductCategorySortUrl),
						ProductRequestBuilder.encodeRequestBody(array.toString()), new UserInfoCallback(46));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Copies id, name and count through a temporary bean but never moves sort, so each bean keeps
	 * its slot's sort value while its content changes. The bean objects themselves stay at their
	 * list positions.
	 */
	private static void swapItems(ProductCategoryItemBean item1, ProductCategoryItemBean item2) {
		ProductCategoryItemBean tempItem = new ProductCategoryItemBean();
		tempItem.id = item1.id;
		tempItem.name = item1.name;
		tempItem.count = item1.count;
		tempItem.sort = item1.sort;
		item1.id = item2.id;
		item1.name = item2.name;
		item1.count = item2.count;
		item2.id = tempItem.id;
		item2.name = tempItem.name;
		item2.count = tempItem.count;
	}
}
