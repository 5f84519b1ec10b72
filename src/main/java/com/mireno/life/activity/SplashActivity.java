/*
 * Starts the app: it activates the device with the server when no device id is stored for the
 * current version, saves the returned configuration in preferences, and routes to the next screen.
 * initData chooses between a finish timer for an already activated device and an activation
 * request run alongside an advance timer. handleResult saves the activation data, posts
 * DeviceActivatedEvent, and navigates either at once or after a short timer, depending on
 * isDataReady. navigateNext picks the destination from the stored token and shop id, and finishes
 * the splash screen on every route. onCreate keeps the launch URI's action parameter so it can be
 * passed on to ShopHomeActivity.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.igexin.sdk.PushManager;
import com.mireno.frame.log.Logger;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.bean.ActiveBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.ActiveConfigCallback;
import com.mireno.life.request.CashierUrlBuilder;
import com.mireno.life.util.AppUtils;

/**
 * 1. 初始化界面 2. 设备激活
 */
public class SplashActivity extends BaseActivity {
    private Uri intentData;
    private String action;

    private ProgressBar progressBar;

    /**
     * Read only when activation succeeds: true navigates at once, and false starts
     * SplashShortTimer first.
     */
    boolean isDataReady = false;

    /**
     * 根据缓存状态跳转
     */
    final void navigateNext() {
        String token = PreferenceHelper.getInstance().getString(AppConstants.userTokenKey, "");
        // Three routes. A token with a shop id that is neither empty nor "0" opens
        // ShopHomeActivity with the launch action. A token without such a shop id, for example
        // shopId "0", opens ShopCategaryActivity. No token opens StartActivity.
        if (token.length() > 0) {
            String shopId = PreferenceHelper.getInstance().getString(AppConstants.shopIdKey, "");
            if (shopId.length() > 0 && !"0".equals(shopId)) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(SplashActivity.this, ShopHomeActivity.class);
                mainIntent.putExtra("action", action);
                startActivity(mainIntent);
            } else {
                Intent mainIntent = new Intent();
                mainIntent.setClass(SplashActivity.this, ShopCategaryActivity.class);
                startActivity(mainIntent);
            }
        } else {
            Intent mainIntent = new Intent();
            mainIntent.setClass(SplashActivity.this, StartActivity.class);
            startActivity(mainIntent);
        }
        finish();
    }

    @Override
    public final void initViews() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public final void handleResult(ResponseMessage response, Object result) {
        if (response.code == 1) {
            progressBar.setVisibility(View.GONE);
            ActiveBean activeBean = (ActiveBean) result;
            PreferenceHelper.getInstance().putString(AppConstants.deviceIdKey, activeBean.deviceid);
            // Writes a non-empty marker under a key that includes the version name. initData
            // clears the device id when this marker is missing, so each new version name triggers
            // activation again.
            PreferenceHelper.getInstance().putString(AppConstants.appVersionKey + AppUtils.getVersionName(this), "11");
            PreferenceHelper.getInstance().putString(AppConstants.appSecretKey, activeBean.appsecret);
            PreferenceHelper.getInstance().putString(AppConstants.imageServerKey, activeBean.imgserver);
            // The print and agreement URLs are written only when non-empty, so an earlier stored
            // value survives an activation that leaves them out.
            if (activeBean.printer_url != null && !"".equals(activeBean.printer_url)) {
                PreferenceHelper.getInstance().putString(AppConstants.printUrlKey, activeBean.printer_url);
            }
            if (activeBean.agreementUrl != null && !"".equals(activeBean.agreementUrl)) {
                PreferenceHelper.getInstance().putString(AppConstants.agreementUrlKey, activeBean.agreementUrl);
            }
            Log.e("splash", "" + activeBean.shipmentList);
            // The shipment list is set on the application object only when present; a missing list
            // leaves the previous value.
            if (activeBean.shipmentList != null) {
                ((LiftApplication) getApplication()).shipments = activeBean.shipmentList;
            }
            PreferenceHelper.getInstance().putString(
                    AppConstants.openHelpUrlKey, activeBean.openHelpUrl);
            PreferenceHelper.getInstance().put(AppConstants.maxPayKey, activeBean.maxPay);
            PreferenceHelper.getInstance().put(AppConstants.minPayKey, activeBean.minPay);
            PreferenceHelper.getInstance().put(AppConstants.maxDrawKey, activeBean.maxDraw);
            PreferenceHelper.getInstance().put(AppConstants.minDrawKey, activeBean.minDraw);
            PreferenceHelper.getInstance().put(AppConstants.recommendProductKey, activeBean.recommendproduct);
            PreferenceHelper.getInstance().putString(AppConstants.businessUrlKey, activeBean.businessurl);
            PreferenceHelper.getInstance().putString(AppConstants.scanPayUrlKey, activeBean.scanpayurl);
            Logger.log(TAG, "拿到deviceid之后就去发送推送配置信息");
            // Posted after the device id and secret have been stored, so any code that reads them
            // from preferences on this event gets the new values.
            de.greenrobot.event.EventBus.getDefault().post(new com.mireno.life.event.DeviceActivatedEvent());
            if (isDataReady) {
                navigateNext();
            } else {
                new SplashShortTimer(this).start();
            }
        }
    }

    @Override
    public final void handleError(ResponseMessage response, String errorMessage) {
        super.handleError(response, errorMessage);
        // A failed activation leaves the splash screen too; the next start activates again.
        if (response.code == 1) {
            progressBar.setVisibility(View.GONE);
            navigateNext();
        }
    }

    @Override
    public final void onResumed() {

    }

    @Override
    public final void initData() {
        progressBar.setVisibility(View.VISIBLE);
        // With no marker for this version name, the device id is cleared, which forces the
        // activation request below.
        if (PreferenceHelper.getInstance().getString(AppConstants.appVersionKey + AppUtils.getVersionName(this), "").length() == 0) {
            PreferenceHelper.getInstance().putString(AppConstants.deviceIdKey, "");
        }
        // An activated device skips the request and only starts SplashFinishTimer. Otherwise the
        // request and SplashAdvanceTimer run together, and a code 1 reply through handleResult or
        // handleError leads to navigation.
        if (PreferenceHelper.getInstance().getString(AppConstants.deviceIdKey, "").length() > 0) {
            new SplashFinishTimer(this).start();
        } else {
            HttpHelper.postEntity(SplashActivity.this, new CashierUrlBuilder().buildUrl(AppConstants.activeUrl), CashierUrlBuilder.deviceActiveEntity(this), new ActiveConfigCallback());
            new SplashAdvanceTimer(this).start();
        }
    }

    @Override
    public final void initListeners() {
        progressBar = (ProgressBar) findViewById(R.id.splash_progressBar);
    }

    @Override
    public final boolean processMessage() {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The push SDK is initialised with the application context on every launch.
        PushManager.getInstance().initialize(this.getApplicationContext());
        this.intentData = getIntent().getData();
        if (intentData != null) {
            // action stays null when there is no launch URI or the URI has no action parameter. It
            // is passed on unchanged.
            action = intentData.getQueryParameter("action");
        }
    }
}
