package com.mireno.life.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.mireno.life.AppTestCase;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.activity.PurchaseHomeActivity;
import com.mireno.life.activity.PurchaseSettleCenterActivity;
import com.mireno.life.activity.ShopCarActivity;
import com.mireno.life.bean.PurchaseHotProductBean;
import com.mireno.life.db.DBInstance;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.MoneyRoutes;
import server.PurchaseRoutes;

/** J45–J47: the purchase cart, checking it out, and the purchase orders. */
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
        LiftApplication.getInstance().storeHotProduct(product);
    }

    /** A cart of two warehouses: 可口可乐 ×3 and 雪碧 ×1 from 城东, 苏打饼干 ×2 from 城西. */
    static void fillCart() {
        inCart("101", "1", "城东饮料仓", "可口可乐 330ml", 38, "120", "20", "2", 3);
        inCart("102", "1", "城东饮料仓", "雪碧 330ml", 36, "80", "20", "1", 1);
        inCart("201", "2", "城西食品仓", "苏打饼干", 30, "50", "10", "1", 2);
    }

    static List<PurchaseHotProductBean> cart() {
        return new DBInstance(RuntimeEnvironment.getApplication()).findAll();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean shown(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size() > 0;
    }

    /** The view of a row that shows the text. */
    static View row(View root, String text, int id) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        return ((View) found.get(0).getParent()).findViewById(id);
    }

    /** Clicks the view and lets the main looper run what the click posted. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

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
        waitFor("the delivery terms", () -> shown(list, "配送费10元，满200免配送费") && shown(list, "配送费5元，满150免配送费"));
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("210.00元", text(screen, R.id.shop_total_tv));

        click(row(list, "雪碧 330ml", R.id.product_item_plus_image));
        assertEquals("246.00元", text(screen, R.id.shop_total_tv));
        click(row(list, "苏打饼干", R.id.product_item_minus_image));
        assertEquals("216.00元", text(screen, R.id.shop_total_tv));
        // at its minimum, minus asks to delete the product; its warehouse goes with it
        click(row(list, "苏打饼干", R.id.product_item_minus_image));
        Dialog delete = ShadowDialog.getLatestDialog();
        assertEquals("确认要删除此商品吗？", ((TextView) delete.findViewById(R.id.title_text)).getText().toString());
        click(delete.findViewById(R.id.sure_button));
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("186.00元", text(screen, R.id.shop_total_tv));
        assertEquals(2, cart().size());

        // leaving the cart keeps the changed quantities, and only the products
        controller.pause().stop().destroy();
        assertEquals(2, cart().size());
        for (PurchaseHotProductBean product : cart()) {
            assertEquals(product.getProductid().equals("101") ? 3 : 2, product.getSelectedNum());
        }

        screen = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        screen.findViewById(R.id.shop_clear_tv).performClick();
        Dialog clear = ShadowDialog.getLatestDialog();
        assertEquals("确认要清空购物车吗？", ((TextView) clear.findViewById(R.id.dialog_title_tv)).getText().toString());
        clear.findViewById(R.id.order_confirm_rl).performClick();
        assertEquals(0, cart().size());
        assertTrue(screen.isFinishing());
    }

    /** From the cart's settle button to the settle screen, once it shows the settlement. */
    static PurchaseSettleCenterActivity settle() throws InterruptedException {
        ShopCarActivity cartScreen = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        cartScreen.findViewById(R.id.shop_settle_tv).performClick();
        PurchaseSettleCenterActivity settle = Robolectric.buildActivity(PurchaseSettleCenterActivity.class,
                nextStarted(cartScreen)).setup().get();
        waitFor("the settlement", () -> text(settle, R.id.txt_product_price).length() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return settle;
    }

    /** Confirms the order on the settle screen; gives the intent that opens the purchase orders. */
    static Intent submit(PurchaseSettleCenterActivity settle) throws InterruptedException {
        click(settle.findViewById(R.id.btn_confirm));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要提交订单吗?", ((TextView) confirm.findViewById(R.id.txt_title)).getText().toString());
        confirm.findViewById(R.id.btn_yes).performClick();
        return nextStarted(settle);
    }

    @Test
    public void checkoutPaysFromTheBalanceClearsTheCartAndOpensTheOrders() throws Exception {
        String shopId = signInWithShop().get("shopid").getAsString();
        MoneyRoutes.pay(server, shopId, "500", "订单收入");
        fillCart();
        PurchaseSettleCenterActivity settle = settle();
        assertEquals("210.00", text(settle, R.id.txt_product_price));
        assertEquals("15.00", text(settle, R.id.txt_shipment_fee));
        assertEquals("500.00", text(settle, R.id.txt_balance));
        assertEquals("-225.00", text(settle, R.id.txt_balance_deduct));
        assertEquals("0.00", text(settle, R.id.txt_need_amount));
        assertTrue(shown(groups(settle, R.id.list_cart), "城西食品仓"));

        Intent orders = submit(settle);
        assertEquals(PurchaseHomeActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(2, orders.getIntExtra("tabIndex", 0));
        assertEquals(0, orders.getIntExtra("continuePay", -1));
        String orderId = String.valueOf(orders.getIntExtra("orderId", 0));
        assertEquals("275.00", MoneyRoutes.balanceOf(server, shopId));
        assertEquals(1, PurchaseRoutes.order(server, orderId).get("paystatus").getAsInt());
        assertEquals(0, cart().size());

        PurchaseHomeActivity home = Robolectric.buildActivity(PurchaseHomeActivity.class, orders).setup().get();
        View page = home.findViewById(R.id.fragment_content);
        try { Thread.sleep(2000); shadowOf(Looper.getMainLooper()).idle(); dump(home.getWindow().getDecorView(), ""); System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); } catch (Exception e) { e.printStackTrace(); }
        waitFor("the order in the list", () -> shown(page, "可口可乐 330ml等3种商品"));
        assertTrue(shown(page, "已支付"));
    }

    static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + " " + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
