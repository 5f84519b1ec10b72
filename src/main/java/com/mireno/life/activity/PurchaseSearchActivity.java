/*
 * Searches products to purchase and shows them page by page in a pull-to-refresh grid. initData
 * can start a request by label from the intent's "sid", and requestProducts searches by the
 * keyword typed in the edit box. handleResult treats reply codes 61 and 65 alike. When reloading
 * is set, it clears products before appending, then compares pageIndex * pageSize with totalCount
 * to decide whether pulling up for more is allowed. handleError rolls back a page step that
 * failed. The cart badge shows the application's product count and is refreshed on ConfigHolder
 * events.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.adapter.PurchaseHotProductAdapter;
import com.mireno.life.bean.PurchaseProductBeanBase;
import com.mireno.life.bean.PurchaseTagBean;
import com.mireno.life.event.ConfigHolder;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.PurchaseHotProductParser;
import com.mireno.life.parser.PurchaseTagParser2;
import com.mireno.life.request.ProductRequestBuilder;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;

public class PurchaseSearchActivity extends BaseActivity implements OnRefreshListener2<GridView> {

    ImageView clearButton;  // 清除按钮
    EditText searchEdit;
    private PurchaseHotProductAdapter productAdapter;
    /**
     * The adapter is built on this same list, so rows are cleared and appended in place and only
     * notifyDataSetChanged is needed.
     */
    private ArrayList<Object> products = new ArrayList<>();
    private PullToRefreshGridView refreshView;
    private GridView gridView;
    private ImageView cartButton;
    private TextView cartBadge;
    private TextView searchButton;
    String keyword = "";
    private int pageSize = 15;
    /**
     * Page numbers start at 1; onPullUpToRefresh raises this before requesting and handleError
     * lowers it again.
     */
    int pageIndex = 1;
    /**
     * Kept from the last reply whose count was above zero; it is used to work out whether more
     * pages remain.
     */
    private int totalCount = 0;
    /**
     * When true, the next successful reply clears the grid before adding its rows, so a new query
     * replaces the old results instead of adding to them.
     */
    boolean reloading = false;
    private String supplyId = "";
    private HttpEntity request = null;
    /**
     * initData replaces this with the "sid" extra, which may be null.
     */
    private String brandId = "-1";
    private String brandName = "";

    @Override
    public final void initViews() {
        setContentView(R.layout.activity_purchase_search);
    }

    @Override
    public final void handleResult(ResponseMessage response, Object obj) {

        if (response.code == 61) {
            PurchaseProductBeanBase productList = (PurchaseProductBeanBase) obj;
            // The list is cleared only when the reply arrives, so the old rows stay visible while
            // a new query is loading.
            if (reloading) {
                reloading = false;
                products.clear();
            }
            // An empty reply, or one with a zero count, adds no rows and keeps the previous
            // totalCount.
            if (productList != null && productList.totalcount > 0 && productList.productList.size() > 0) {
                totalCount = productList.totalcount;
                products.addAll(productList.productList);
            }
            // The adapter is created on the first reply; later replies only notify it.
            if (productAdapter == null) {
                productAdapter = new PurchaseHotProductAdapter(this, products);
                gridView.setAdapter(productAdapter);
            } else {
                productAdapter.notifyDataSetChanged();
            }
            refreshView.onRefreshComplete();
            dismissProgress();
            // For example, with pageSize 15 and totalCount 40: at pageIndex 2, 30 < 40 allows both
            // directions; at pageIndex 3, 45 >= 40 allows only pulling down.
            if (pageIndex * pageSize >= totalCount) {
                refreshView.setMode(Mode.PULL_FROM_START);
            } else {
                refreshView.setMode(Mode.BOTH);
            }
        } else if (response.code == 65) {
            // These are the same steps as for code 61, reading the count and rows from the nested
            // supply product data.
            PurchaseTagBean productList = (PurchaseTagBean) obj;
            if (reloading) {
                reloading = false;
                products.clear();
            }
            if (productList != null && productList.getSupplyProductDataBean().getTotalcount() > 0 && productList.getSupplyProductDataBean().getSupplyproduct().size() > 0) {
                totalCount = productList.getSupplyProductDataBean().getTotalcount();
                products.addAll(productList.getSupplyProductDataBean().getSupplyproduct());
            }
            if (productAdapter == null) {
                productAdapter = new PurchaseHotProductAdapter(this, products);
                gridView.setAdapter(productAdapter);
            } else {
                productAdapter.notifyDataSetChanged();
            }
            refreshView.onRefreshComplete();
            dismissProgress();
            if (pageIndex * pageSize >= totalCount) {
                refreshView.setMode(Mode.PULL_FROM_START);
            } else {
                refreshView.setMode(Mode.BOTH);
            }
        }
    }

    @Override
    public final void handleError(ResponseMessage response, String errorMessage) {
        super.handleError(response, errorMessage);
        // The pull-up that failed had already moved to the next page, so stepping back makes the
        // next pull-up ask for that page again; page 1 is never lowered.
        if ((response.code == 61 || response.code == 65) && pageIndex > 1) {
            pageIndex--;
        }
        refreshView.onRefreshComplete();
    }

    /**
     * @名称 刷新采购车角标
     */
    private void updateCartBadge() {
        int badgeCount = LiftApplication.getInstance().getHotProductCount();
        // At zero, the cart button is hidden together with the badge.
        if (badgeCount > 0) {
            cartBadge.setVisibility(View.VISIBLE);
            cartButton.setVisibility(View.VISIBLE);
            cartBadge.setText(String.valueOf(badgeCount));
        } else {
            cartBadge.setVisibility(View.GONE);
            cartButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void handleEvent(Object message) {
        if (message instanceof ConfigHolder) {
            updateCartBadge();
        }
    }

    @Override
    public final void initData() {
        if (getIntent() != null) {
            supplyId = getIntent().getStringExtra("supplyId");
            brandId = getIntent().getStringExtra("sid");
            brandName = getIntent().getStringExtra("name");
        }
        // The label request is sent only when "sid" is present and not empty; it asks for page 1
        // at 15 per page.
        if (!"".equals(brandId) && brandId != null) {
            showLoading();
            HttpHelper.postEntity(this, new ProductRequestBuilder().buildUrl(AppConstants.supplyProLabelDetailUrl), ProductRequestBuilder.listProductsByLabel(brandId, String.valueOf(pageIndex), String.valueOf(pageSize)), new PurchaseHotProductParser());
        }
        // Only the edit box text is filled in with the label name; no keyword search is sent from
        // here.
        if (!"".equals(brandName) && brandName != null) {
            searchEdit.setText(brandName);
        }
    }

    /**
     * @名称 记录搜索历史: the keyword goes first in the history kept in the preferences (a JSON
     * array, newest first, at most 10 keywords, each once).
     */
    final void setSearchHistory() {
        // For example, stored ["a","b","c"] and keyword "b" give ["b","a","c"]. If the stored text
        // is not valid JSON, the exception is caught and only the keyword is saved, replacing the
        // old history. An empty keyword is saved like any other.
        JSONArray history = new JSONArray();
        history.put(keyword);
        try {
            JSONArray stored = new JSONArray(PreferenceHelper.getInstance().getString(AppConstants.purchaseSearchHistoryKey, "[]"));
            for (int i = 0; i < stored.length() && history.length() < 10; i++) {
                if (!keyword.equals(stored.optString(i))) {
                    history.put(stored.optString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PreferenceHelper.getInstance().putString(AppConstants.purchaseSearchHistoryKey, history.toString());
    }

    /**
     * @名称 新关键字从第一页查起, and its reply replaces the rows of the last search.
     */
    final void resetKeyView() {
        // Sends nothing itself; the next requestProducts call uses these values.
        pageIndex = 1;
        reloading = true;
    }

    /**
     * @名称 按关键字请求商品
     */
    final void requestProducts() {
        String url = new ProductRequestBuilder().buildUrl(AppConstants.supplyProProductSearchUrl);
        // The keyword is read again from the box on each request, so paging follows the current
        // text.
        keyword = searchEdit.getText().toString().trim();
        // A null supplyId from the intent fails this test and is passed on as null through the
        // else branch.
        if ("".equals(supplyId)) {
            request = ProductRequestBuilder.searchProductsBySupplier(keyword, String.valueOf(pageIndex), String.valueOf(pageSize), null);
        } else {
            request = ProductRequestBuilder.searchProductsBySupplier(keyword, String.valueOf(pageIndex), String.valueOf(pageSize), supplyId);
        }
        HttpHelper.postEntity(this, url, request, new PurchaseTagParser2());
    }

    @Override
    public final void initListeners() {
        refreshView = (PullToRefreshGridView) findViewById(R.id.grid_view);
        gridView = refreshView.getRefreshableView();
        // Pulling stays disabled until the first reply sets the mode from the page count.
        refreshView.setMode(Mode.DISABLED);
        // The arguments (false, true) change only the labels at the bottom end, the ones used when
        // pulling up for more.
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.more));
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_for_more));
        refreshView.setOnRefreshListener(this);
        clearButton = (ImageView) findViewById(R.id.cancle_search_text_imageview);
        clearButton.setOnClickListener(this);
        cartButton = (ImageView) findViewById(R.id.shopping_cart_imageview);
        cartButton.setOnClickListener(this);
        cartBadge = (TextView) findViewById(R.id.purchase_badge);
        searchEdit = (EditText) findViewById(R.id.search_text_edittext);
        searchEdit.addTextChangedListener(new PurchaseSearchTextWatcher(this));
        // At start-up the clear button is hidden while the box is empty.
        if ("".equals(searchEdit.getText().toString().trim())) {
            clearButton.setVisibility(View.GONE);
        }
        searchButton = (TextView) findViewById(R.id.search_activity_cancel_button);
        searchButton.setOnClickListener(this);
        searchEdit.setOnKeyListener(new PurchaseSearchKeyListener(this));
        updateCartBadge();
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
    public void onClick(View view) {
        // The intent is used only by the cart case.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.cancle_search_text_imageview:
                searchEdit.setText("");
                break;
            // The button held in searchButton acts as back: it leaves the screen and sends no
            // search.
            case R.id.search_activity_cancel_button:
                handleBackPressed();
                break;
            case R.id.shopping_cart_imageview:
                intent.setClass(this, ShopCarActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // A pull-down always starts again from page 1 and replaces the rows.
        pageIndex = 1;
        reloading = true;
        keyword = searchEdit.getText().toString().trim();
        requestProducts();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // For example, with totalCount 40: at pageIndex 1, 15 < 40 moves to page 2; at pageIndex
        // 3, 45 is not below 40, so nothing is requested.
        if (pageIndex * pageSize < totalCount) {
            pageIndex++;
            requestProducts();
        }
    }
}
