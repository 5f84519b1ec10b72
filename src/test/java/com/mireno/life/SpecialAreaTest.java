/*
 * Drives the special-area purchase end to end against the test server: open the area from the shop
 * menu, pick products, settle the cart, submit, then open the resulting record and cancel it.
 * Helpers are chained in order, and each returns a screen only after its progress dialog closes.
 * specialArea feeds settle, settle feeds submit, and the tests then read both the screens and the
 * server's record and stock. Record 5001 is the order these steps create, and product 201's stock
 * is read before and after cancelling.
 */
package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mireno.life.activity.PurchaseDetailActivity;
import com.mireno.life.activity.PurchaseListActivity;
import com.mireno.life.activity.PurchaseRecordActivity;
import com.mireno.life.activity.PurchaseRecordDetailActivity;
import com.mireno.life.activity.PurchaseSpecialAreaActivity;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SpecialAreaRoutes;

/** Buying from the special area (the shop menu's 特价专区 row) and the purchase records. */
@Config(qualifiers = "w400dp-h3000dp")
public class SpecialAreaTest extends AppTestCase {

    static PurchaseSpecialAreaActivity specialArea() throws Exception {
        // Opens the area by clicking its row in the shop menu, then waits for the progress dialog
        // to close so the product list is filled.
        PurchaseSpecialAreaActivity area = openFrom(MarketingTest.shopMenu(), R.id.special_area_layout, PurchaseSpecialAreaActivity.class);
        waitFor("the special products", () -> !area.progressDialog.isShowing());
        return area;
    }

    /** Picks 苏打饼干 ×2 and 夹心饼干 ×2 (its minimum) in the special area and confirms: the settled cart. */
    static PurchaseDetailActivity settle(PurchaseSpecialAreaActivity area) throws Exception {
        View list = area.findViewById(R.id.list_products);
        // Only special products are listed, so an ordinary product such as the cola must be
        // absent.
        assertTrue(showing(list, "康师傅红烧牛肉面").size() > 0);
        assertTrue(showing(list, "可口可乐 330ml").isEmpty());
        // Two clicks give two of the first product; one click on the second jumps straight to its
        // minimum of 2.
        click(row(list, "苏打饼干", R.id.plus_image));
        click(row(list, "苏打饼干", R.id.plus_image));
        click(row(list, "夹心饼干", R.id.plus_image));
        assertEquals("124.0元", text(area, R.id.txt_total_price));
        // The beer's plus is refused with the stock-shortage toast rather than raising the
        // quantity.
        click(row(list, "啤酒 500ml", R.id.plus_image));
        assertEquals("此货物库存不足!", ShadowToast.getTextOfLatestToast());

        // Confirming starts the detail screen, which is built from the started intent so it
        // receives the chosen products.
        area.findViewById(R.id.btn_confirm_create).performClick();
        Intent intent = nextStarted(area);
        PurchaseDetailActivity detail = Robolectric.buildActivity(PurchaseDetailActivity.class, intent).setup().get();
        waitFor("the settled cart", () -> !detail.progressDialog.isShowing());
        return detail;
    }

    /**
     * Submitting asks for confirmation in a dialog; the order is only sent once that dialog's OK
     * is pressed.
     */
    static void submit(PurchaseDetailActivity detail) {
        detail.findViewById(R.id.text_submit_order).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要提交订单吗?", ((TextView) confirm.findViewById(R.id.text_content)).getText().toString());
        confirm.findViewById(R.id.txt_ok).performClick();
    }

