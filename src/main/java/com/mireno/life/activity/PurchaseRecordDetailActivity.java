/*
 * Shows one purchase order, fetched by the order id passed in the intent, and lets the user cancel
 * it while its status is "0". A reply with code 53 fills the order fields, shows or hides the
 * cancel button, and lists the goods with an extra row that carries the order total.
 * requestDetailForCancel fetches the order again with tag "-1". When that reply arrives, the fresh
 * status decides whether to send the cancel request, close the page or show a toast. A reply with
 * code 56, the reply to the cancel request, closes the page.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.bean.PurchaseRecordDetailBean;
import com.mireno.life.bean.PurchaseRecordGoodsBean;
import com.mireno.life.adapter.PurchaseGoodsAdapter;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.BaseResultParser;
import com.mireno.life.parser.PurchaseRecordDetailParser;
import com.mireno.life.request.OrderRequestBody;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * @名称 采购记录详细页面
 * @描述 页面酒馆详细信息，采购商品列表，订单编号，下单日期，支付方式
 */
public class PurchaseRecordDetailActivity extends BaseActivity {

    private TextView orderNo; // 订单编号
    private TextView statusName; // 订单状态
    private TextView shopName; // 酒馆名称
    private TextView shopAddress; // 店铺地址
    private TextView shopMobile; // 店铺电话
    private TextView orderTime; // 下单时间
    private TextView paymentType; // 付款方式
    private TextView cancelButton;  // 取消订单按钮
    /**
     * Bean from the most recent code 53 reply.
     */
    private PurchaseRecordDetailBean detail; // 订单详情
    /**
     * Reused across replies and rebuilt only when a reply has at least one goods row.
     */
    private List<PurchaseRecordGoodsBean> goods = new ArrayList<PurchaseRecordGoodsBean>(); // 产品集合
    private ListView goodsListView; // 产品列表
    private PurchaseGoodsAdapter goodsAdapter; // 产品列表适配器
    private TitleView titleView; // 头部标题栏目
    private ScrollView scrollView; // 滚动view
    /**
     * Copied from each detail reply; "0" is the only value that shows the cancel button and allows
     * the cancel request.
     */
    private String status; // 订单状态
    /**
     * Read from the intent in initData and sent in both the detail request and the cancel request.
     */
    String orderId; // 订单Id

    /**
     * @名称 重新获取订单详情
     * @描述 以"-1"标记请求，返回后进入取消订单流程
     */
    static void requestDetailForCancel(PurchaseRecordDetailActivity activity, String orderId) {
        // The tag "-1" tells handleResult to continue into the cancel steps after showing the
        // details; the first load in initData uses the order id as its tag.
        HttpHelper.postEntity(activity, new OrderRequestBody().buildUrl(AppConstants.supplyOrderInfoUrl), OrderRequestBody.orderInfo(orderId), new PurchaseRecordDetailParser("-1"));
    }

    @Override
    public final void initViews() {
        this.setContentView(R.layout.activity_purchase_order_detail);
    }

    @Override
    public final void handleResult(ResponseMessage response, Object obj) {
        // 53: 订单详情
        if (response.code == 53) {
            // The cast relies on a code 53 reply always carrying a PurchaseRecordDetailBean.
            detail = (PurchaseRecordDetailBean) obj;
            scrollView.setVisibility(View.VISIBLE);
            orderNo.setText(getString(R.string.order_id_value, detail.orderno));
            shopName.setText(getString(R.string.shop_name_value, detail.shopname));
            shopAddress.setText(getString(R.string.address_label, detail.shopaddress));
            shopMobile.setText(getString(R.string.mobile_label, detail.shopmobile));
            orderTime.setText(getString(R.string.order_time, detail.ordertime));
            paymentType.setText(detail.paymenttypename);
            statusName.setText(detail.statusname);
            status = detail.status;
            if ("0".equals(status)) {
                cancelButton.setVisibility(View.VISIBLE);
            } else {
                cancelButton.setVisibility(View.GONE);
            }
            // When the reply has no goods, the list and its adapter keep whatever they showed
            // before.
            if (detail.details.size() > 0) {
                goods.clear();
                // An extra bean that holds only the total price goes last, so two goods rows
                // become three list items and the third carries detail.price.
                PurchaseRecordGoodsBean price = new PurchaseRecordGoodsBean();
                price.price = detail.price;
                goods.addAll(detail.details);
                goods.add(price);
                goodsAdapter = new PurchaseGoodsAdapter(this, goods);
                goodsListView.setAdapter(goodsAdapter);
            }
            dismissProgress();
            // 取消订单
            if (response.tag.equals("-1")) {
                // The status is checked again from the fresh reply, so the cancel request is sent
                // only if the order is still "0". Status "-1" just closes the page, and any other
                // status shows a toast saying the order was received and cannot be cancelled.
                if ("0".equals(status)) {
                    showLoading();
                    String orderId = this.orderId;
                    HttpHelper.postEntity(this, new OrderRequestBody().buildUrl(AppConstants.supplyOrderCancelUrl), OrderRequestBody.cancelOrder(orderId), new BaseResultParser());
                } else if ("-1".equals(status)) {
                    finish();
                } else {
                    ToastUtil.show("订单已接收，无法取消！");
                }
            }
        } else if (response.code == 56) {
            // 56: 取消订单
            dismissProgress();
            finish();
        }
    }

