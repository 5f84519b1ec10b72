package com.mireno.life;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mireno.app.ActivityStack;
import com.mireno.frame.log.PreferenceHelper;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * Shared by the job tests: the stand-in server on the app's server_url port, idling the main
 * looper until the app has handled a reply, and a signed-in shop owner.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected final StandInServer server = new StandInServer();

    @Before
    public void startServer() throws Exception {
        server.start(18080);
    }

    /** Stops the server, and drops the screens of this test from the app's static bus and stack. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        ActivityStack.getInstance().activities.clear();
    }

    /** Idles the main looper (loopj answers on a background thread) until the condition holds, at most 30 s. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /** The next screen the activity starts, once it has started one. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        waitFor("a screen to open from " + activity.getClass().getSimpleName(),
                () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Signs in as the owner of a new shop: the server's account, and what login stores. */
    protected JsonObject signInWithShop() {
        JsonObject account = server.openShop("13800000000", "测试小店");
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        prefs.putString(AppConstants.userTokenKey, account.get("usertoken").getAsString());
        prefs.putString(AppConstants.shopIdKey, account.get("shopid").getAsString());
        prefs.putString(AppConstants.userRoleKey, account.get("userrole").getAsString());
        return account;
    }
}
