package com.mireno.life;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mireno.life.activity.MarketingActivity;
import com.mireno.life.activity.ProductRecommendActivity;
import com.mireno.life.activity.PurchaseHomeActivity;
import com.mireno.life.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J53: the marketing page, which nothing in the code starts. */
public class MarketingTest extends AppTestCase {

    @Test
    public void opensTheShopsRecommendPageAndTheOtherTools() throws Exception {
        String shopId = signInWithShop().get("shopid").getAsString();
        MarketingActivity screen = Robolectric.buildActivity(MarketingActivity.class, new Intent()).setup().get();
        waitFor("the recommend page's address", () -> !screen.progressDialog.isShowing());

        screen.findViewById(R.id.marketing_business_promotion_btn).performClick();
        Intent page = nextStarted(screen);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost:18080/recommend/" + shopId, page.getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals("商家互推", page.getStringExtra(WebViewActivity.EXTRA_TITLE));

        screen.findViewById(R.id.marketing_product_recommend_btn).performClick();
        assertEquals(ProductRecommendActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        screen.findViewById(R.id.marketing_purchase_request_btn).performClick();
        assertEquals(PurchaseHomeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}
