/*
 * Seeds the test server with two orders from different customers, two imported products, a payment
 * into the shop's account and an unread message, and sets the stored new order count. It then
 * opens the dashboard, waits for the figures to arrive and checks each counter. It also checks
 * that reading the messages clears the unread dot once the dashboard resumes. order builds a
 * customer's order and is reused by the other order tests.
 */
package com.mireno.life.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.AppTestCase;
import com.mireno.life.R;
import com.mireno.life.activity.MessageActivity;
import com.mireno.life.activity.ShopHomeActivity;
import com.mireno.life.activity.ShopOrderActivity;
import com.mireno.life.service.WorkService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.MoneyRoutes;
import server.ShopInfoRoutes;

/** The dashboard shows the shop's figures counted from its customers' orders, and its counters. */
public class ShopHomeTest extends AppTestCase {

    /** A customer's order as their app sends it. */
    static JsonObject order(String name, String mobile, String paymenttype, String items) {
        // The values are pasted between single quotes and items is pasted raw as a JSON array, so
        // no value may hold a quote; Gson's parseString reads the unquoted keys and single quotes
        // leniently. Address, delivery type and a shipment of 5 are the same for every order.
        return JsonParser.parseString("{name:'" + name + "',mobile:'" + mobile + "',address:'幸福路1号',remark:'',"
                + "paymenttype:'" + paymenttype + "',deliverytype:'0',shipment:'5',orderdetail:" + items + "}")
                .getAsJsonObject();
    }

    @Test
    public void dashboardShowsFiguresAndCountersAndOpensOrders() throws Exception {
        String shopId = signInWithShop().get("shopid").getAsString();
        server.placeOrder(shopId, order("王芳", "13911110000", "1", "[{name:'牛奶',price:'6.5',amount:'2'}]"));
        server.placeOrder(shopId, order("李雷", "13922220000", "2", "[{name:'面包',price:'8',amount:'1'}]"));
        server.products.importInto(shopId, "1001", "1002");
        MoneyRoutes.pay(server, shopId, "12.50", "扫码收款");
        PreferenceHelper.getInstance().putInt(AppConstants.newOrderCountKey, 2);
        push(ShopInfoRoutes.sendMessage(server, shopId, "1", "通知", "本店的消息", ""));
        ActivityController<ShopHomeActivity> screen = Robolectric.buildActivity(ShopHomeActivity.class).setup();
        ShopHomeActivity home = screen.get();
        TextView orders = home.findViewById(R.id.orders_text);
        // The figures arrive asynchronously; an empty text means they have not been set yet.
        waitFor("the shop's figures", () -> orders.getText().length() > 0);
        assertEquals("2", orders.getText().toString());
        // the income the income screen lists, a payment on the account included
        assertEquals(home.getString(R.string.total_income, "12.50"), ((TextView) home.findViewById(R.id.total_text)).getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.pending_orders_text)).getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.new_customer_count_text)).getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.product_count_text)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.customer_layout).getVisibility());
        assertEquals("共2个订单", ((TextView) home.findViewById(R.id.order_count_text)).getText().toString());
        // the unread message's dot, gone once the messages are read
        assertEquals(View.VISIBLE, home.findViewById(R.id.message_tip).getVisibility());
        // Opening the message screen marks the messages read; pausing and resuming the dashboard
        // makes it check again, which hides the dot.
        Robolectric.buildActivity(MessageActivity.class).setup();
        screen.pause().resume();
        assertEquals(View.GONE, home.findViewById(R.id.message_tip).getVisibility());
        // The dashboard starts the background work service when it is set up.
        assertEquals(WorkService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        home.findViewById(R.id.new_order_button).performClick();
        Intent list = nextStarted(home);
        assertEquals(ShopOrderActivity.class.getName(), list.getComponent().getClassName());
        // Index 0 opens the order screen on its first tab.
        assertEquals(0, list.getIntExtra(AppConstants.orderIndexKey, -1));
    }
}
