/*
 * Robolectric tests that drive the app's push handling end to end: a push payload is handed to the
 * app, and each test then checks the notifications it posted, the counters kept in
 * PreferenceHelper, the intent a notification opens, EventBus events and speech. The first test
 * instead starts from SplashActivity and compares the push id stored on the device with the one
 * the server recorded for the device id. Tests that need a shop sign in first, because payloads
 * whose shopid is not the signed-in shop's are dropped. The count read through notifications()
 * grows with each push within a test.
 */
package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.activity.MessageActivity;
import com.mireno.life.activity.OrderDetailActivity;
import com.mireno.life.activity.ShopHomeActivity;
import com.mireno.life.activity.SplashActivity;
import com.mireno.life.event.TextValue;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import de.greenrobot.event.EventBus;
import server.ShopInfoRoutes;

/** The push service's client id reaches the server; its payloads become the shop's notifications. */
public class PushTest extends AppTestCase {

    /**
     * Fetches the Robolectric shadow of the system NotificationManager anew on each call, so tests
     * can count and inspect what has been posted so far.
     */
    private static ShadowNotificationManager notifications() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void theClientIdIsStoredAndSentWithTheDeviceId() throws Exception {
        // the app starts: SplashActivity activates the device and starts the push service
        nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        String deviceId = prefs.getString(AppConstants.deviceIdKey, "");
        // The push id reaches the server asynchronously after activation, so the test waits for
        // the server's record before comparing; deviceId is read from the preferences that
        // SplashActivity's activation wrote.
        waitFor("the push id on the server", () -> server.deviceRoutes.pushIdOf(deviceId) != null);
        // Checking that the stored id is non-empty first stops the equality below from passing
        // when both sides are empty strings.
        assertFalse(prefs.getString(AppConstants.pushIdKey, "").isEmpty());
        assertEquals(prefs.getString(AppConstants.pushIdKey, ""), server.deviceRoutes.pushIdOf(deviceId));
    }

    @Test
    public void aNewOrderForThisShopIsNotifiedAndCounted() throws Exception {
        // signInWithShop returns the account as JSON; its shopid must go into each payload, since
        // payloads for another shop are ignored, as the last test shows.
        String shopId = signInWithShop().get("shopid").getAsString();
        // Action "1" with status "0" is handled as a new order: one notification with the
        // new-order sound, and newOrderCountKey goes from 0 to 1.
        push("{\"action\":\"1\",\"shopid\":\"" + shopId + "\",\"content\":{\"orderid\":\"88\",\"title\":\"新订单\",\"status\":\"0\",\"text\":\"您有一个新订单\"}}");
        assertEquals(1, notifications().size());
        Notification notification = notifications().getAllNotifications().get(0);
        // The sound is an android.resource URI built from a package name and the raw resource id,
        // so its whole string form is compared.
        assertEquals("android.resource://com.bratetra.dazhi/" + R.raw.new_order, notification.sound.toString());
        // The saved intent inside the notification's PendingIntent shows which screen a tap opens
        // and with which order id.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(OrderDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("88", opens.getStringExtra(AppConstants.orderIdKey));
        assertEquals(1, PreferenceHelper.getInstance().getInt(AppConstants.newOrderCountKey));

        // the customer cancels it: another notification, with the cancel sound, and the count goes back
        push("{\"action\":\"1\",\"shopid\":\"" + shopId + "\",\"content\":{\"orderid\":\"88\",\"title\":\"订单取消\",\"status\":\"-1\",\"text\":\"订单已取消\"}}");
        // The same order id with status "-1" adds a second notification rather than replacing the
        // first, and the counter drops from 1 back to 0.
        assertEquals(2, notifications().size());
        assertEquals(0, PreferenceHelper.getInstance().getInt(AppConstants.newOrderCountKey));
    }

    /** Receives the payment event as ReceiveMoneyActivity does. */
    public static final class PaymentListener {
        /**
         * Stays null until an event arrives, so a missing post shows up as a mismatch in the
         * assertion below.
         */
        String amount;

        /**
         * EventBus finds this handler by its onEventMainThread name and TextValue parameter; the
         * payment's price arrives as the event's value.
         */
        public void onEventMainThread(TextValue event) {
            amount = event.value;
        }
    }

    @Test
    public void aPaymentIsSpokenAndAnnounced() throws Exception {
        String shopId = signInWithShop().get("shopid").getAsString();
        PaymentListener listener = new PaymentListener();
        // Registered only around the push; the finally block unregisters it even if push throws,
        // so the listener never stays on the default bus.
        EventBus.getDefault().register(listener);
        try {
            push("{\"action\":\"3\",\"shopid\":\"" + shopId + "\",\"content\":{\"title\":\"收款\",\"text\":\"收到付款\",\"price\":\"12.50\"}}");
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        // The event was delivered before push returned, since the listener is already unregistered
        // at this point.
        assertEquals("12.50", listener.amount);
        Intent opens = shadowOf(notifications().getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ShopHomeActivity.class.getName(), opens.getComponent().getClassName());
        // the speech engine comes up
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The spoken text is the push's text followed by its price and a unit suffix: 收到付款 + 12.50
        // + 元.
        assertEquals("收到付款12.50元", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void payloadsForAnotherShopOrWithNoOneSignedInAreIgnored() throws Exception {
        // Pushed with no one signed in, for shop "1": nothing may be notified or counted.
        push(ShopInfoRoutes.sendMessage(server, "1", "1", "通知", "系统维护", ""));
        String shopId = signInWithShop().get("shopid").getAsString();
        // Appending "9" gives an id that differs from the signed-in shop's, so this message must
        // be ignored as well.
        push(ShopInfoRoutes.sendMessage(server, shopId + "9", "1", "通知", "别家的消息", ""));
        assertEquals(0, notifications().size());
        assertEquals(0, PreferenceHelper.getInstance().getInt(AppConstants.newMessageTipKey));
        // Only the message for the signed-in shop posts a notification and raises newMessageTipKey
        // from 0 to 1.
        push(ShopInfoRoutes.sendMessage(server, shopId, "1", "通知", "本店的消息", ""));
        assertEquals(1, notifications().size());
        assertEquals(1, PreferenceHelper.getInstance().getInt(AppConstants.newMessageTipKey));
        Intent opens = shadowOf(notifications().getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), opens.getComponent().getClassName());
    }
}
