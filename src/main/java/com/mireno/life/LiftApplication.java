/*
 * Keeps one instance reachable through getInstance and holds the state the screens share. The shop
 * configuration arrives asynchronously: fetchConfig posts the request, and a ResponseMessage
 * reaching onEventMainThread with code 13 and HTTP 200 copies the config into the public fields.
 * Device activation or a push id change triggers the push registration. Payment amounts are spoken
 * through a lazily started TextToSpeech that holds texts until its engine is ready. The cart
 * helpers open a new DBInstance on each call.
 */
package com.mireno.life;

import org.apache.http.HttpStatus;

import android.bluetooth.BluetoothDevice;
import android.speech.tts.TextToSpeech;

import com.mireno.app.TXAbsApplication;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.bean.ActiveBean;
import com.mireno.life.bean.BankBean;
import com.mireno.life.bean.CancelOrderReasonBean;
import com.mireno.life.bean.LocationMessageBean;
import com.mireno.life.bean.PurchaseHotProductBean;
import com.mireno.life.bean.RoleBean;
import com.mireno.life.bean.ShopOperateBean;
import com.mireno.life.db.DBInstance;
import com.mireno.life.event.DeviceActivatedEvent;
import com.mireno.life.event.PushIdChangedEvent;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.CrashHandler;
import com.mireno.life.parser.EmptyCallback;
import com.mireno.life.parser.ShopActiveCallback;
import com.mireno.life.request.CashierUrlBuilder;
import com.mireno.life.request.ShopRequests;
import com.mireno.life.view.AuthorityBaseDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The application: shop configuration shared by the screens, the purchase cart, the push
 * registration and the spoken payment notice.
 */
public final class LiftApplication extends TXAbsApplication {

    private static LiftApplication instance;

    /** Last known position, set by the sign-in screen. */
    public LocationMessageBean location;
    public ShopOperateBean shopOperate;

    // shop configuration (fetchConfig)
    public ArrayList<RoleBean> roles;
    public ArrayList<BankBean> banks;
    public ArrayList<String> deliveryPrices;
    public ArrayList<String> shipments;
    public ArrayList<String> deliveryDistances;
    public ArrayList<CancelOrderReasonBean> cancelReasons;
    public String agreementName;
    public String agreementUrl;
    public String customerTel;
    public String shopUrl;

    /** Bonded Bluetooth devices, kept up to date by BluetoothStateReceiver. */
    public ArrayList<BluetoothDevice> bluetoothDevices = new ArrayList<BluetoothDevice>();

    /** Shown when the server answers that a feature has not been opened for the shop. */
    public AuthorityBaseDialog authorityDialog;

    private TextToSpeech textToSpeech;
    private boolean speechReady;
    private boolean speechFailed;
    private final List<String> pendingSpeech = new ArrayList<String>();

