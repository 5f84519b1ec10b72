package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.activity.StartActivity;
import com.mireno.life.event.LabelHolder;
import com.mireno.life.activity.WebViewActivity;

import java.time.Duration;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * J50: a refused call shows the authority dialog (errcode 40002), nothing (20012) or its errmsg in
 * a toast. The call is the shop config request a screen makes when it pauses before the config is
 * loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorityDialogTest {

    private final StandInServer server = new StandInServer();

    /** Takes the errcode of each refused call (JsonResponseHandler posts it after handling the refusal). */
    public static class Refusals {
        public String errcode;

        public void onEventMainThread(LabelHolder refused) {
            errcode = refused.label;
        }
    }

    @Before
    public void startServer() throws Exception {
        server.start(SplashStartTest.serverPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Pauses a new StartActivity, which asks for the shop config, and idles until the refusal
     * with this errcode is handled (at most 10 s).
     */
    private StartActivity pauseScreenUntilRefused(String errcode) throws InterruptedException {
        Refusals refusals = new Refusals();
        EventBus.getDefault().register(refusals);
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        controller.pause();
        for (int i = 0; i < 200 && !errcode.equals(refusals.errcode); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(refusals);
        assertEquals(errcode, refusals.errcode);
        return controller.get();
    }

    @Test
    public void notOpenedFeatureShowsTheAuthorityDialogWithItsHelpLink() throws Exception {
        PreferenceHelper.getInstance().putString(AppConstants.openHelpUrlKey, "http://localhost:18080/help/open");
        server.refuseNext("40002", "功能未开通");
        StartActivity screen = pauseScreenUntilRefused("40002");
        assertTrue(LiftApplication.getInstance().authorityDialog.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
        LiftApplication.getInstance().authorityDialog.findViewById(R.id.howToOpenButton).performClick();
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("http://localhost:18080/help/open", help.getStringExtra(WebViewActivity.EXTRA_URL));
        assertFalse(LiftApplication.getInstance().authorityDialog.isShowing());
    }

    @Test
    public void code20012IsSilentAndOtherCodesToastTheirMessage() throws Exception {
        server.refuseNext("20012", "忽略");
        pauseScreenUntilRefused("20012");
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
        // the device was never activated: the server refuses the config with 10002
        pauseScreenUntilRefused("10002");
        assertEquals("设备未激活", ShadowToast.getTextOfLatestToast());
        assertFalse(LiftApplication.getInstance().authorityDialog.isShowing());
    }
}
