/*
 * Loads a settlement for the purchase items passed in the intent, shows the shop, the cart and the
 * payment types, works out how much the balance and points cover, and submits the order after a
 * confirmation dialog. initListeners inflates the list header and footer and binds every view, and
 * the later steps write into those views. initData posts the request list. The code-67 branch of
 * handleResult fills the views, restores the saved pay type and toggles from PreferenceHelper, and
 * builds both adapters. The fields useBalance, usePoints, balance, points and pointsCash feed
 * updatePaymentSummary, and onStop writes the pay type and toggles back for the next visit.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.PayTypeAdapter2;
import com.mireno.life.adapter.SettleShipmentAdapter;
import com.mireno.life.bean.OrderSubmitResultBean;
import com.mireno.life.bean.PayTypeBean;
import com.mireno.life.bean.PurchaseOrderRequestBean;
import com.mireno.life.bean.PurchaseSettleBean;
import com.mireno.life.event.CacheEntry;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.event.SessionState;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.OrderSubmitParser;
import com.mireno.life.parser.PurchaseSettleParser;
import com.mireno.life.request.OrderRequestBody;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.MostHeidhtListView;
import com.mireno.life.view.TitleView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PurchaseSettleCenterActivity extends BaseActivity implements
        View.OnClickListener {
    private TitleView titleView;

    private PullToRefreshExpandableListView productListView;
    private SettleShipmentAdapter cartAdapter;

    private View headerView, footerView;
    private TextView shopNameText, shopAddressText, mobileText, balanceText,
            productPriceText, shipmentText, warningText;
    private ImageView balanceIcon, pointsIcon;
    private TextView pointsText, pointsCashText;
    private LinearLayout paymentContainer;
    private MostHeidhtListView paymentListView;

    private TextView balanceDeductText, pointsDeductText, payAmountText;

    private PreferenceHelper preferenceHelper;
    private Button submitButton;

    /**
     * Stays null until the code-67 result arrives, so the dial button checks it before reading the
     * supplier number.
     */
    private PurchaseSettleBean settleBean;
    /**
     * Serializable extra "requestList" from the starting intent, sent as the body of the
     * settlement request.
     */
    ArrayList<PurchaseOrderRequestBean> requestList;

    /**
     * Numeric copies of the settlement's string amounts. They start at 0 and are overwritten only
     * by a successful parse in handleResult.
     */
    double productPrice = 0;// 商品总额
    double shipmentFee = 0; // 运费
    double balance = 0; // 余额
    int points = 0;// 积分
    double pointsCash = 0; // 积分折现金额
    PayTypeAdapter2 paymentAdapter;

    /**
     * Both toggles are replaced in handleResult by saved preferences that are checked against the
     * selected pay type, and onStop saves them again.
     */
    boolean useBalance = true;// 余额是否选上
    boolean usePoints = true; // 积分是否选上

    // Id of the pay type selected in the list, or an empty string if none
    static String getSelectedPayTypeId(PurchaseSettleCenterActivity activity) {
        // A missing adapter or no selected item both yield the empty string rather than null.
        PayTypeBean payTypeBean = activity.paymentAdapter != null ? activity.paymentAdapter.getSelectedItem() : null;
        return payTypeBean != null ? payTypeBean.id : "";
    }

    static void submitOrder(PurchaseSettleCenterActivity activity, List orders,
            String payTypeId, boolean useBalance, boolean usePoints, String remark) {
        // Builds the submit body from the orders, pay type, both toggles and the remark. The
        // code-54 branch of handleResult casts its result to OrderSubmitResultBean.
        HttpHelper.postEntity(activity,
                new OrderRequestBody().buildUrl(AppConstants.supplyProOrderSubmitUrl),
                OrderRequestBody.buildOrderSubmitRequest(orders, payTypeId,
                        useBalance, usePoints, remark),
                new OrderSubmitParser());
    }

    @Override
    public final void initViews() {
        setContentView(R.layout.activity_purchase_settle_center);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleResult(ResponseMessage responseMessage, Object result) {
        // Settlement data. The result is cast to PurchaseSettleBean, and every view written below
        // must already be bound by initListeners.
        if (responseMessage.code == 67) {
            settleBean = (PurchaseSettleBean) result;
            shopNameText
                    .setText(getString(R.string.txt_shop_name, settleBean.getShopname()));
            shopAddressText.setText(getString(R.string.txt_shop_address,
                    settleBean.getShopaddress()));
            mobileText.setText(getString(R.string.txt_shop_mobile,
                    settleBean.getMobile()));
            // The shown amounts are the server strings as received. The parsed doubles below are
            // used only for the payment arithmetic.
            balanceText.setText(settleBean.getBalance());
            productPriceText.setText(settleBean.getProductprice());
            shipmentText.setText(settleBean.getShipment());
            warningText.setText(settleBean.getWarning());
            points = settleBean.getPoints();
            pointsText.setText(points + "");
            // The parses run in order, so a throw skips the rest. For example, if the balance
            // string fails, productPrice, shipmentFee and pointsCash all keep their earlier values
            // (0 on first load).
            try {
                balance = Double.parseDouble(settleBean.getBalance());
                productPrice = Double.parseDouble(settleBean.getProductprice());
                shipmentFee = Double.parseDouble(settleBean.getShipment());
                pointsCash = Double.parseDouble(settleBean.getPointscash());
            } catch (Exception e) {
                e.printStackTrace();

            }
            pointsCashText.setText("(可抵扣" + pointsCash + "元)");

            boolean isSelected = false;
            // 支付方式
            ArrayList<PayTypeBean> paymentList = settleBean.getPaymenttype();
            // "-1" is the default when no pay type id was saved, so on first use no id in the list
            // matches.
            String previousSelectedId = preferenceHelper.getString(AppConstants.payMethodIdKey, "-1");
            useBalance = preferenceHelper.getBoolean("isUseBalance", true);
            usePoints = preferenceHelper.getBoolean("isUseIngegral", true);
            // Marks the saved pay type as selected. Each toggle stays on only if the pay type
            // allows it, the user has a nonzero amount and the saved choice was on. For example, a
            // saved useBalance of true with balacepay 1 but a balance of 0.0 turns it off.
            for (PayTypeBean bean : paymentList) {
                if (previousSelectedId.equals(bean.id)) {
                    bean.isSelected = true;
                    isSelected = true;
                    if (bean.usepoint == 0 || points == 0 || !usePoints) {
                        usePoints = false;
                    }else{
                        usePoints = true;
                    }

                    if (bean.balacepay == 0 || balance == 0.0 || !useBalance) {
                        useBalance = false;
                    }else{
                        useBalance = true;
                    }
                    updateToggleStates(usePoints,useBalance);
                }
            }
            // With no saved match, the first pay type is selected and the same three-part rule
            // sets both toggles.
            if (!isSelected) {
                PayTypeBean bean = paymentList.get(0);
                bean.isSelected = true;
                if (bean.usepoint == 0 || points == 0 || !usePoints) {
                    usePoints = false;
                }else{
                    usePoints = true;
                }

                if (bean.balacepay == 0 || balance == 0.0 || !useBalance) {
                    useBalance = false;
                }else{
                    useBalance = true;
                }
                updateToggleStates(usePoints,useBalance);
            }

            // Runs before the adapters are created because it depends only on the amounts and the
            // toggles set above.
            updatePaymentSummary();

            // The adapter receives the list with the isSelected flags already set, so its selected
            // item matches the toggles computed above.
            paymentAdapter = new PayTypeAdapter2(this, paymentList);
            paymentListView.setAdapter(paymentAdapter);

            cartAdapter = new SettleShipmentAdapter(this,
                    settleBean.getProductcart());
            productListView.getRefreshableView().setAdapter(cartAdapter);
            // Must follow setAdapter, because expandAllGroups reads the group count from the
            // list's adapter.
            expandAllGroups();

            dismissProgress();
        } else if (responseMessage.code == 54) {
            OrderSubmitResultBean resultBean = (OrderSubmitResultBean) result;
            ToastUtil.show("订单提交成功！");
            dismissProgress();

            CacheEntry cacheEntry = new CacheEntry();
            EventBus.getDefault().post(cacheEntry);

            Intent intent = new Intent(this, PurchaseHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("tabIndex", 2);
            intent.putExtra("orderId", resultBean.orderid);
            intent.putExtra("continuePay", resultBean.continuepay);
            startActivity(intent);
        }
    }

    /**
     * Only repaints the icons and text colours from its arguments. The fields are not changed
     * here, so callers set useBalance and usePoints themselves.
     */
    private void updateToggleStates(boolean usePoints, boolean useBalance) {
        if (usePoints) {
            pointsText.setTextColor(getResources().getColor(R.color.text_yellow));
            pointsIcon.setImageResource(R.drawable.chb_purchase_pressed_shape);
        } else {
            pointsIcon.setImageResource(R.drawable.chb_purchase_unpressed_shape);
            pointsText
                    .setTextColor(getResources().getColor(R.color.txt_gray));
        }

        if (useBalance) {
            balanceText.setTextColor(getResources().getColor(R.color.btn_blue));
            balanceIcon.setImageResource(R.drawable.chb_purchase_pressed_shape);
        } else {
            balanceText.setTextColor(getResources().getColor(R.color.txt_gray));
            balanceIcon
                    .setImageResource(R.drawable.chb_purchase_unpressed_shape);
        }
    }

    @Override
    public final void handleError(ResponseMessage responseMessage, String message) {
        super.handleError(responseMessage, message);
    }

    @Override
    public final void handleEvent(Object event) {
        // On a SessionState event, both toggles are re-derived from the selected pay type and the
        // available amounts alone, without the saved preference. Each is switched on whenever
        // allowed. This needs paymentAdapter, which exists only after the settlement has loaded.
        if (event instanceof SessionState) {
            PayTypeBean payTypeBean = paymentAdapter.getSelectedItem();
            if (payTypeBean.usepoint == 0 || points == 0) {
                usePoints = false;
            }else{
                usePoints = true;
            }

            if (payTypeBean.balacepay == 0 || balance == 0.0) {
                useBalance = false;
            }else{
                useBalance = true;
            }

            updateToggleStates(usePoints,useBalance);
            updatePaymentSummary();
        }
    }

    @Override
    public final void initData() {
        // Shows the loading indicator, and the code-67 branch of handleResult dismisses it.
        showLoading();
        requestList = (ArrayList<PurchaseOrderRequestBean>) getIntent()
                .getSerializableExtra("requestList");

        HttpHelper.postEntity(this,
                new OrderRequestBody().buildUrl(AppConstants.supplyProOrderDealUrl),
                OrderRequestBody.buildProductCartRequest(requestList),
                new PurchaseSettleParser());
    }

    @Override
    public final void initListeners() {
        // Binds all views and listeners. The header and footer are inflated here, so it must run
        // before any result is handled.
        preferenceHelper = PreferenceHelper.getInstance();

        // Title bar
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setLeftBtnClick(this);
        submitButton = (Button) findViewById(R.id.btn_confirm);
        submitButton.setOnClickListener(this);

        // The title bar's right image becomes a visible phone button that onClick handles under
        // title_right_img.
        ImageButton phoneButton = (ImageButton) titleView
                .findViewById(R.id.title_right_img);
        phoneButton.setImageResource(R.drawable.btn_phone_shape);
        phoneButton.setOnClickListener(this);
        phoneButton.setVisibility(View.VISIBLE);


        // Inflated without a parent and added as the list header below, so its views are reached
        // through headerView rather than the activity.
        headerView = View.inflate(this, R.layout.header_purchase_settle_center,
                null);
        shopNameText = (TextView) headerView.findViewById(R.id.txt_shop_name);
        shopAddressText = (TextView) headerView
                .findViewById(R.id.txt_shop_address);
        mobileText = (TextView) headerView.findViewById(R.id.txt_mobile);

        // The footer holds the balance and points toggles, the payment-type list and the summary
        // fields.
        footerView = View.inflate(this, R.layout.footer_purchase_settle_center,
                null);
        balanceText = (TextView) footerView.findViewById(R.id.txt_balance);
        balanceIcon = (ImageView) footerView.findViewById(R.id.icon_balance);
        balanceIcon.setOnClickListener(this);

        pointsIcon = (ImageView) footerView.findViewById(R.id.icon_points);
        pointsIcon.setOnClickListener(this);

        pointsText = (TextView) footerView.findViewById(R.id.txt_points);
        pointsCashText = (TextView) footerView.findViewById(R.id.txt_points_cash);

        paymentContainer = (LinearLayout) footerView
                .findViewById(R.id.layout_payment_list_container_payment_type);
        paymentListView = (MostHeidhtListView) footerView
                .findViewById(R.id.list_payment_type);

        productPriceText = (TextView) footerView
                .findViewById(R.id.txt_product_price);
        shipmentText = (TextView) footerView
                .findViewById(R.id.txt_shipment_fee);
        balanceDeductText = (TextView) footerView.findViewById(R.id.txt_balance_deduct);
        pointsDeductText = (TextView) footerView.findViewById(R.id.txt_points_deduct);
        payAmountText = (TextView) footerView.findViewById(R.id.txt_need_amount);

        warningText = (TextView) footerView.findViewById(R.id.txt_warning);

        productListView = (PullToRefreshExpandableListView) findViewById(R.id.list_cart);
        // Pulling to refresh is disabled, so the widget acts as a plain expandable list.
        productListView.setMode(Mode.DISABLED);
        productListView.getRefreshableView().addHeaderView(headerView);
        productListView.getRefreshableView().addFooterView(footerView);
        // Group clicks go to a separate listener that holds this activity.
        productListView
                .getRefreshableView()
                .setOnGroupClickListener(
                        new PurchaseSettleCenterGroupClickListener(this));
    }



    @Override
    public final void onResumed() {

    }

    @Override
    public final boolean processMessage() {
        return false;
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the dialer with the supplier number and does not place the call itself.
            case R.id.title_right_img:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // Dials the supplier number from the loaded settlement, so dialing does nothing
                // until settleBean is set.
                if (settleBean == null) {
                    break;
                }
                intent.setData(Uri.parse("tel:" + settleBean.getSupplymobile()));
                startActivity(intent);
                break;
            case R.id.title_left_btn:
                handleBackPressed();
                break;
            // The dialog cannot be cancelled, so back and outside touches leave it open. The yes
            // and no listeners each get the dialog and the activity.
            case R.id.btn_confirm:
                final Dialog dialog = new Dialog(this, R.style.dialog);
                dialog.setContentView(R.layout.dlg_normal);
                dialog.setCancelable(false);
                Window window = dialog.getWindow();

                TextView titleView = (TextView) window.findViewById(R.id.txt_title);

                titleView.setText("确定要提交订单吗?");

                View yesButton = window.findViewById(R.id.btn_yes);
                yesButton.setBackgroundResource(R.color.white);
                yesButton
                        .setOnClickListener(new PurchaseSettleCenterSubmitListener(
                                this, dialog));
                window.findViewById(R.id.btn_no).setOnClickListener(
                        new PurchaseSettleCenterDismissListener(this, dialog));
                dialog.show();
                break;
            // Checks run in order. When the payment list is visible, a pay type that forbids
            // balance forces the toggle off. Next, a zero balance forces it off. Otherwise the
            // toggle flips. The first two cases skip the summary update.
            case R.id.icon_balance:
                if (paymentContainer.getVisibility() == View.VISIBLE) {
                    if ( paymentAdapter.getSelectedItem().balacepay == 0) {
                        balanceIcon
                                .setImageResource(R.drawable.chb_purchase_unpressed_shape);
                        useBalance = false;
                        ToastUtil.show( paymentAdapter.getSelectedItem().name+ "不能使用余额支付");
                        balanceText
                                .setTextColor(getResources().getColor(R.color.txt_gray));
                        break;
                    }
                }

                // Exact comparison with 0.0. Any positive parsed balance, however small, lets the
                // toggle flip.
                if (balance == 0.0) {
                    balanceIcon
                            .setImageResource(R.drawable.chb_purchase_unpressed_shape);
                    useBalance = false;
                    ToastUtil.show("没有余额可以使用");
                    balanceText.setTextColor(getResources().getColor(R.color.txt_gray));
                    break;
                }

                // The flip is followed by updatePaymentSummary, so the deductions shown track the
                // new state.
                if (useBalance) {
                    balanceIcon.setImageResource(R.drawable.chb_purchase_unpressed_shape);
                    useBalance = false;
                    balanceText.setTextColor(getResources().getColor(R.color.txt_gray));
                } else {
                    balanceText.setTextColor(getResources().getColor(R.color.btn_blue));
                    balanceIcon.setImageResource(R.drawable.chb_purchase_pressed_shape);
                    useBalance = true;

                }
                updatePaymentSummary();
                break;
            // Same three-step order as the balance toggle, using the pay type's usepoint flag and
            // the integer points count.
            case R.id.icon_points:
                if (paymentContainer.getVisibility() == View.VISIBLE) {
                    if ( paymentAdapter.getSelectedItem().usepoint == 0) {
                        pointsIcon.setImageResource(R.drawable.chb_purchase_unpressed_shape);
                        usePoints = false;
                        ToastUtil.show( paymentAdapter.getSelectedItem().name+ "不能使用积分支付");
                        pointsText.setTextColor(getResources().getColor(R.color.txt_gray));
                        break;
                    }
                }

                if (points == 0) {
                    pointsIcon
                            .setImageResource(R.drawable.chb_purchase_unpressed_shape);
                    usePoints = false;
                    ToastUtil.show("没有积分可以使用");
                    pointsText.setTextColor(getResources().getColor(R.color.txt_gray));
                    break;
                }

                if (usePoints) {
                    pointsText
                            .setTextColor(getResources().getColor(R.color.txt_gray));
                    pointsIcon
                            .setImageResource(R.drawable.chb_purchase_unpressed_shape);
                    usePoints = false;
                } else {
                    pointsText
                            .setTextColor(getResources().getColor(R.color.text_yellow));
                    pointsIcon
                            .setImageResource(R.drawable.chb_purchase_pressed_shape);
                    usePoints = true;

                }
                updatePaymentSummary();
                break;
        }
    }

    /**
     * Expands every product group so all cart lines show without tapping. It relies on the adapter
     * already being set on the list.
     */
    private void expandAllGroups() {
        int count = productListView.getRefreshableView().getExpandableListAdapter()
                .getGroupCount();
        for (int i = 0; i < count; i++) {
            productListView.getRefreshableView().expandGroup(i);
        }
    }

    /**
     * Deducts the balance first and then the points cash, and the remainder is the amount to pay.
     * For example, products 80 and shipping 20 give 100. With balance 30 and points cash 50 both
     * on, it shows -30.00, -50.00 and 20.00. With points cash 90, points cover 70 and the amount
     * to pay is 0.00.
     */
    private void updatePaymentSummary() {
        if (useBalance) {
            // The balance alone covers the goods plus shipping, so the balance deduction is capped
            // at that total and points deduct nothing.
            if (balance >= (productPrice + shipmentFee)) {
                Double needPayAmount = productPrice + shipmentFee;
                // The pattern gives at least one integer digit and exactly two decimals, so 0.5
                // shows as 0.50.
                DecimalFormat decimalFormat = new DecimalFormat("######0.00");
                balanceDeductText.setText("-" + decimalFormat.format(needPayAmount));
                pointsDeductText.setText("-0.00");
                payAmountText.setText("0.00");
            } else {
                if (usePoints) {
                    // The balance is used up and the points cover only the remainder. With total
                    // 100 and balance 30, the points deduction is 70 even if the points cash is
                    // larger.
                    if (balance + pointsCash >= productPrice + shipmentFee) {
                        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
                        balanceDeductText.setText("-" + decimalFormat.format(balance));
                        pointsDeductText
                                .setText("-"
                                        + decimalFormat.format((productPrice
                                        + shipmentFee - balance)));
                        payAmountText.setText("0.00");
                    } else {
                        // Balance and points together fall short, so both are deducted in full.
                        // The shortfall is productPrice + shipmentFee - balance - pointsCash.
                        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
                        balanceDeductText.setText("-" + decimalFormat.format(balance));
                        pointsDeductText.setText("-" + decimalFormat.format(pointsCash));
                        Double needPayAmount = productPrice + shipmentFee - balance
                                - pointsCash;
                        payAmountText.setText(decimalFormat.format(needPayAmount));
                    }
                } else {
                    // Points are off, so the whole balance is deducted and the rest is payable.
                    DecimalFormat decimalFormat = new DecimalFormat("######0.00");
                    balanceDeductText.setText("-" + decimalFormat.format(balance));
                    pointsDeductText.setText("-0.00");
                    Double needPayAmount = productPrice + shipmentFee - balance;
                    payAmountText.setText(decimalFormat.format(needPayAmount));
                }
            }
        } else {
            // Balance is off, so only the points cash can reduce the total.
            balanceDeductText.setText("-0.00");
            if (usePoints) {
                // Points alone cover everything, so the deduction is capped at the total. For
                // example, a total of 100 with 120 points cash shows -100.00 and 0.00.
                if (pointsCash >= productPrice + shipmentFee) {
                    Double needPayAmount = productPrice + shipmentFee;
                    DecimalFormat decimalFormat = new DecimalFormat("######0.00");
                    pointsDeductText.setText("-" + decimalFormat.format(needPayAmount));
                    payAmountText.setText("0.00");
                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("######0.00");
                    pointsDeductText.setText("-" + decimalFormat.format(pointsCash));
                    Double needPayAmount = productPrice + shipmentFee - pointsCash;
                    payAmountText.setText(decimalFormat.format(needPayAmount));
                }
            } else {
                // Neither toggle is on, so the full goods-plus-shipping total is payable.
                pointsDeductText.setText("-0.00");
                Double needPayAmount = productPrice + shipmentFee;
                DecimalFormat decimalFormat = new DecimalFormat("######0.00");
                payAmountText.setText(decimalFormat.format(needPayAmount));
            }

        }
    }

    /**
     * Saves the selected pay type id, when there is one, and both toggles. handleResult reads them
     * back under the same keys on the next settlement.
     */
    @Override
    protected void onStop() {
        super.onStop();
        PayTypeBean payTypeBean = paymentAdapter != null ? paymentAdapter.getSelectedItem() : null;
        if (payTypeBean != null) {
            preferenceHelper.putString(AppConstants.payMethodIdKey, payTypeBean.id);
        }
        preferenceHelper.putBoolean("isUseBalance",useBalance);
        preferenceHelper.putBoolean("isUseIngegral",usePoints);
    }
}