    @Override
    public final void handleError(ResponseMessage response, String errorMessage) {
        super.handleError(response, errorMessage);
    }

    @Override
    public final void initData() {
        showLoading();
        // This is null when the intent has no extra under orderIdKey.
        orderId = getIntent().getStringExtra(AppConstants.orderIdKey);
        String orderId = this.orderId;
        HttpHelper.postEntity(this, new OrderRequestBody().buildUrl(AppConstants.supplyOrderInfoUrl), OrderRequestBody.orderInfo(orderId), new PurchaseRecordDetailParser(orderId));
    }

    @Override
    public final void initListeners() {
        /* 头部标题栏目 */
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setLeftBtnClick(this);

        /* 右边电话 */
        ImageButton directCall = (ImageButton) titleView.findViewById(R.id.direct_call);
        directCall.setImageResource(R.drawable.icon_call_blue);
        directCall.setOnClickListener(this);
        directCall.setVisibility(View.VISIBLE);

        scrollView = (ScrollView) findViewById(R.id.purchase_order_detail_root);
        orderNo = (TextView) findViewById(R.id.order_id);  // 订单编号
        statusName = (TextView) findViewById(R.id.status_name);  // 订单状态

        shopName = (TextView) findViewById(R.id.shop_name_value);  // 酒店吧店名
        shopAddress = (TextView) findViewById(R.id.address_label);  // 酒店吧地址
        shopMobile = (TextView) findViewById(R.id.mobile);  // 酒店吧电话
        orderTime = (TextView) findViewById(R.id.order_time);  // 下单时间
        paymentType = (TextView) findViewById(R.id.payment_type);  // 付款方式

        cancelButton = (TextView) findViewById(R.id.cancel_button);  // 取消按钮
        cancelButton.setOnClickListener(this);

        goodsListView = (ListView) findViewById(R.id.goods_list);  // 产品列表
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
        switch (view.getId()) {
            case R.id.back_imagebutton:
                handleBackPressed();
                break;
            case R.id.direct_call:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in and places no call, so no
                // call permission is needed.
                intent.setData(Uri.parse("tel:" + AppConstants.serviceHotline));
                startActivity(intent);
                break;
            case R.id.cancel_button:
                // Because the dialog cannot be cancelled, it closes only through its two buttons,
                // whose listeners get this activity and the dialog.
                final Dialog dialog = new Dialog(this, R.style.dialog_default);
                dialog.setContentView(R.layout.dialog_common);
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                TextView msgTextView = (TextView) window.findViewById(R.id.dialog_message);
                msgTextView.setText("确定要取消订单吗？");
                window.findViewById(R.id.ok).setBackgroundResource(R.drawable.dialog_btn_selector);
                window.findViewById(R.id.ok).setOnClickListener(new PurchaseRecordDetailRefreshListener(this, dialog));
                window.findViewById(R.id.cancel).setOnClickListener(new PurchaseRecordDetailDismissListener(this, dialog));
                dialog.show();
                break;
            default:
                break;
        }
    }
}