    @Test
    public void buysFromTheSpecialAreaAndCancelsTheRecord() throws Exception {
        signInWithShop();
        PurchaseSpecialAreaActivity area = specialArea();
        PurchaseDetailActivity detail = settle(area);
        // The settled cart shows the shop, 2 items of the minimum-bound product, the same total as
        // the area, and cash on delivery as a pay type.
        assertEquals("店铺：测试小店", text(detail, R.id.text_shop_name));
        View cart = detail.findViewById(R.id.list_order_products);
        assertEquals("共2件", ((TextView) row(cart, "夹心饼干", R.id.product_amount)).getText().toString());
        assertEquals(1, showing(cart, "124.00").size());
        assertEquals(1, showing(detail.findViewById(R.id.list_order_pay_type), "货到付款").size());

        submit(detail);
        // A successful submit opens the records screen and closes the detail screen.
        assertEquals(PurchaseRecordActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        assertTrue(detail.isFinishing());
        // back in the special area, the quantities and the total start again from 0
        shadowOf(area).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        assertEquals("0.0元", text(area, R.id.txt_total_price));
        // Server side the new order has status 0, and two units of product 201 are held back from
        // its stock: 50 becomes 48.
        assertEquals(0, SpecialAreaRoutes.record(server, "5001").get("status").getAsInt());
        assertEquals("微信支付", SpecialAreaRoutes.record(server, "5001").get("paymenttypename").getAsString());
        assertEquals(48, SpecialAreaRoutes.stock(server, "201"));

        PurchaseRecordActivity records = Robolectric.buildActivity(PurchaseRecordActivity.class, new Intent()).setup().get();
        View pager = records.findViewById(R.id.pager);
        // The records list fills asynchronously, so the test waits for the order's summary line
        // before clicking.
        waitFor("the records to confirm", () -> showing(pager, "商品：苏打饼干等2种商品").size() == 1);
        // The summary text sits inside the row view, and that row sits in the ListView, so the
        // click is made on the row at its real position.
        View item = (View) showing(pager, "商品：苏打饼干等2种商品").get(0).getParent();
        ListView list = (ListView) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
        Intent open = nextStarted(records);
        assertEquals("5001", open.getStringExtra(AppConstants.orderIdKey));

        PurchaseRecordDetailActivity record = Robolectric.buildActivity(PurchaseRecordDetailActivity.class, open).setup().get();
        waitFor("the record", () -> !record.progressDialog.isShowing());
        // Status 0 is shown as pending, and only then is the cancel button visible.
        assertEquals("待确认", text(record, R.id.status_name));
        assertEquals(View.VISIBLE, record.findViewById(R.id.cancel_button).getVisibility());
        record.findViewById(R.id.direct_call).performClick();
        assertEquals("tel:" + AppConstants.serviceHotline, nextStarted(record).getDataString());

        // Cancelling sets the server status to 2 and returns the two units, bringing stock back to
        // 50.
        record.findViewById(R.id.cancel_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor("the record to be cancelled", record::isFinishing);
        assertEquals(2, SpecialAreaRoutes.record(server, "5001").get("status").getAsInt());
        assertEquals(50, SpecialAreaRoutes.stock(server, "201"));
    }

    @Test
    public void refusalsKeepTheScreenAndAConfirmedRecordCantBeCancelled() throws Exception {
        signInWithShop();
        PurchaseSpecialAreaActivity area = specialArea();
        // Confirming with nothing picked only shows a toast and starts no screen.
        area.findViewById(R.id.btn_confirm_create).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(area).getNextStartedActivity());

        PurchaseDetailActivity detail = settle(area);
        submit(detail);
        waitFor("the record", detail::isFinishing);

        Intent open = new Intent().putExtra(AppConstants.orderIdKey, "5001");
        PurchaseRecordDetailActivity record = Robolectric.buildActivity(PurchaseRecordDetailActivity.class, open).setup().get();
        waitFor("the record", () -> !record.progressDialog.isShowing());
        // The server confirms the order after the screen has loaded, so the cancel button is still
        // shown when it is pressed.
        SpecialAreaRoutes.confirm(server, "5001");
        record.findViewById(R.id.cancel_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The server refuses the cancel; the screen then shows the confirmed status, hides the
        // button and stays open.
        waitFor("the refusal", () -> "订单已接收，无法取消！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已确认", text(record, R.id.status_name));
        assertEquals(View.GONE, record.findViewById(R.id.cancel_button).getVisibility());
        assertFalse(record.isFinishing());
    }

    @Test
    public void purchaseListOpens() {
        PurchaseListActivity screen = Robolectric.buildActivity(PurchaseListActivity.class, new Intent()).setup().get();
        // The left title button closes the purchase list.
        screen.findViewById(R.id.left_btn).performClick();
        assertTrue(screen.isFinishing());
    }
}
