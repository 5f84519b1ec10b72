/*
 * Robolectric tests of ReceiveMoneyActivity. Keypad presses build a formula that is evaluated into
 * the amount field, and the pay button is enabled only inside the device's pay limits. Paying
 * renders a QR code whose text, read back with ZXing by decode, is a pay URL the server knows; the
 * push the server produces when that URL is paid opens the success dialog. The order path opens
 * the same activity from OrderDetailActivity with a fixed amount and the keypad hidden, and a paid
 * order is refused when reopened. signIn runs before each test.
 */
package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mireno.life.activity.OrderDetailActivity;
import com.mireno.life.activity.ReceiveMoneyActivity;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopInfoRoutes;

/** Collecting a payment by QR code, for a typed amount or a cash-on-delivery order. */
public class ReceiveMoneyTest extends AppTestCase {

    /**
     * Set by signIn before each test; orders placed on the server are filed under this shop.
     */
    private String shopId;

    /** An activated device (which stores the pay limits: config minpay 1, maxpay 50000), signed in. */
    @Before
    public void signIn() throws Exception {
        launch();
        shopId = signInWithShop().get("shopid").getAsString();
    }

    @Test
    public void typedSumBecomesAPayQrCodeAndThePaymentIsAnnounced() throws Exception {
        ReceiveMoneyActivity activity = Robolectric.buildActivity(ReceiveMoneyActivity.class).setup().get();
        // the keypad: btn_8 "5", btn_4 "0", btn_0 "−" (U+2212), btn_5 "1", btn_6 "2", btn_plus ".", btn_sub "="
        for (int key : new int[] {R.id.btn_8, R.id.btn_4, R.id.btn_0, R.id.btn_5, R.id.btn_6, R.id.btn_plus,
                R.id.btn_8, R.id.btn_sub}) {
            // With the mapping above the keys read 5, 0, −, 1, 2, ., 5, =, so the formula is
            // 50−12.5.
            activity.findViewById(key).performClick();
        }
        EditText amount = (EditText) activity.findViewById(R.id.edit_amount);
        // The result is written back only after the main looper runs on, hence the wait; 50 − 12.5
        // = 37.5 lies between the limits 1 and 50000, so pay is enabled.
        waitFor("50−12.5 evaluated", () -> "37.5".equals(amount.getText().toString()));
        assertTrue(activity.findViewById(R.id.btn_pay).isEnabled());

        activity.findViewById(R.id.btn_pay).performClick();
        ImageView qr = (ImageView) activity.findViewById(R.id.img_qr_pic);
        waitFor("the QR code", () -> qr.getDrawable() instanceof BitmapDrawable);
        // The hint repeats the evaluated amount with the unit suffix.
        assertEquals("37.5元", ((TextView) activity.findViewById(R.id.txt_price_hint)).getText().toString());
        // The QR image is decoded back into its pay URL, which the server reports as unpaid until
        // the customer pays.
        String payurl = decode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertEquals(Boolean.FALSE, ShopInfoRoutes.isPaid(server, payurl));

        // customerPays marks the URL paid on the server and returns the push it sends; delivering
        // that push opens the success dialog with the same amount.
        push(ShopInfoRoutes.customerPays(server, payurl));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = (TextView) dialog.getWindow().findViewById(R.id.pay_success_message);
        assertEquals("您已收到付款37.5元！", text.getText().toString());
        // Confirming closes the dialog.
        dialog.getWindow().findViewById(R.id.pay_success_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cashOnDeliveryOrderIsCollectedAtOnce() throws Exception {
        // The order's goods are 2 × 6.5 = 13 and its shipment is 5, so 18 is to be collected.
        JsonObject order = server.placeOrder(shopId, JsonParser.parseString("{name:'王芳',mobile:'13911110000',"
                + "address:'幸福路1号',remark:'',paymenttype:'1',deliverytype:'0',shipment:'5',"
                + "orderdetail:[{name:'牛奶',price:'6.5',amount:'2'}]}").getAsJsonObject());
        Intent open = new Intent().putExtra(AppConstants.orderIdKey, order.get("orderid").getAsString());
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        // The detail screen loads the order asynchronously; the total must be shown before the pay
        // row is used.
        waitFor("the order", () -> text(detail, R.id.orderDetail_total_price).length() > 0);
        ReceiveMoneyActivity activity = openFrom(detail, R.id.orderDetail_pay, ReceiveMoneyActivity.class);
        // The intent the pay row started is kept so the same screen can be reopened after payment.
        Intent intent = activity.getIntent();
        ImageView qr = (ImageView) activity.findViewById(R.id.img_qr_pic);
        waitFor("the order's QR code", () -> qr.getDrawable() instanceof BitmapDrawable);
        // what the customer is charged: goods 13 and shipment 5
        assertEquals("18.00元", text(activity, R.id.txt_price_hint));
        // For an order the amount is fixed, so the keypad is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.keyboard_layout).getVisibility());
        String payurl = decode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        push(ShopInfoRoutes.customerPays(server, payurl));
        // The server now counts the URL paid, and the success dialog is showing.
        assertEquals(Boolean.TRUE, ShopInfoRoutes.isPaid(server, payurl));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // a paid order has no pay link any more: the refusal is shown
        Robolectric.buildActivity(ReceiveMoneyActivity.class, intent).setup();
        waitFor("the refusal", () -> "订单已付款".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void amountOutsideTheLimitsCannotBeCollected() {
        ReceiveMoneyActivity activity = Robolectric.buildActivity(ReceiveMoneyActivity.class).setup().get();
        Button pay = (Button) activity.findViewById(R.id.btn_pay);
        // btn_5 types 1, the lower limit itself.
        activity.findViewById(R.id.btn_5).performClick();
        // 1 is the lower limit itself
        assertFalse(pay.isEnabled());
        assertEquals("单笔收款金额不能小于1元", ShadowToast.getTextOfLatestToast());
        // 1 × 9999 × 9 = 89991, over the upper limit
        for (int key : new int[] {R.id.btn_2, R.id.btn_multi, R.id.btn_multi, R.id.btn_multi, R.id.btn_multi,
                R.id.btn_2, R.id.btn_multi, R.id.btn_sub}) {
            // Continuing after the 1, btn_2 types × and btn_multi types 9, so the keys read
            // ×9999×9= and the formula becomes 1×9999×9 = 89991.
            activity.findViewById(key).performClick();
        }
        // Evaluation is posted with a delay; idling the main looper for 400 ms lets it run before
        // the field is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertEquals("89991", ((EditText) activity.findViewById(R.id.edit_amount)).getText().toString());
        // 89991 is above the 50000 limit, so pay stays disabled and the toast names that limit.
        assertFalse(pay.isEnabled());
        assertEquals("单笔收款金额不能超过50000元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNegativeResultCutBackToItsSignTakesNewDigits() {
        ReceiveMoneyActivity activity = Robolectric.buildActivity(ReceiveMoneyActivity.class).setup().get();
        // 5−12= gives −7; deleting the 7 leaves the sign, and a 2 is typed after it
        for (int key : new int[] {R.id.btn_8, R.id.btn_0, R.id.btn_5, R.id.btn_6, R.id.btn_sub}) {
            activity.findViewById(key).performClick();
        }
        // Same delay as above: without idling, the field would still hold the formula instead of
        // −7.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        activity.findViewById(R.id.btn_delete).performClick();
        activity.findViewById(R.id.btn_6).performClick();
        // The formula line keeps the sign, U+2212 and not an ASCII hyphen, with the new digit
        // after it.
        assertEquals("−2", text(activity, R.id.txt_input_formula));
    }

    /** The text of a QR code image. */
    static String decode(Bitmap bitmap) throws Exception {
        // ZXing's RGBLuminanceSource takes packed ARGB ints, so every pixel is copied row by row
        // with a stride equal to the width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns luminance into black and white for QRCodeReader; decode throws if
        // no code is found, which fails the calling test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
