/*
 * Drives the shop's order detail screen against the test server. openOrder places a cash order for
 * two items, opens the screen with its id and waits for the pending status before anything is
 * clicked. One test calls the customer, accepts the order through the confirm dialog, and
 * completes it by typing the customer's receive code, first a wrong one and then the right one.
 * The other puts two cancel reasons into the application, cancels through the reason screen, and
 * checks that both screens close and the server recorded the chosen reason.
 */
package com.mireno.life.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mireno.life.AppConstants;
import com.mireno.life.AppTestCase;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.activity.OrderDetailActivity;
import com.mireno.life.activity.OrderDetailRefundActivity;
import com.mireno.life.bean.CancelOrderReasonBean;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One order shown with its items, accepted, completed with the customer's code, or cancelled. */
public class OrderDetailTest extends AppTestCase {

    /**
     * Set by openOrder to the order as the server holds it; the tests read its status and code
     * after each step, expecting the server's changes to show here.
     */
    private JsonObject order;

    /** The order screen as the order list opens it, once the order is shown. */
    private OrderDetailActivity openOrder() throws InterruptedException {
        String shopId = signInWithShop().get("shopid").getAsString();
        order = server.placeOrder(shopId, ShopHomeTest.order("王芳", "13911110000", "1",
                "[{name:'牛奶',price:'6.5',amount:'2'},{name:'面包',price:'8',amount:'1'}]"));
        Intent open = new Intent().putExtra(AppConstants.orderIdKey, order.get("orderid").getAsString());
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        TextView status = detail.findViewById(R.id.orderDetail_status);
        // The screen loads the order asynchronously, so nothing is clicked until the status text
        // shows the pending state.
        waitFor("the order", () -> "待接受".equals(status.getText().toString()));
        return detail;
    }

    @Test
    public void acceptThenCompleteWithTheCustomersCode() throws Exception {
        // Milk 6.5 × 2 = 13 plus bread 8 = 21, plus the shipment of 5 that ShopHomeTest.order
        // sends, gives the 26.00 checked below.
        OrderDetailActivity detail = openOrder();
        // the order's total, goods and shipment, not shown as the delivery fee
        assertEquals("金额：26.00", text(detail, R.id.orderDetail_total_price));
        // two items and the total row
        assertEquals(3, ((ListView) detail.findViewById(R.id.orderDetail_goods)).getAdapter().getCount());
        detail.findViewById(R.id.orderDetail_call).performClick();
        // The call button starts a dial intent with the customer's mobile rather than placing the
        // call.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13911110000", dial.getDataString());

        detail.findViewById(R.id.orderDetail_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TextView status = detail.findViewById(R.id.orderDetail_status);
        waitFor("the order accepted", () -> "已接受".equals(status.getText().toString()));
        assertEquals("1", order.get("status").getAsString());
        assertEquals("13800000000", ((TextView) detail.findViewById(R.id.orderDetail_deliveryman)).getText().toString());

        // Once the order is accepted, the same confirm button opens the receive code dialog
        // instead of the accept question.
        detail.findViewById(R.id.orderDetail_confirm).performClick();
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        EditText code = ReceiveCodeTest.codeInput(codeDialog, R.id.dialog_receive_code);
        code.setText(ReceiveCodeTest.otherCode(order.get("receivecode").getAsString()));
        waitFor("the wrong code's toast", () -> "收货码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code is rejected with a toast and the field is emptied, while the order stays at
        // status 1.
        assertEquals("", code.getText().toString());
        assertEquals("1", order.get("status").getAsString());
        code.setText(order.get("receivecode").getAsString());
        // Typing the right code is enough: the order completes and the screen finishes without
        // another click.
        waitFor("the order completed", detail::isFinishing);
        assertEquals("5", order.get("status").getAsString());
    }

    @Test
    public void cancelWithAReasonFromTheConfig() throws Exception {
        ArrayList<CancelOrderReasonBean> reasons = new ArrayList<CancelOrderReasonBean>();
        for (String[] config : new String[][] {{"1", "商品已售完"}, {"2", "超出配送范围"}}) {
            CancelOrderReasonBean reason = new CancelOrderReasonBean();
            reason.id = config[0];
            reason.name = config[1];
            reasons.add(reason);
        }
        // The reason screen lists the application's cancel reasons, so they are set before the
        // order screen opens.
        LiftApplication.getInstance().cancelReasons = reasons;
        OrderDetailActivity detail = openOrder();
        detail.findViewById(R.id.orderDetail_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
        Intent refund = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderDetailRefundActivity.class.getName(), refund.getComponent().getClassName());
        OrderDetailRefundActivity reasonScreen = Robolectric.buildActivity(OrderDetailRefundActivity.class, refund)
                .setup().get();
        // The reason list is reached as the first child of the activity's content view.
        ListView reasonList = (ListView) ((ViewGroup) reasonScreen.findViewById(android.R.id.content)).getChildAt(0);
        // Position 1 is the second configured reason, so the server should record that reason's
        // name.
        reasonList.performItemClick(null, 1, 1);
        // both screens are told of the cancellation
        waitFor("the order cancelled", () -> detail.isFinishing() && reasonScreen.isFinishing());
        assertEquals("-1", order.get("status").getAsString());
        assertEquals("超出配送范围", order.get("reason").getAsString());
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // The refund screen's intent was already taken by the earlier getNextStartedActivity, so
        // this reads the next one started, a dial to the customer.
        assertEquals("tel:13911110000", shadowOf(detail).getNextStartedActivity().getDataString());
        assertTrue(reasonScreen.isFinishing());
    }
}
