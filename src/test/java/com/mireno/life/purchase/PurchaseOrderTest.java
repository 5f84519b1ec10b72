/*
 * Covers the purchase side: products put into the local cart database, the cart screen, the settle
 * screen, and purchase orders paid from the balance, by WeChat or on delivery. inCart and fillCart
 * store cart products through the application, and cart reads them back from the database. settle,
 * submit, detail and confirm walk the screens the way a user's clicks would. The test server's
 * money, points and purchase routes seed the shop and read back what each step recorded. The very
 * tall screen lets the lists lay out their rows as views, since a list view only creates views for
 * rows that fit.
 */
package com.mireno.life.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.life.AppConstants;
import com.mireno.life.AppTestCase;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.activity.PurchaseHomeActivity;
import com.mireno.life.activity.PurchaseOrderDetailActivity;
import com.mireno.life.activity.PurchaseSettleCenterActivity;
import com.mireno.life.activity.ShopCarActivity;
import com.mireno.life.bean.PurchaseHotProductBean;
import com.mireno.life.db.DBInstance;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MoneyRoutes;
import server.PurchaseRoutes;
import server.ShopInfoRoutes;

/** The purchase cart, checking it out, and the purchase orders. */
@Config(qualifiers = "w400dp-h3000dp")
public class PurchaseOrderTest extends AppTestCase {

    /** Puts a supply product into the cart as the quantity dialog does. */
    static void inCart(String productId, String supplyId, String alias, String name, double price, String stock,
            String limit, String min, int selected) {
        PurchaseHotProductBean product = new PurchaseHotProductBean();
        product.setProductid(productId);
        product.setSupplyid(supplyId);
        product.setAlias(alias);
        product.setName(name);
        product.setPrice(price);
        product.setStock(stock);
        product.setLimitamount(limit);
        product.setMinamount(min);
        product.setSelectedNum(selected);
        // The cart screen and cart() both read what this stores.
        LiftApplication.getInstance().storeHotProduct(product);
    }

    /** A cart of two warehouses: 可口可乐 ×3 and 雪碧 ×1 from 城东, 苏打饼干 ×2 from 城西. */
    static void fillCart() {
        // 可口可乐 38 × 3 = 114 and 雪碧 36 × 1 = 36 make 150 for 城东; 苏打饼干 30 × 2 = 60 for 城西; 210 in
        // all.
        inCart("101", "1", "城东饮料仓", "可口可乐 330ml", 38, "120", "20", "2", 3);
        inCart("102", "1", "城东饮料仓", "雪碧 330ml", 36, "80", "20", "1", 1);
        inCart("201", "2", "城西食品仓", "苏打饼干", 30, "50", "10", "1", 2);
    }

    static List<PurchaseHotProductBean> cart() {
        // Read straight from the database, so it shows what the screens saved rather than what
        // they display.
        return new DBInstance(RuntimeEnvironment.getApplication()).findAll();
    }

    /**
     * Unwraps the pull-to-refresh view to the expandable list inside it.
     */
    static ExpandableListView groups(Activity screen, int id) {
        return ((PullToRefreshExpandableListView) screen.findViewById(id)).getRefreshableView();
    }

    @Test
    public void cartGroupsByWarehouseAndKeepsTheChangedQuantities() throws Exception {
        signInWithShop();
        fillCart();
        ActivityController<ShopCarActivity> controller = Robolectric.buildActivity(ShopCarActivity.class).setup();
        ShopCarActivity screen = controller.get();
        ExpandableListView list = groups(screen, R.id.shop_car_expandable_listview);
        // Each warehouse's delivery terms arrive from the server, so the groups are checked only
        // after both are shown.
        waitFor("the delivery terms", () -> shown(list, "配送费10元，满200免配送费") && shown(list, "配送费5元，满150免配送费"));
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("210.00元", text(screen, R.id.shop_total_tv));

        click(row(list, "雪碧 330ml", R.id.product_item_plus_image));
        // One more 雪碧 adds 36: 210 + 36 = 246.
        assertEquals("246.00元", text(screen, R.id.shop_total_tv));
        click(row(list, "苏打饼干", R.id.product_item_minus_image));
        // One fewer 苏打饼干 takes away 30: 246 − 30 = 216, leaving it at its minimum of 1.
        assertEquals("216.00元", text(screen, R.id.shop_total_tv));
        // at its minimum, minus asks to delete the product; its warehouse goes with it
        click(row(list, "苏打饼干", R.id.product_item_minus_image));
        Dialog delete = ShadowDialog.getLatestDialog();
        assertEquals("确认要删除此商品吗？", ((TextView) delete.findViewById(R.id.title_text)).getText().toString());
        click(delete.findViewById(R.id.sure_button));
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // Deleting the last 苏打饼干 removes 30 more, 216 − 30 = 186, and the 城西 group goes with it.
        assertEquals("186.00元", text(screen, R.id.shop_total_tv));
        assertEquals(2, cart().size());

        // leaving the cart keeps the changed quantities, and only the products
        controller.pause().stop().destroy();
        // Destroying the cart screen leaves the changed quantities in the database.
        assertEquals(2, cart().size());
        for (PurchaseHotProductBean product : cart()) {
            // 101 kept its 3, and 102 went from 1 to 2.
            assertEquals(product.getProductid().equals("101") ? 3 : 2, product.getSelectedNum());
        }

        screen = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        screen.findViewById(R.id.shop_clear_tv).performClick();
        Dialog clear = ShadowDialog.getLatestDialog();
        assertEquals("确认要清空购物车吗？", ((TextView) clear.findViewById(R.id.dialog_title_tv)).getText().toString());
        clear.findViewById(R.id.order_confirm_rl).performClick();
        assertEquals(0, cart().size());
        // Clearing empties the database and closes the cart screen.
        assertTrue(screen.isFinishing());
    }

