/*
 * Checks where the launcher's splash screen routes and what it stores when it activates the
 * device. A fresh install, with no token, goes to the start screen after the device is registered
 * and its secret, service addresses and limits are saved. A stored token picks the destination by
 * shop id: a real id leads to the shop home, "0" to the shop categories.
 */
package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.activity.ShopCategaryActivity;
import com.mireno.life.activity.ShopHomeActivity;
import com.mireno.life.activity.SplashActivity;
import com.mireno.life.activity.StartActivity;

import org.junit.Test;

/** The launcher opens SplashActivity, which activates the device and routes on the stored token and shop. */
public class SplashStartTest extends AppTestCase {

    @Test
    public void firstStartActivatesTheDeviceAndOpensStart() throws Exception {
        // With no token stored, launching leads to the start screen after activation.
        Intent next = launch();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        // Activation stores a generated device id; the secret saved with it must match what the
        // server issued for that id.
        String deviceId = prefs.getString(AppConstants.deviceIdKey, "");
        assertFalse(deviceId.isEmpty());
        assertEquals(server.appSecretOf(deviceId), prefs.getString(AppConstants.appSecretKey, ""));
        assertEquals("http://localhost:18080/img/", prefs.getString(AppConstants.imageServerKey, ""));
        assertEquals("http://localhost:18080/help/open", prefs.getString(AppConstants.openHelpUrlKey, ""));
        assertEquals("http://localhost:18080/print/", prefs.getString(AppConstants.printUrlKey, ""));
        assertEquals("http://localhost:18080/agreement", prefs.getString(AppConstants.agreementUrlKey, ""));
        assertEquals("http://localhost:18080/business/", prefs.getString(AppConstants.businessUrlKey, ""));
        assertEquals("http://localhost:18080/scanpay/", prefs.getString(AppConstants.scanPayUrlKey, ""));
        // The numeric limits from activation are saved as ints beside the string addresses.
        assertEquals(50000, prefs.getInt(AppConstants.maxPayKey));
        assertEquals(100, prefs.getInt(AppConstants.minDrawKey));
        assertEquals(6, prefs.getInt(AppConstants.recommendProductKey));
    }

    @Test
    public void signedInShopOwnerGoesToShopHome() throws Exception {
        // A token together with a non-zero shop id routes to the shop home.
        PreferenceHelper.getInstance().putString(AppConstants.userTokenKey, "token");
        PreferenceHelper.getInstance().putString(AppConstants.shopIdKey, "12");
        assertEquals(ShopHomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void signedInWithoutShopGoesToShopCategories() throws Exception {
        PreferenceHelper.getInstance().putString(AppConstants.userTokenKey, "token");
        // Shop id "0" counts as having no shop, so a signed-in user is sent to pick a shop
        // category.
        PreferenceHelper.getInstance().putString(AppConstants.shopIdKey, "0");
        assertEquals(ShopCategaryActivity.class.getName(), launch().getComponent().getClassName());
    }
}
