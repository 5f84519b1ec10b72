package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.activity.CreateShopSucessActivity;
import com.mireno.life.activity.ProductManageActivity;
import com.mireno.life.activity.ShopCategaryActivity;
import com.mireno.life.activity.ShopEditRegisterActivity;
import com.mireno.life.activity.ShopLationActivity;
import com.mireno.life.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** J04–J08: creating the shop, editing its profile, and the location, hours and photo pickers of the shop form. */
public class ShopProfileTest extends AppTestCase {

    /** Starts the activity with the intent another screen started, as the system does. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Picks item position of the list in the popup the last click showed. */
    private static void pickInPopup(int listId, int position) {
        ListView list = (ListView) ShadowApplication.getInstance().getLatestPopupWindow().getContentView().findViewById(listId);
        list.performItemClick(null, position, position);
    }

    @Test
    public void newOwnerCreatesTheShopFromSplashThroughTheForm() throws Exception {
        JsonObject account = server.signUp("13900000000");
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        prefs.putString(AppConstants.userTokenKey, account.get("usertoken").getAsString());
        prefs.putString(AppConstants.shopIdKey, "0");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent categoriesIntent = nextStarted(splash.get());
        splash.pause().stop().destroy();
        waitFor("the shop config", () -> LiftApplication.getInstance().deliveryDistances != null);

        ShopCategaryActivity categories = open(ShopCategaryActivity.class, categoriesIntent);
        ListView categoryList = categories.findViewById(R.id.category_list);
        waitFor("the shop categories", () -> categoryList.getAdapter() != null);
        shadowOf(categoryList).populateItems();
        categoryList.getChildAt(1).findViewById(R.id.ListContainer).performClick();
        categories.findViewById(R.id.category_next_btn).performClick();

        ShopEditRegisterActivity form = open(ShopEditRegisterActivity.class, nextStarted(categories));
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您的店铺名称", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.shop_name)).setText("鲜果小铺");
        ((TextView) form.findViewById(R.id.mobile)).setText("13900000000");
        form.findViewById(R.id.shop_address_text).performClick();
        Intent picker = nextStarted(form);
        assertEquals(ShopLationActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("place", "朝阳区建国路")
                .putExtra("address", "88号").putExtra("latitude", 39.9).putExtra("longitude", 116.4));
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您的配送范围", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.shop_deliver_text).performClick();
        pickInPopup(R.id.lv_shop_distance_data_list, 1);
        form.findViewById(R.id.shop_hours_text).performClick();
        shadowOf(form).receiveResult(nextStarted(form), Activity.RESULT_OK, new Intent().putExtra("shopHours", "24小时"));
        form.findViewById(R.id.leave_price_text).performClick();
        pickInPopup(R.id.lv_price_data_list, 2);
        form.findViewById(R.id.deliver_fee_text).performClick();
        pickInPopup(R.id.lv_deposit_list, 1);
        form.findViewById(R.id.btn_submit).performClick();

        Intent done = nextStarted(form);
        assertEquals(CreateShopSucessActivity.class.getName(), done.getComponent().getClassName());
        String shopId = prefs.getString(AppConstants.shopIdKey, "");
        assertEquals(shopId, account.get("shopid").getAsString());
        JsonObject shop = server.shopProfile(shopId);
        assertEquals("鲜果小铺", shop.get("name").getAsString());
        assertEquals("水果生鲜", shop.get("category").getAsString());
        assertEquals("116.4,39.9", shop.get("location").getAsString());
        assertEquals("1000", shop.get("deliverydistance").getAsString());
        assertEquals("24小时", shop.get("shophours").getAsString());
        assertEquals("20", shop.get("deliveryprice").getAsString());
        assertEquals("2", shop.get("shipment").getAsString());
        assertEquals("", shop.get("busytime").getAsString());
        assertEquals("水果生鲜", prefs.getString(AppConstants.categoryNameKey, ""));
        assertEquals("1000", prefs.getString(AppConstants.deliveryDistanceKey, ""));
        assertEquals("88号", prefs.getString(AppConstants.addressKey, ""));

        CreateShopSucessActivity success = open(CreateShopSucessActivity.class, done);
        success.findViewById(R.id.go_product).performClick();
        Intent products = shadowOf(success).getNextStartedActivity();
        assertEquals(ProductManageActivity.class.getName(), products.getComponent().getClassName());
        assertEquals("first", products.getStringExtra("from"));
    }
}