    /** From the cart's settle button to the settle screen, once it shows the settlement. */
    static PurchaseSettleCenterActivity settle() throws InterruptedException {
        ShopCarActivity cartScreen = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        cartScreen.findViewById(R.id.shop_settle_tv).performClick();
        PurchaseSettleCenterActivity settle = Robolectric.buildActivity(PurchaseSettleCenterActivity.class,
                nextStarted(cartScreen)).setup().get();
        waitFor("the settlement", () -> text(settle, R.id.txt_product_price).length() > 0);
        // Runs the main looper's pending tasks, so updates posted after the price appears are
        // applied before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return settle;
    }

    /** Confirms the order on the settle screen; gives the intent that opens the purchase orders. */
    static Intent submit(PurchaseSettleCenterActivity settle) throws InterruptedException {
        click(settle.findViewById(R.id.btn_confirm));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要提交订单吗?", ((TextView) confirm.findViewById(R.id.txt_title)).getText().toString());
        confirm.findViewById(R.id.btn_yes).performClick();
        // The intent the settle screen starts after the order is placed; it carries the tabIndex,
        // orderId and continuePay extras the tests check.
        return nextStarted(settle);
    }

    @Test
    public void checkoutPaysFromTheBalanceClearsTheCartAndOpensTheOrders() throws Exception {
        String shopId = signInWithShop().get("shopid").getAsString();
        MoneyRoutes.pay(server, shopId, "500", "订单收入");
        fillCart();
        PurchaseSettleCenterActivity settle = settle();
        // The shipment of 15 is the two fees from the cart's delivery terms, 10 + 5; the balance
        // covers 210 + 15 = 225 in full, so nothing is left to pay.
        assertEquals("210.00", text(settle, R.id.txt_product_price));
        assertEquals("15.00", text(settle, R.id.txt_shipment_fee));
        assertEquals("500.00", text(settle, R.id.txt_balance));
        assertEquals("-225.00", text(settle, R.id.txt_balance_deduct));
        assertEquals("0.00", text(settle, R.id.txt_need_amount));
        // The settle screen lists the cart again, grouped by warehouse.
        assertTrue(shown(groups(settle, R.id.list_cart), "城西食品仓"));

        Intent orders = submit(settle);
        assertEquals(PurchaseHomeActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(2, orders.getIntExtra("tabIndex", 0));
        assertEquals(0, orders.getIntExtra("continuePay", -1));
        // The order id travels as an int extra; the server routes take it as a string.
        String orderId = String.valueOf(orders.getIntExtra("orderId", 0));
        // 500 − 225 = 275 is left on the account.
        assertEquals("275.00", MoneyRoutes.balanceOf(server, shopId));
        assertEquals(1, PurchaseRoutes.order(server, orderId).get("paystatus").getAsInt());
        assertEquals(0, cart().size());

        // Opened with the same intent, the orders screen shows the new order on its list page.
        PurchaseHomeActivity home = Robolectric.buildActivity(PurchaseHomeActivity.class, orders).setup().get();
        View page = home.findViewById(R.id.fragment_content);
        waitFor("the order in the list", () -> shown(page, "可口可乐 330ml等3种商品"));
        assertTrue(shown(page, "已支付"));
    }

    /** The list of the orders tab's page (0 all, 1 on their way, 2 received). */
    static ListView orders(PurchaseHomeActivity home, int page) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.order_tab_viewpager);
        // The fragment's view must exist, so the page has to have been created by the pager first.
        View root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        return ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** Opens the order detail the way the order list does, once it shows the order. */
    static PurchaseOrderDetailActivity detail(String orderId, String status) throws InterruptedException {
        return detail(new Intent(RuntimeEnvironment.getApplication(), PurchaseOrderDetailActivity.class)
                .putExtra(AppConstants.orderIdKey, orderId), status);
    }

