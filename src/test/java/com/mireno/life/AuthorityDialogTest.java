package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.activity.StartActivity;
import com.mireno.life.activity.WebViewActivity;
import com.mireno.life.event.LabelHolder;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J50: a refused call shows the authority dialog (errcode 40002), nothing (20012) or its errmsg in
 * a toast. The call is the shop config request a screen makes when it pauses before the config is
 * loaded.
 */
public class AuthorityDialogTest extends AppTestCase {

    /** Takes the errcode of each refused call (JsonResponseHandler posts it after handling the refusal). */
    public static class Refusals {
        public String errcode;

        public void onEventMainThread(LabelHolder refused) {
            errcode = refused.label;
        }
    }

    /**
     * Pauses a new StartActivity, which asks for the shop config, and idles until the refusal
     * with this errcode is handled.
     */
    private StartActivity pauseScreenUntilRefused(String errcode) throws InterruptedException {
        Refusals refusals = new Refusals();
        EventBus.getDefault().register(refusals);
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        controller.pause();
        waitFor("refusal " + errcode, () -> errcode.equals(refusals.errcode));
        EventBus.getDefault().unregister(refusals);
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
