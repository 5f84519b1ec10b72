package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.mireno.app.ActivityStack;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.activity.SplashActivity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopRoutes;
import server.StandInServer;

/**
 * Shared by the screens' tests: the stand-in server on the app's server_url port, idling the main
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

    /** Counts the app's replies of one code once its screens have handled them: on the app's bus, on the main looper. */
    public static final class Replies {
        private final int code;
        private int count;

        /** Listens from now on; make it before the request is sent. */
        public Replies(int code) {
            this.code = code;
            // the screens take every event as an Object at priority 0: this one is told after them
            EventBus.getDefault().register(this, -1);
        }

        public void onEventMainThread(Object event) {
            if (event instanceof ResponseMessage && ((ResponseMessage) event).code == code) {
                count++;
            }
        }

        public int count() {
            return count;
        }
    }

    /** Launches the manifest's launcher activity, SplashActivity, as the launcher does; gives the screen it opens. */
    protected static Intent launch() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcherInfo = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(SplashActivity.class.getName(), launcherInfo.activityInfo.name);
        return nextStarted(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get());
    }

    /** The next screen the activity starts, once it has started one. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        waitFor("a screen to open from " + activity.getClass().getSimpleName(),
                () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** An intent for the screen, as the app opens it. */
    protected static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Starts the activity with the intent (as the system does, checking the intent names it, where it names one). */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        if (intent.getComponent() != null) {
            assertEquals(screen.getName(), intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the view of the screen and starts the screen that opens, which must be this one. */
    protected static <T extends Activity> T openFrom(Activity from, int view, Class<T> screen) throws InterruptedException {
        from.findViewById(view).performClick();
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The views under root that show the text. */
    protected static ArrayList<View> showing(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    protected static boolean shown(View root, String text) {
        return !showing(root, text).isEmpty();
    }

    /** The view with this id in the one row (or tile) under root that shows the text. */
    protected static View row(View root, String text, int id) {
        ArrayList<View> found = showing(root, text);
        assertEquals(text, 1, found.size());
        return ((View) found.get(0).getParent()).findViewById(id);
    }

    /** The list inside the screen's pull-to-refresh view. */
    protected static ListView list(Activity screen, int id) {
        return ((PullToRefreshAdapterViewBase<ListView>) screen.findViewById(id)).getRefreshableView();
    }

    /** The rows of a list, without its loading header and footer; -1 before it has an adapter. */
    protected static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Clicks the view and lets the main looper run what the click posted. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks item position of the list in the popup the last click showed. */
    protected static void pickInPopup(int listId, int position) {
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(listId);
        list.performItemClick(null, position, position);
    }

    /** A payload message as the push service broadcasts it to the app's receiver. */
    protected static void push(String payload) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.igexin.sdk.action.dazhi").setPackage(app.getPackageName());
        intent.putExtra("action", 10001);
        intent.putExtra("taskid", "task1");
        intent.putExtra("messageid", "message1");
        intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in as the owner of a new shop, approved by the platform: the server's account, and what login stores. */
    protected JsonObject signInWithShop() {
        JsonObject account = signIn(server.openShop("13800000000", "测试小店"));
        ShopRoutes.approve(server, account.get("shopid").getAsString());
        return account;
    }

    /** Signs in to the server's account: what login stores. */
    protected static JsonObject signIn(JsonObject account) {
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        prefs.putString(AppConstants.userTokenKey, account.get("usertoken").getAsString());
        prefs.putString(AppConstants.shopIdKey, account.get("shopid").getAsString());
        prefs.putString(AppConstants.userRoleKey, account.get("userrole").getAsString());
        return account;
    }
}
