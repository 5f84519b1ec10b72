/*
 * Lists purchasable products, totals the chosen quantities and passes the chosen items to
 * PurchaseDetailActivity. initData posts a blank request, and the code-51 branch of handleResult
 * appends the products and creates the adapter once, handing it this activity's handler.
 * handleMessage recomputes the total on message 0. The confirm button builds selectedOrders from
 * products with a positive selectedNum and starts the detail screen for result 100. A RESULT_OK
 * reply clears every quantity.
 */
package com.mireno.life.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.ProductAdapter;
import com.mireno.life.bean.PurchaseOrder;
import com.mireno.life.bean.PurchaseProductBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.PurchaseProductListParser;
import com.mireno.life.request.OrderRequestBody;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseSpecialAreaActivity extends BaseActivity implements
        OnRefreshListener2<ListView> {
    private TitleView titleView;
    private ProductAdapter adapter;

    private PullToRefreshListView listView;
    /**
     * Accumulates products. Each code-51 result is appended and the list is never cleared in this
     * code.
     */
    private ArrayList<PurchaseProductBean> productList = new ArrayList<PurchaseProductBean>();
    private int pageSize = 10;
    private int pageIndex = 1;
    private int pageOffset = 0;

    private TextView confirmButton;
    private TextView titleText;
    private TextView recordButton;
    private TextView totalPriceText;

    /**
     * Rebuilt from scratch on each confirm click and sent as a Serializable extra.
     */
    private List<PurchaseOrder> selectedOrders = new ArrayList<PurchaseOrder>();

    @Override
    public final void initViews() {
        setContentView(R.layout.activity_purchase_special_area);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean isSuccess = false;
        switch (msg.what) {
            case 0:

                refreshTotal();
                isSuccess = true;
                break;
        }
        return isSuccess;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleResult(ResponseMessage responseMessage, Object result) {
        if (responseMessage.code == 51) {
            ArrayList<PurchaseProductBean> list = (ArrayList<PurchaseProductBean>) result;
            // A null or empty result leaves the list unchanged, but the adapter setup and total
            // still run.
            if (null != list && list.size() > 0) {
                productList.addAll(list);
            }
            // The adapter is created on the first result with the shared list. Later results only
            // notify it, because it already holds the same list object.
            if (adapter == null) {
                adapter = new ProductAdapter(this, productList, handler);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onRefreshComplete();

            refreshTotal();
            dismissProgress();
        }
    }

    @Override
    public final void initData() {
        showLoading();
        // The blank request body has no fields of its own. The product list comes back through
        // PurchaseProductListParser.
        HttpHelper.postEntity(this,
                new OrderRequestBody().buildUrl(AppConstants.supplyProductListUrl),
                OrderRequestBody.buildBlankRequest(), new PurchaseProductListParser());
    }

    @Override
    public final void initListeners() {
        titleView = (TitleView) findViewById(R.id.title_view);
        titleText = (TextView) findViewById(R.id.mtv_title_text);
        recordButton = (TextView) findViewById(R.id.mr_btn);
        confirmButton = (TextView) findViewById(R.id.btn_confirm_create);
        totalPriceText = (TextView) findViewById(R.id.txt_total_price);

        listView = (PullToRefreshListView) findViewById(R.id.list_products);
        titleView.setLeftBtnClick(this);
        titleText.setText("进货专区");
        recordButton.setText("进货记录");
        recordButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        listView.setMode(Mode.DISABLED);
        // Sets the pull-up labels for the bottom loading layout.
        listView.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.pull_to_load_more_from_bottom_label));
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.pull_to_load_more_from_bottom_refreshing_label));
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.pull_to_load_more_from_bottom_release_label));
        listView.setOnRefreshListener(this);
    }

    @Override
    public final void onResumed() {

    }

    @Override
    public final boolean processMessage() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the request code used when starting PurchaseDetailActivity. Other results
        // leave the quantities alone.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            for (int i = 0; i < productList.size(); i++) {
                PurchaseProductBean bean = productList.get(i);
                // Zeroes every chosen quantity, so the next confirm finds nothing selected until
                // the user picks again.
                bean.selectedNum = 0;
                adapter.notifyDataSetChanged();
            }
            refreshTotal();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                handleBackPressed();
                break;
            case R.id.mr_btn:
                startActivity(new Intent(this, PurchaseRecordActivity.class));
                break;
            case R.id.btn_confirm_create:

                Intent intent = new Intent(this, PurchaseDetailActivity.class);
                // Runs before the size check, so the check sees only this click's selection.
                collectSelectedOrders();
                if (selectedOrders.size() > 0) {
                    intent.putExtra("purchase_order_list", (Serializable) selectedOrders);
                    startActivityForResult(intent, 100);
                } else {
                    ToastUtil.show("请选择商品");
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Only products with a positive quantity become orders, and the amount is stored as a decimal
     * string, for example 3 becomes "3".
     */
    private void collectSelectedOrders() {
        selectedOrders.clear();
        for (int i = 0; i < productList.size(); i++) {
            PurchaseProductBean bean = productList.get(i);
            if (bean.selectedNum > 0) {
                PurchaseOrder order = new PurchaseOrder();
                order.productid = bean.productid;
                order.amount = "" + bean.selectedNum;
                selectedOrders.add(order);
            }
        }
    }

    /**
     * If a price fails to parse, that product adds nothing. For example, A at "2.5" ×
     * 2 and B unparsable × 3 gives 5. Float sums can carry rounding error.
     */
    private float calculateTotal() {
        float price = 0;
        float total = 0;
        for (int i = 0; i < productList.size(); i++) {
            PurchaseProductBean bean = productList.get(i);
            int count = bean.selectedNum;

            try {
                // The price is re-parsed for each product, so one bad price does not carry over to
                // the next.
                price = Float.parseFloat(bean.price);
            } catch (Exception e) {
                price = 0;

                e.printStackTrace();
            }
            total += count * price;
        }
        return total;
    }

    /**
     * The float total is concatenated as is, so 5 shows as "5.0元" rather than with two decimals.
     */
    private void refreshTotal() {
        float total = calculateTotal();
        totalPriceText.setText(total + "元");
    }
}
