/*
 * Lists product categories and opens the product list for the tapped one. initData shows a loading
 * state and posts the category request. handleResult takes the code 17 reply, keeps its list in
 * categories and builds the adapter from it. onItemClick reads categories by position, so no item
 * can be tapped before that list arrives.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.ProductCategoryListAdapter;
import com.mireno.life.bean.ProductCategoryItemBean;
import com.mireno.life.bean.ProductCategoryListBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.ProductCategoryCallback;
import com.mireno.life.request.ProductRequestBuilder;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;

/**
 * 批量添加商品
 */
public class BatchAddProductActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TitleView titleView;
    private ListView categoryList;

    private ArrayList<ProductCategoryItemBean> categories;
    private ProductCategoryListAdapter categoryAdapter;

    @Override
    public final void initContentView() {
        setContentView(R.layout.activity_batch_add_product);
    }

    @Override
    public final void initData() {
        showLoading();
        ProductRequestBuilder request = new ProductRequestBuilder();
        String url = request.buildUrl(AppConstants.productCategoryAction);
        ProductRequestBuilder.emptyResponseEntity();
        HttpHelper.postEntity(this, url, null, new ProductCategoryCallback());
    }

    @Override
    public final void initView() {
        //查找View
        titleView = (TitleView) findViewById(R.id.titleview);
        // The search button gets its icon and listener but is hidden with GONE, so the
        // ProductSearchActivity branch in onClick runs only if the button is made visible.
        ImageButton addbtn = (ImageButton) titleView.findViewById(R.id.title_right_btn);
        addbtn.setImageResource(R.drawable.icon_search);
        addbtn.setOnClickListener(this);
        addbtn.setVisibility(View.GONE);

        titleView.setLeftBtnClick(this);
        //初始化类别列表
        categoryList = (ListView) findViewById(R.id.shop_product_category_listview);
        categoryList.setOnItemClickListener(this);
    }

    @Override
    public final void updateView() {
    }

    @Override
    public final void handleResult(ResponseMessage message, Object object) {
        // An empty list shows a toast and sets no adapter, so the list stays blank and no item can
        // be clicked. The loading state is cleared either way.
        if (message.code == 17) {
            categories = ((ProductCategoryListBean) object).productCategoryList;
            if (categories.size() == 0) {
                ToastUtil.show("暂无商品分类");
            } else {
                // A new adapter is built for each reply and replaces any earlier one.
                categoryAdapter = new ProductCategoryListAdapter(this, categories);
                categoryList.setAdapter(categoryAdapter);
            }
            hideLoading();
        }
    }

    @Override
    public final boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_left:
                goBack();
                break;
            case R.id.title_right_btn:
                intent.setClass(this, ProductSearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, ProductListActivity.class);
        // The list has no header views, so position indexes categories directly. Example: tapping
        // the third row reads categories.get(2) and passes its name and id as "categoryName" and
        // "categoryId".
        ProductCategoryItemBean item = categories.get(position);
        intent.putExtra("categoryName", item.name);
        intent.putExtra("categoryId", item.id);
        startActivity(intent);
    }

}
