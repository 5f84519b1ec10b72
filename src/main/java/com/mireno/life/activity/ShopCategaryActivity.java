/*
 * Shop category picker: it requests the category list and shows it as a single-choice list with a
 * footer. The next button passes the chosen category's id and name to the shop register edit
 * screen.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.ShopCategoryListAdapter;
import com.mireno.life.bean.ShopCategoryItemBean;
import com.mireno.life.bean.ShopCategoryListBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.ShopCategoryListParser;
import com.mireno.life.request.ShopRequests;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

public class ShopCategaryActivity extends BaseActivity {

	private ListView listView;
	private View footerView;
	private Button nextButton;
	private TitleView titleView;

	private ArrayList<ShopCategoryItemBean> categories;
	private ShopCategoryListAdapter adapter;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_category);
	}

	@Override
	public final void handleResult(ResponseMessage responseMessage,
			Object obj) {
		// Code 9 carries the category list. A null or empty list leaves the list with no adapter
		// and no footer, and next then only shows a toast.
		if (responseMessage.code == 9) {
			ShopCategoryListBean list = (ShopCategoryListBean) obj;
			categories = list.shopCategoryList;
			if (categories != null && categories.size() > 0) {
				// The footer is added before setAdapter, because older Android versions require
				// addFooterView to be called before the adapter is set.
				listView.addFooterView(footerView);
				adapter = new ShopCategoryListAdapter(
						ShopCategaryActivity.this, categories);
				listView.setAdapter(adapter);
			}
			dismissLoading();
		}
	}

	@Override
	public final void initData() {
		// The loading view stays up until handleResult handles the code 9 reply.
		showLoading();
		String url = new ShopRequests().buildUrl(AppConstants.shopCategoryUrl);
		ShopRequests.emptyStatusEntity();
		HttpHelper.postEntity(this, url, null,
				new ShopCategoryListParser());
	}

	@Override
	public final void initListeners() {
		titleView = (TitleView) findViewById(R.id.title_view);
		footerView = getLayoutInflater().inflate(R.layout.shop_category_list_footer,
				null);
		listView = (ListView) findViewById(R.id.category_list);
		nextButton = (Button) findViewById(R.id.category_next_btn);
		nextButton.setOnClickListener(this);
		titleView.setLeftBtnClick(this);
		// Single choice mode lets the list keep only one row checked.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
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
		case R.id.common_back_iv:
			goBack();
			break;
		case R.id.category_next_btn:
			// the adapter only exists once a non-empty category list has arrived
			ShopCategoryItemBean bean = adapter != null ? adapter.getSelectedItem() : null;
			if (bean != null) {
				Intent intent = new Intent();
				intent.putExtra("categoryId", bean.id);
				intent.putExtra("categoryName", bean.name);
				intent.setClass(this, ShopEditRegisterActivity.class);
				startActivity(intent);
				// Finishing takes the picker off the back stack once the register edit screen
				// opens.
				finish();
			} else {
				ToastUtil.show("请选择店铺分类");
			}
			break;
		default:
			break;
		}
	}

}
