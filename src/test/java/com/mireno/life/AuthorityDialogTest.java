/*
 * Checks that a shop not yet approved gets the app's authority dialog, not a toast, when it tries
 * to collect money. It also checks that the dialog's help button opens the help page in the web
 * view and closes the dialog.
 */
package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mireno.life.activity.ReceiveMoneyActivity;
import com.mireno.life.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * A call refused as not opened for the shop (errcode 40002) shows the authority dialog, not
 * the refusal's message: collecting money with a shop still under review.
 */
public class AuthorityDialogTest extends AppTestCase {

    @Test
    public void collectingMoneyUnderReviewShowsTheAuthorityDialogWithItsHelpLink() throws Exception {
        launch();
        // Unlike signInWithShop, this does not call ShopRoutes.approve, so the shop stays under
        // review.
        signIn(server.openShop("13800000000", "测试小店"));
        ReceiveMoneyActivity screen = Robolectric.buildActivity(ReceiveMoneyActivity.class).setup().get();
        // the keypad: btn_8 "5", btn_4 "0"
        for (int key : new int[] {R.id.btn_8, R.id.btn_4, R.id.btn_pay}) {
            screen.findViewById(key).performClick();
        }
        // The refusal comes back on a background thread, so the main looper is idled until the
        // application's shared dialog shows.
        waitFor("the authority dialog", () -> LiftApplication.getInstance().authorityDialog.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
        LiftApplication.getInstance().authorityDialog.findViewById(R.id.howToOpenButton).performClick();
        // The help page's start is recorded on the collecting screen's shadow.
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("http://localhost:18080/help/open", help.getStringExtra(WebViewActivity.EXTRA_URL));
        assertFalse(LiftApplication.getInstance().authorityDialog.isShowing());
    }
}