    static PurchaseOrderDetailActivity detail(Intent intent, String status) throws InterruptedException {
        PurchaseOrderDetailActivity detail = Robolectric.buildActivity(PurchaseOrderDetailActivity.class, intent).setup().get();
        // The detail screen loads the order asynchronously; the status name is the sign that it
        // has arrived.
        waitFor("the order " + status, () -> text(detail, R.id.order_status_name_text).equals(status));
        return detail;
    }

    /** Clicks the detail's button and confirms its question. */
    static void confirm(PurchaseOrderDetailActivity detail, View button, String question) {
        click(button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tip_message)).getText().toString());
        // The dialog's confirm button runs the action; the caller waits for its effect.
        click(dialog.findViewById(R.id.confirm_btn));
    }

    @Test
    public void weChatPayFindsNoWeChatSoTheOrderStaysUnpaidUntilCancelled() throws Exception {
        String shopId = signInWithShop().get("shopid").getAsString();
        ShopInfoRoutes.addPoints(server, shopId, 1000, "开店奖励");
        inCart("101", "1", "城东饮料仓", "可口可乐 330ml", 38, "120", "20", "2", 3);
        PurchaseSettleCenterActivity settle = settle();
        // No money was paid into the account, so nothing comes from the balance, while the 1000
        // points give the 10.00 deduction.
        assertEquals("-0.00", text(settle, R.id.txt_balance_deduct));
        assertEquals("-10.00", text(settle, R.id.txt_points_deduct));
        // 114 matches the 可口可乐 subtotal, 38 × 3.
        assertEquals("114.00", text(settle, R.id.txt_need_amount));
        Intent started = submit(settle);
        assertEquals(1, started.getIntExtra("continuePay", 0));
        String orderId = String.valueOf(started.getIntExtra("orderId", 0));

        // the orders tab asks for WeChat's prepay order and hands it to the SDK, which finds no WeChat
        PurchaseHomeActivity home = Robolectric.buildActivity(PurchaseHomeActivity.class, started).setup().get();
        // The orders screen requests a prepay order from the server; its id appearing on the
        // server's order shows that the request was made.
        waitFor("the prepay order", () -> PurchaseRoutes.order(server, orderId).has("prepayid"));
        ListView all = orders(home, 0);
        waitFor("the order in the list", () -> shown(all, "待支付"));
        // The points are taken when the order is placed, before any payment.
        assertEquals("0", server.shopProfile(shopId).get("shoppoints").getAsString());
        all.performItemClick(null, 1, 0);
        Intent opened = nextStarted(home);
        assertEquals(orderId, opened.getStringExtra(AppConstants.orderIdKey));

        PurchaseOrderDetailActivity detail = detail(orderId, "待付款");
        assertEquals("114.0", text(detail, R.id.order_real_pay_text));
        String firstPrepay = PurchaseRoutes.order(server, orderId).get("prepayid").getAsString();
        confirm(detail, detail.findViewById(R.id.order_pay_btn), "确定要支付订单吗？");
        // Paying again requests a fresh prepay id, so the test waits until the id differs from the
        // first and the progress dialog is gone.
        waitFor("a new prepay order handed to WeChat", () -> !detail.progressDialog.isShowing()
                && !PurchaseRoutes.order(server, orderId).get("prepayid").getAsString().equals(firstPrepay));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_pay_btn).getVisibility());
        // No payment arrives, so the pay button stays and the order stays unpaid.
        assertEquals(0, PurchaseRoutes.order(server, orderId).get("paystatus").getAsInt());

        confirm(detail, detail.findViewById(R.id.order_cancel_btn), "确定要取消订单吗？");
        waitFor("the cancelled order to close", detail::isFinishing);
        // The cancelled detail finishes with result code 101, and the server gives the 1000 points
        // back.
        assertEquals(101, shadowOf(detail).getResultCode());
        assertEquals(3, PurchaseRoutes.order(server, orderId).get("status").getAsInt());
        assertEquals("1000", server.shopProfile(shopId).get("shoppoints").getAsString());
        // opened again, the cancelled order offers no pay
        PurchaseOrderDetailActivity cancelled = detail(orderId, "已取消");
        assertEquals(View.GONE, cancelled.findViewById(R.id.order_pay_btn).getVisibility());
        assertEquals(View.GONE, cancelled.findViewById(R.id.order_cancel_btn).getVisibility());
    }

    @Test
    public void cashOnDeliveryOrderIsShippedReceivedAndBoughtAgain() throws Exception {
        signInWithShop();
        fillCart();
        PurchaseSettleCenterActivity settle = settle();
        // With cash on delivery chosen, the balance toggle refuses with a toast, so the whole 210
        // + 15 = 225 is left to pay.
        click(row(settle.findViewById(R.id.list_payment_type), "货到付款", R.id.pay_type_item));
        click(settle.findViewById(R.id.icon_balance));
        assertEquals("货到付款不能使用余额支付", ShadowToast.getTextOfLatestToast());
        assertEquals("225.00", text(settle, R.id.txt_need_amount));
        Intent started = submit(settle);
        // As with the balance order, continuePay is 0.
        assertEquals(0, started.getIntExtra("continuePay", -1));
        String orderId = String.valueOf(started.getIntExtra("orderId", 0));

        // the supplier's call button of an order the server does not give dials nothing
        PurchaseOrderDetailActivity unknown = Robolectric.buildActivity(PurchaseOrderDetailActivity.class,
                new Intent().putExtra(AppConstants.orderIdKey, "0")).setup().get();
        unknown.findViewById(R.id.right_img_btn).performClick();
        assertNull(shadowOf(unknown).getNextStartedActivity());

        PurchaseOrderDetailActivity detail = detail(orderId, "待发货");
        // While the order waits to be shipped, the detail offers no cancel, pay or receive button.
        assertEquals(View.GONE, detail.findViewById(R.id.order_cancel_btn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.order_pay_btn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.order_receive_btn).getVisibility());

        // the supplier ships it: it is in the orders on their way until the shop confirms receipt
        PurchaseRoutes.ship(server, orderId);
        PurchaseHomeActivity home = Robolectric.buildActivity(PurchaseHomeActivity.class, started).setup().get();
        ((ViewPager) home.findViewById(R.id.order_tab_viewpager)).setCurrentItem(1);
        // Page 1 holds the orders on their way; the pager is moved there first so its fragment has
        // a view.
        ListView onTheirWay = orders(home, 1);
        waitFor("the order on its way", () -> shown(onTheirWay, "货到付款"));
        onTheirWay.performItemClick(null, 1, 0);
        Intent opened = nextStarted(home);
        detail = detail(opened, "配送中");
        confirm(detail, detail.findViewById(R.id.order_receive_btn), "确定收到货品吗？");
        PurchaseOrderDetailActivity received = detail;
        waitFor("the received order to close", received::isFinishing);
        // Once received, the detail closes with result code 103.
        assertEquals(103, shadowOf(received).getResultCode());
        // The result is handed to the orders screen by hand, as a finished detail's result would
        // be; the list then reloads without the received order.
        shadowOf(home).receiveResult(opened, 103, null);
        waitFor("the list of orders on their way to reload", () -> !shown(onTheirWay, "货到付款"));

        detail = detail(orderId, "已完成");
        confirm(detail, detail.findViewById(R.id.order_clearcart_btn), "确认要再次购买吗？");
        assertEquals(ShopCarActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        // Buying again puts the order's three products back with the quantities fillCart gave
        // them: 102 × 1, 101 × 3 and 201 × 2.
        assertEquals(3, cart().size());
        for (PurchaseHotProductBean product : cart()) {
            assertEquals(product.getProductid().equals("102") ? 1 : product.getProductid().equals("101") ? 3 : 2,
                    product.getSelectedNum());
        }
    }

    @Test
    public void orderBelowAWarehousesDeliveryPriceIsRefused() throws Exception {
        signInWithShop();
        inCart("201", "2", "城西食品仓", "苏打饼干", 30, "50", "10", "1", 1);
        PurchaseSettleCenterActivity settle = settle();
        // One 苏打饼干 is 30, below 城西's minimum of 50, so the warning shows before submitting.
        assertEquals("城西食品仓满50元起送", text(settle, R.id.txt_warning));
        click(settle.findViewById(R.id.btn_confirm));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitFor("the refusal", () -> "城西食品仓满50元起送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, PurchaseRoutes.order(server, "1001"));
        // The refused order leaves the cart as it was.
        assertEquals(1, cart().size());
    }
}
