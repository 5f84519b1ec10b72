/*
 * Walks from the shop's home through the shop menu to the marketing page and checks where each of
 * its three buttons leads. The promotion button opens the web view with the shop's recommend
 * address and a fixed title; the other two open native screens. The page fetches the recommend
 * address when it opens, so the test waits for its progress dialog to close before clicking.
 */
package com.mireno.life;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mireno.life.activity.MarketingActivity;
import com.mireno.life.activity.ProductRecommendActivity;
import com.mireno.life.activity.PurchaseHomeActivity;
import com.mireno.life.activity.ShopHomeActivity;
import com.mireno.life.activity.ShopMenuActivity;
import com.mireno.life.activity.WebViewActivity;

import org.junit.Test;

/** The marketing page, opened from the shop menu's 营销工具 row. */
public class MarketingTest extends AppTestCase {

    /** The shop menu, opened from the shop's home as the app starts for a signed-in owner. */
    static ShopMenuActivity shopMenu() throws InterruptedException {
        // launch gives the intent the splash screen starts, and open asserts that it names the
        // shop home, so the owner must be signed in before this is called.
        return openFrom(open(ShopHomeActivity.class, launch()), R.id.merchant_manager_button, ShopMenuActivity.class);
    }

    @Test
    public void opensTheShopsRecommendPageAndTheOtherTools() throws Exception {
        String shopId = signInWithShop().get("shopid").getAsString();
        MarketingActivity screen = openFrom(shopMenu(), R.id.setting_layout, MarketingActivity.class);
        waitFor("the recommend page's address", () -> !screen.progressDialog.isShowing());

        screen.findViewById(R.id.marketing_business_promotion_btn).performClick();
        Intent page = nextStarted(screen);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The address ends in the shop id the server issued at sign-in.
        assertEquals("http://localhost:18080/recommend/" + shopId, page.getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals("商家互推", page.getStringExtra(WebViewActivity.EXTRA_TITLE));

        screen.findViewById(R.id.marketing_product_recommend_btn).performClick();
        assertEquals(ProductRecommendActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        screen.findViewById(R.id.marketing_purchase_request_btn).performClick();
        assertEquals(PurchaseHomeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}