    public static LiftApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // instance is set before super.onCreate, so getInstance already answers while the parent's
        // setup runs.
        instance = this;
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        authorityDialog = new AuthorityBaseDialog(this);
    }

    @Override
    public void run() {
        CrashHandler.getInstance().init(this);
    }

    /** Requests the shop configuration; the reply (code 13) fills the fields above. */
    public void fetchConfig() {
        HttpHelper.postEntity(this, new ShopRequests().buildUrl(AppConstants.shopConfigUrl),
                ShopRequests.emptyShopEntity(), new ShopActiveCallback());
    }

    @Override
    public void onEventMainThread(Object event) {
        if (event instanceof ResponseMessage) {
            ResponseMessage message = (ResponseMessage) event;
            // Only code 13 with status 200 is taken as the config reply, and args[0] must then be
            // an ActiveBean or the cast throws.
            if (message.code == 13 && message.status == HttpStatus.SC_OK) {
                applyConfig((ActiveBean) message.args[0]);
            }
        } else if (event instanceof DeviceActivatedEvent || event instanceof PushIdChangedEvent) {
            sendPushConfig();
        }
    }

    private void applyConfig(ActiveBean config) {
        roles = config.roleList;
        banks = config.bankList;
        deliveryPrices = config.deliverypriceList;
        deliveryDistances = config.deliverydistanceList;
        // A null shipment list keeps the shipments from an earlier reply, unlike the other lists,
        // which are overwritten even with null.
        if (config.shipmentList != null) {
            shipments = config.shipmentList;
        }
        cancelReasons = config.canelOrderReasonList;
        agreementName = config.agreementName;
        agreementUrl = config.agreementUrl;
        customerTel = config.customertel;
        shopUrl = config.shopurl;
        // The point URL is also persisted, so unlike the in-memory fields it outlasts a restart.
        PreferenceHelper.getInstance().putString(AppConstants.pointUrlKey, config.pointurl);
    }

    /** Tells the server which push client id reaches this device, once both are known. */
    private void sendPushConfig() {
        String pushId = PreferenceHelper.getInstance().getString(AppConstants.pushIdKey, "");
        String deviceId = PreferenceHelper.getInstance().getString(AppConstants.deviceIdKey, "");
        // Nothing is sent until both ids are stored: the empty-string defaults make a missing key
        // count as not yet known, and a later activation or push id event calls this again.
        if (pushId.length() > 0 && deviceId.length() > 0) {
            HttpHelper.postEntity(this, new CashierUrlBuilder().buildUrl(AppConstants.pushConfigUrl),
                    CashierUrlBuilder.pushConfigEntity(pushId, deviceId), new EmptyCallback());
        }
    }

    /** Speaks the amount of a payment the shop has received. */
    public void speakPaymentAmount(String price) {
        // For example, a price of "12.50" gives the text 收到付款12.50元.
        final String text = "收到付款" + price + "元";
        if (speechFailed) {
            // A failed engine is shut down and started again for this notice.
            speechFailed = false;
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        // With no engine, the text is queued first and a new engine is started; onInit speaks the
        // whole queue in order once the engine is ready.
        if (textToSpeech == null) {
            pendingSpeech.add(text);
            textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    speechReady = status == TextToSpeech.SUCCESS;
                    if (speechReady) {
                        textToSpeech.setLanguage(Locale.CHINA);
                        for (String pending : pendingSpeech) {
                            // QUEUE_ADD appends behind any notice already playing instead of
                            // cutting it off.
                            textToSpeech.speak(pending, TextToSpeech.QUEUE_ADD, null);
                        }
                    } else {
                        // onInit may run inside the constructor, before textToSpeech is set.
                        speechFailed = true;
                    }
                    // The queue is emptied on failure too, so those notices are dropped, and the
                    // next call restarts the engine.
                    pendingSpeech.clear();
                }
            });
        } else if (speechReady) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
        } else {
            // The engine exists but onInit has not yet reported success, so the text waits in the
            // queue for it.
            pendingSpeech.add(text);
        }
    }

    // ---- purchase cart, kept in the database ----

    public int getHotProductCount() {
        // The count is the number of saved rows, all of which are loaded just to be counted.
        return new DBInstance(this).findAll().size();
    }

    /** Saves the product in the cart with its selected number (replacing an earlier entry). */
    public void storeHotProduct(PurchaseHotProductBean product) {
        new DBInstance(this).saveProduct(product);
    }

    public void cacheHotProduct(PurchaseHotProductBean product) {
        storeHotProduct(product);
    }

    public void addToCart(PurchaseHotProductBean product) {
        storeHotProduct(product);
    }

    public void removeHotProduct(PurchaseHotProductBean product) {
        new DBInstance(this).deleteProduct(product);
    }

    public void clearHotProducts() {
        DBInstance db = new DBInstance(this);
        // All rows are loaded first and then deleted one by one through the same DBInstance.
        List<PurchaseHotProductBean> products = db.findAll();
        for (PurchaseHotProductBean product : products) {
            db.deleteProduct(product);
        }
    }

    public void clearCart() {
        clearHotProducts();
    }
}
