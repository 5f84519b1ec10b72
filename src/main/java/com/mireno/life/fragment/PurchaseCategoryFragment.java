/*
 * Lists the storehouse categories in a plain ListView. initViews shows loading and posts the
 * category request at once. The parsed list returns as a code-58 response in onEventData, which
 * fills the adapter or shows a toast when the list is empty, and dismisses loading in both cases.
 * Tapping a row opens PurchaseStorehouseActivity with that category's sid and alias.
 */
package com.mireno.life.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.activity.PurchaseStorehouseActivity;
import com.mireno.life.adapter.PurchaseCategoryListAdapter;
import com.mireno.life.bean.StoreHouseCategoryBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.StoreHouseCategoryParser;
import com.mireno.life.request.ProductRequestBuilder;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

/**
 * 还货物品种分类表
 */
@SuppressLint("ValidFragment")
public final class PurchaseCategoryFragment extends EventFragment implements OnItemClickListener {

	private TitleView titleBar;

	@Override
	protected View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.purchase_category,
				null);
	}

	private PurchaseCategoryListAdapter adapter;
	/**
	 * Stays null until the first code-58 reply; onItemClick indexes it directly because the
	 * adapter is built from the same list.
	 */
	private ArrayList<StoreHouseCategoryBean> categories;
	private ListView listView;

	@Override
	protected void initViews() {
		listView = (ListView) rootView.findViewById(R.id.purchase_category_list);
		listView.setOnItemClickListener(this);
		titleBar = (TitleView) rootView.findViewById(R.id.title_bar);
		titleBar.setLeftBtnClick(this);

		// The request goes out as soon as the views are wired, with a placeholder body from
		// ProductRequestBuilder.
		showLoading();
		String storehouseCategoryUrl = new ProductRequestBuilder().buildUrl(AppConstants.supplyProCategoryUrl);
		getActivity();
		HttpHelper.postEntity(getActivity(), storehouseCategoryUrl,
				ProductRequestBuilder.placeholderEntity(), new StoreHouseCategoryParser());
	}

	@Override
	public void initData() {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			getActivity().finish();
			break;
		}
	}

	@Override
	public void onEventData(ResponseMessage res, Object e) {
		// Code 58 marks the category reply; other successful responses are ignored here.
		if (res.code == 58) {
			categories = (ArrayList<StoreHouseCategoryBean>) e;
			// An empty list leaves any earlier adapter in place and only shows the toast.
			if (categories.size() == 0) {
				ToastUtil.show("暂无分类");
			} else {
				adapter = new PurchaseCategoryListAdapter(getActivity(),
						categories);
				listView.setAdapter(adapter);
			}
			dismissLoading();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// This list has no header rows, so position indexes categories directly, unlike the
		// pull-to-refresh lists that subtract one.
		StoreHouseCategoryBean category = categories.get(position);
		Intent intent = new Intent(getActivity(), PurchaseStorehouseActivity.class);
		// The extras are keyed "sid" and "alias", so the receiving activity must read those same
		// keys.
		intent.putExtra("sid", category.sid);
		intent.putExtra("alias", category.alias);
		getActivity().startActivity(intent);
	}
}
