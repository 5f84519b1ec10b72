package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.activity.ShopCategaryActivity;
import com.mireno.life.activity.ShopHomeActivity;
import com.mireno.life.activity.SplashActivity;
import com.mireno.life.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J01: the launcher opens SplashActivity, which activates the device and routes on the stored token and shop. */
public class SplashStartTest extends AppTestCase {

    /** Launches the manifest's launcher activity, SplashActivity, as the launcher does; gives the screen it opens. */
    static Intent launch() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcherInfo = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(SplashActivity.class.getName(), launcherInfo.activityInfo.name);
        return nextStarted(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get());
    }

    @Test
    public void firstStartActivatesTheDeviceAndOpensStart() throws Exception {
        Intent next = launch();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        String deviceId = prefs.getString(AppConstants.deviceIdKey, "");
        assertFalse(deviceId.isEmpty());
        assertEquals(server.appSecretOf(deviceId), prefs.getString(AppConstants.appSecretKey, ""));
        assertEquals("http://localhost:18080/img/", prefs.getString(AppConstants.imageServerKey, ""));
        assertEquals("http://localhost:18080/help/open", prefs.getString(AppConstants.openHelpUrlKey, ""));
        assertEquals("http://localhost:18080/print/", prefs.getString(AppConstants.printUrlKey, ""));
        assertEquals("http://localhost:18080/agreement", prefs.getString(AppConstants.agreementUrlKey, ""));
        assertEquals("http://localhost:18080/business/", prefs.getString(AppConstants.businessUrlKey, ""));
        assertEquals("http://localhost:18080/scanpay/", prefs.getString(AppConstants.scanPayUrlKey, ""));
        assertEquals(50000, prefs.getInt(AppConstants.maxPayKey));
        assertEquals(100, prefs.getInt(AppConstants.minDrawKey));
        assertEquals(6, prefs.getInt(AppConstants.recommendProductKey));
    }

    @Test
    public void signedInShopOwnerGoesToShopHome() throws Exception {
        PreferenceHelper.getInstance().putString(AppConstants.userTokenKey, "token");
        PreferenceHelper.getInstance().putString(AppConstants.shopIdKey, "12");
        assertEquals(ShopHomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void signedInWithoutShopGoesToShopCategories() throws Exception {
        PreferenceHelper.getInstance().putString(AppConstants.userTokenKey, "token");
        PreferenceHelper.getInstance().putString(AppConstants.shopIdKey, "0");
        assertEquals(ShopCategaryActivity.class.getName(), launch().getComponent().getClassName());
    }
}
