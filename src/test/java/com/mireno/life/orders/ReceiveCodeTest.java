/*
 * Checks both receive code dialogs: the one on the dashboard and the one behind the order screen's
 * title button. Entering a customer's code finds their order on the test server and starts the
 * order detail screen with the order id, the code and a flag. The detail screen opened with that
 * intent completes the order on its second confirm click without asking for the code. codeInput
 * and otherCode are shared with OrderDetailTest.
 */
package com.mireno.life.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mireno.life.AppConstants;
import com.mireno.life.AppTestCase;
import com.mireno.life.R;
import com.mireno.life.activity.OrderDetailActivity;
import com.mireno.life.activity.ShopHomeActivity;
import com.mireno.life.activity.ShopOrderActivity;
import com.mireno.life.view.CustomerReceiveCodeEdittext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A customer's receive code opens their order, which is then accepted and completed with it. */
public class ReceiveCodeTest extends AppTestCase {

    /**
     * The dialog's view is a custom code field; the test types into the EditText it wraps.
     */
    static EditText codeInput(Dialog dialog, int id) {
        return ((CustomerReceiveCodeEdittext) dialog.findViewById(id)).getEditText();
    }

    /** A code that isn't this one. */
    static String otherCode(String code) {
        // Adds one and wraps within four digits, keeping leading zeros: "0427" gives "0428" and
        // "9999" gives "0000". The code must parse as a decimal number.
        return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
    }

    @Test
    public void homeCodeDialogOpensTheOrderWhichTheCodeCompletes() throws Exception {
        String shopId = signInWithShop().get("shopid").getAsString();
        // paid online: new orders of status "4", booked on the shop's account when completed
        JsonObject order = server.placeOrder(shopId, ShopHomeTest.order("王芳", "13911110000", "2",
                "[{name:'牛奶',price:'6.5',amount:'2'}]"));
        String code = order.get("receivecode").getAsString();
        ShopHomeActivity home = Robolectric.buildActivity(ShopHomeActivity.class).setup().get();
        home.findViewById(R.id.receive_code).performClick();
        EditText input = codeInput(ShadowDialog.getLatestDialog(), R.id.code_input);
        input.setText(otherCode(code));
        waitFor("the wrong code's toast", () -> "收货码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The rejected code is cleared, so the next attempt starts from an empty field.
        assertEquals("", input.getText().toString());
        input.setText(code);
        // The right code alone starts the order screen; no button is pressed.
        Intent found = nextStarted(home);
        assertEquals(order.get("orderid").getAsString(), found.getStringExtra(AppConstants.orderIdKey));
        assertEquals(code, found.getStringExtra(AppConstants.receiveCodeKey));
        // These three extras are what the detail screen is given, and with them the second confirm
        // below completes the order without a code dialog.
        assertTrue(found.getBooleanExtra(AppConstants.receiveCodeClickKey, false));

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, found).setup().get();
        TextView status = detail.findViewById(R.id.orderDetail_status);
        waitFor("the order", () -> "待接受".equals(status.getText().toString()));
        detail.findViewById(R.id.orderDetail_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor("the order accepted", () -> "已接受".equals(status.getText().toString()));
        assertEquals("1", order.get("status").getAsString());
        detail.findViewById(R.id.orderDetail_confirm).performClick();
        // Unlike the detail screen opened in OrderDetailTest, no code dialog appears here; the
        // code arrived in the intent.
        waitFor("the order completed", detail::isFinishing);
        assertEquals("5", order.get("status").getAsString());
    }

    @Test
    public void orderScreenCodeDialogOpensTheOrder() throws Exception {
        String shopId = signInWithShop().get("shopid").getAsString();
        JsonObject order = server.placeOrder(shopId, ShopHomeTest.order("李雷", "13922220000", "2",
                "[{name:'面包',price:'8',amount:'1'}]"));
        // the dashboard below, which has a code dialog of its own
        ShopHomeActivity home = Robolectric.buildActivity(ShopHomeActivity.class).setup().get();
        // Both screens are alive at once, each with its own dialog; only the order screen's dialog
        // is used.
        ShopOrderActivity screen = Robolectric.buildActivity(ShopOrderActivity.class).setup().get();
        screen.findViewById(R.id.text_title_right_txt).performClick();
        codeInput(ShadowDialog.getLatestDialog(), R.id.custom_receive_code_edittext)
                .setText(order.get("receivecode").getAsString());
        Intent found = nextStarted(screen);
        assertEquals(OrderDetailActivity.class.getName(), found.getComponent().getClassName());
        assertEquals(order.get("orderid").getAsString(), found.getStringExtra(AppConstants.orderIdKey));
        assertEquals(order.get("receivecode").getAsString(), found.getStringExtra(AppConstants.receiveCodeKey));
        // only the screen whose dialog asked opens the order
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
