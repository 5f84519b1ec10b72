/*
 * Drives the shop owner's screens under Robolectric against the test server, from the first launch
 * to a saved shop. startApp runs the splash screen and waits for the shop config, and the first
 * two tests build on it: one creates a shop from the category list and one edits an existing shop
 * from the shop manager. The other tests open the create form directly through newShopForm and
 * check the screens it starts: the map picker, the hours, busy time and service screens, and the
 * photo source menu with cropping. In each case the test hands the picked screen's result back to
 * the form with receiveResult. PlaceGeocoder and MediaScanner stand in for the system geocoder and
 * media provider in the two tests that register them.
 */
package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.activity.BusyTimesActivity;
import com.mireno.life.activity.CreateShopSucessActivity;
import com.mireno.life.activity.CropImageActivity;
import com.mireno.life.activity.ProductManageActivity;
import com.mireno.life.activity.ShopCategaryActivity;
import com.mireno.life.activity.ShopEditActivity;
import com.mireno.life.activity.ShopEditRegisterActivity;
import com.mireno.life.activity.ShopHoursActivity;
import com.mireno.life.activity.ShopLationActivity;
import com.mireno.life.activity.ShopManagerActivity;
import com.mireno.life.activity.ShopServiceActivity;
import com.mireno.life.activity.SplashActivity;
import com.mireno.life.bean.ShopDetailsBean;
import com.mireno.life.bean.ShopHoursBean;
import com.mireno.life.io.AppStorage;
import com.mireno.life.util.ShopStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Creating the shop, editing its profile, and the location, hours and photo pickers of the shop form. */
public class ShopProfileTest extends AppTestCase {

    /** Starts the app at SplashActivity, which activates the device; leaving it loads the shop config. Gives the next screen. */
    private static Intent startApp() throws InterruptedException {
        // setup() runs the splash screen through create, start and resume, so the screen it starts
        // next can be read from it right away.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted(splash.get());
        // The config wait comes after the screen is torn down, because leaving the splash screen
        // is what starts the load.
        splash.pause().stop().destroy();
        // Tests that fill delivery distances need these values before opening a form.
        waitFor("the shop config", () -> LiftApplication.getInstance().deliveryDistances != null);
        return next;
    }

    /** The shop form in create mode, as the category screen opens it. */
    private static ShopEditRegisterActivity newShopForm() {
        // Category "1" is passed as the category screen would pass it, so the form opens in create
        // mode and no category screen has to run.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopEditRegisterActivity.class)
                .putExtra("categoryId", "1").putExtra("categoryName", "便利店");
        return open(ShopEditRegisterActivity.class, intent);
    }

    /** The host's geocoder: knows one place. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address place = new Address(Locale.CHINA);
            place.setAddressLine(0, "北京市朝阳区建国路");
            return Collections.singletonList(place);
        }
    }

    /** The host's media scanner, which the system asks for a content URI of the file a camera is to write. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void newOwnerCreatesTheShopFromSplashThroughTheForm() throws Exception {
        // The account's shopid is the id the form should store once the shop is created.
        JsonObject account = server.signUp("13900000000");
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        prefs.putString(AppConstants.userTokenKey, account.get("usertoken").getAsString());
        // Shop id "0" marks an owner without a shop, as a new phone gets after code login, so
        // startApp leads to the category list.
        prefs.putString(AppConstants.shopIdKey, "0");
        ShopCategaryActivity categories = open(ShopCategaryActivity.class, startApp());
        ListView categoryList = categories.findViewById(R.id.category_list);
        waitFor("the shop categories", () -> categoryList.getAdapter() != null);
        // Robolectric does not lay out list rows by itself; populateItems creates the child views
        // so that getChildAt(1) exists.
        shadowOf(categoryList).populateItems();
        // Row 1 is the category the server reports back as 水果生鲜, overriding any name the form was
        // given.
        categoryList.getChildAt(1).findViewById(R.id.ListContainer).performClick();
        categories.findViewById(R.id.category_next_btn).performClick();

        ShopEditRegisterActivity form = open(ShopEditRegisterActivity.class, nextStarted(categories));
        form.findViewById(R.id.btn_submit).performClick();
        // Submitting an empty form fails first on the shop name, so the name check runs before the
        // other checks.
        assertEquals("请输入您的店铺名称", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.shop_name)).setText("鲜果小铺");
        ((TextView) form.findViewById(R.id.mobile)).setText("13900000000");
        form.findViewById(R.id.shop_address_text).performClick();
        Intent picker = nextStarted(form);
        assertEquals(ShopLationActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's result is delivered straight to the form; the latitude 39.9 and longitude
        // 116.4 here become "116.4,39.9" on the server, longitude first.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("place", "朝阳区建国路")
                .putExtra("address", "88号").putExtra("latitude", 39.9).putExtra("longitude", 116.4));
        form.findViewById(R.id.btn_submit).performClick();
        // With name, phone and address filled, the next check to fail is the missing delivery
        // range.
        assertEquals("请输入您的配送范围", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.shop_deliver_text).performClick();
        // Position 1 of the distance list is saved as "1000"; position 2 of the price list is
        // saved as "20", and position 1 of the fee list as shipment "2".
        pickInPopup(R.id.lv_shop_distance_data_list, 1);
        form.findViewById(R.id.shop_hours_text).performClick();
        shadowOf(form).receiveResult(nextStarted(form), Activity.RESULT_OK, new Intent().putExtra("shopHours", "24小时"));
        form.findViewById(R.id.leave_price_text).performClick();
        pickInPopup(R.id.lv_price_data_list, 2);
        form.findViewById(R.id.deliver_fee_text).performClick();
        pickInPopup(R.id.lv_deposit_list, 1);
        form.findViewById(R.id.btn_submit).performClick();

        // Only this submit passes every check, and the screen it starts is the success screen.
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
        // The busy time was never set, so it is sent as an empty string.
        assertEquals("", shop.get("busytime").getAsString());
        // the service left at the form's default, 送货及自提
        assertEquals("0", shop.get("shopservice").getAsString());
        // The form also writes the category name, the delivery distance and the address detail to
        // preferences, where other screens read them.
        assertEquals("水果生鲜", prefs.getString(AppConstants.categoryNameKey, ""));
        assertEquals("1000", prefs.getString(AppConstants.deliveryDistanceKey, ""));
        assertEquals("88号", prefs.getString(AppConstants.addressKey, ""));

        CreateShopSucessActivity success = open(CreateShopSucessActivity.class, done);
        success.findViewById(R.id.go_product).performClick();
        Intent products = shadowOf(success).getNextStartedActivity();
        assertEquals(ProductManageActivity.class.getName(), products.getComponent().getClassName());
        // The "first" extra tells the product screen it was reached straight after creating the
        // shop.
        assertEquals("first", products.getStringExtra("from"));
    }

    @Test
    public void ownerEditsTheShopTermsAndStateFromShopManager() throws Exception {
        // startApp's returned intent is ignored here; the call is made only for its side effect of
        // loading the config the edit form needs.
        signInWithShop();
        startApp();
        ShopManagerActivity manager = Robolectric.buildActivity(ShopManagerActivity.class).setup().get();
        // the screen stores the server's details when they come: the form shows these
        waitFor("the shop's details", () -> !manager.progressDialog.isShowing());
        manager.findViewById(R.id.shop_info_layout).performClick();
        ShopEditActivity edit = open(ShopEditActivity.class, shadowOf(manager).getNextStartedActivity());
        assertEquals("测试小店", ((TextView) edit.findViewById(R.id.nameText)).getText().toString());
        assertEquals("500米", ((TextView) edit.findViewById(R.id.distanceText)).getText().toString());
        // These values show that the edit form fills its fields from the stored details and not
        // from defaults.
        assertEquals("营业中", ((TextView) edit.findViewById(R.id.state_hint)).getText().toString());

        edit.findViewById(R.id.distanceText).performClick();
        // Position 2 of the distance list is saved as "3000", and position 1 of the state list is
        // saved as state "2".
        pickInPopup(R.id.typeList, 2);
        edit.findViewById(R.id.state_selector_layout).performClick();
        pickInPopup(R.id.popup_list_view, 1);
        edit.findViewById(R.id.rightTextBtn).performClick();
        // Saving is asynchronous; the screen finishes only after the server accepts the change.
        waitFor("the edit to be saved", edit::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JsonObject shop = server.shopProfile("1");
        assertEquals("3000", shop.get("deliverydistance").getAsString());
        assertEquals("2", shop.get("state").getAsString());
        // The hours were not touched, so the save keeps the field's existing value.
        assertEquals("24小时", shop.get("shophours").getAsString());
        // The local copy is updated with the edited fields and keeps the untouched name, so other
        // screens see the change without asking the server again.
        ShopDetailsBean saved = ShopStore.load();
        assertEquals("3000", saved.deliveryDistance);
        assertEquals("2", saved.state);
        assertEquals("测试小店", saved.name);
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void mapPickerReturnsTheLocatedPlaceAndTypedAddress() throws Exception {
        // Both location permissions are granted before the picker opens, so that it can request
        // updates when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ShopEditRegisterActivity form = newShopForm();
        form.findViewById(R.id.shop_address_text).performClick();
        Intent pickerIntent = nextStarted(form);
        ShopLationActivity picker = open(ShopLationActivity.class, pickerIntent);

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix goes to the picker's own LocationManager, through the service name
        // held in LOCATION_SERVICE_NAME.
        shadowOf((LocationManager) picker.getSystemService(LOCATION_SERVICE_NAME)).simulateLocation(fix);
        TextView place = picker.findViewById(R.id.address_tv);
        // The address line comes from PlaceGeocoder, and the wait lasts until the picker has shown
        // it.
        waitFor("the located address", () -> "北京市朝阳区建国路".equals(place.getText().toString()));
        picker.findViewById(R.id.action_tv).performClick();
        // Confirming without a detailed address is refused with a toast, and no result is set.
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        ((TextView) picker.findViewById(R.id.detail_et)).setText("88号");
        picker.findViewById(R.id.action_tv).performClick();

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The returned coordinates are the fix's own, not the geocoder's.
        assertEquals(31.23, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(121.47, result.getDoubleExtra("longitude", 0), 1e-9);
        shadowOf(form).receiveResult(pickerIntent, Activity.RESULT_OK, result);
        // The form shows the place and the typed detail joined by a single space.
        assertEquals("北京市朝阳区建国路 88号", ((TextView) form.findViewById(R.id.shop_address_text)).getText().toString());
    }

    /**
     * An alias of Context.LOCATION_SERVICE, used to look up the picker's LocationManager.
     */
    private static final String LOCATION_SERVICE_NAME = android.content.Context.LOCATION_SERVICE;

    @Test
    public void hoursBusyTimeAndServiceReturnToTheForm() throws Exception {
        ShopEditRegisterActivity form = newShopForm();
        form.findViewById(R.id.shop_hours_text).performClick();
        Intent hoursIntent = nextStarted(form);
        ShopHoursActivity hours = open(ShopHoursActivity.class, hoursIntent);
        // times changed in a dialog that is then cancelled are not what the next one saves
        ((ListView) hours.findViewById(R.id.hours_list)).performItemClick(null, 1, 1);
        ((TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.start_time_picker)).setCurrentHour(10);
        ((TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.end_time_picker)).setCurrentHour(20);
        // Cancelling throws away the 10 and 20 set above; reopening row 1 and confirming saves the
        // default 09:00-22:00.
        ShadowDialog.getLatestDialog().cancel();
        ((ListView) hours.findViewById(R.id.hours_list)).performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        hours.findViewById(R.id.title_right_text).performClick();
        // The hours screen's own result code and intent are passed on, so the form gets exactly
        // what the screen set.
        shadowOf(form).receiveResult(hoursIntent, shadowOf(hours).getResultCode(), shadowOf(hours).getResultIntent());
        assertEquals("09:00-22:00", ((TextView) form.findViewById(R.id.shop_hours_text)).getText().toString());

        form.findViewById(R.id.busy_time_layout).performClick();
        Intent busyIntent = nextStarted(form);
        BusyTimesActivity busy = open(BusyTimesActivity.class, busyIntent);
        ListView busyRows = busy.findViewById(R.id.business_time_list);
        shadowOf(busyRows).populateItems();
        // Row 1's range is set before its radio button is checked; the form then shows 11:00-13:00
        // in the first busy time field.
        busyRows.getChildAt(1).findViewById(R.id.Layout).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        ((TimePicker) range.findViewById(R.id.StartTimePicker)).setCurrentHour(11);
        ((TimePicker) range.findViewById(R.id.EndTimePicker)).setCurrentHour(13);
        range.findViewById(R.id.DialogConfirm).performClick();
        // Checking the row marks its range as the one to return.
        busyRows.getChildAt(1).findViewById(R.id.ItemRadioButton).performClick();
        busy.findViewById(R.id.title_right_text).performClick();
        shadowOf(form).receiveResult(busyIntent, shadowOf(busy).getResultCode(), shadowOf(busy).getResultIntent());
        assertEquals("11:00-13:00", ((TextView) form.findViewById(R.id.busy_time_text_1)).getText().toString());

        form.findViewById(R.id.shop_service_text).performClick();
        Intent serviceIntent = nextStarted(form);
        ShopServiceActivity service = open(ShopServiceActivity.class, serviceIntent);
        ListView serviceRows = service.findViewById(R.id.shop_home_shop_service_listview);
        shadowOf(serviceRows).populateItems();
        // Row 1 of the service list is returned to the form as 只送货, in place of the default 送货及自提.
        serviceRows.getChildAt(1).findViewById(R.id.Layout).performClick();
        service.findViewById(R.id.titlebar_right_text).performClick();
        shadowOf(form).receiveResult(serviceIntent, shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());
        assertEquals("只送货", ((TextView) form.findViewById(R.id.shop_service_text)).getText().toString());
    }

    @Test
    public void hoursScreenWithoutHoursOffersTheDefaultRangeAndAsksForAChoice() throws Exception {
        // Without extras the screen has no saved hours to show.
        ShopHoursActivity hours = Robolectric.buildActivity(ShopHoursActivity.class).setup().get();
        ListView options = hours.findViewById(R.id.hours_list);
        // Item 1 offers the default range, the same one the form gets when a dialog is confirmed
        // without changes.
        assertEquals("09:00-22:00", ((ShopHoursBean) options.getAdapter().getItem(1)).desc);
        hours.findViewById(R.id.title_right_text).performClick();
        // With no choice made, saving is refused with a toast.
        assertEquals("请选择营业时间", ShadowToast.getTextOfLatestToast());
    }

    /** Writes a w x h PNG to the file. */
    private static void writeImage(File file, int w, int h) throws Exception {
        // The parent folder is created first, because the cache and storage folders may not exist
        // yet in a fresh test environment.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // A blank ARGB_8888 bitmap is enough; PNG is lossless, so the quality 100 argument has no
        // effect.
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Chooses option position in the photo source list the last click showed; gives the screen it starts. */
    private static Intent choosePhotoSource(Activity form, int position) throws InterruptedException {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_list)).performItemClick(null, position, position);
        return nextStarted(form);
    }

    @Test
    public void galleryOrCameraPhotoIsCroppedForTheShopForm() throws Exception {
        // External storage is reported as mounted, so the form can create the camera's output file
        // in app storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ShopEditRegisterActivity form = newShopForm();
        form.findViewById(R.id.big_image).performClick();
        // Position 1 is the gallery; position 0 is the camera.
        Intent gallery = choosePhotoSource(form, 1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = new File(form.getCacheDir(), "picked.png");
        writeImage(picked, 400, 300);
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cropIntent = nextStarted(form);
        // The crop screen gets the picked file's path, which the form takes from the file URI
        // returned by the gallery.
        assertEquals(picked.getAbsolutePath(), cropIntent.getStringExtra("path"));
        CropImageActivity crop = open(CropImageActivity.class, cropIntent);
        crop.findViewById(R.id.confirm_button).performClick();
        String cropped = shadowOf(crop).getResultIntent().getStringExtra("path");
        Bitmap image = BitmapFactory.decodeFile(cropped);
        int size = (int) form.getResources().getDimension(R.dimen.image_size);
        // The 400 by 300 image comes back as a square whose sides equal the image_size dimension.
        assertEquals(size, image.getWidth());
        assertEquals(size, image.getHeight());
        shadowOf(form).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertNotNull(((ImageView) form.findViewById(R.id.big_image)).getDrawable());

        form.findViewById(R.id.big_image).performClick();
        Intent camera = choosePhotoSource(form, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File[] taken = AppStorage.getStorageDir().listFiles();
        // At this point the form has made exactly one file in the storage folder, the one the
        // camera is to write.
        assertEquals(1, taken.length);
        writeImage(taken[0], 640, 480);
        // A camera result carries no data, so the form must use the file it created; the crop
        // screen then gets that file's path.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(taken[0].getAbsolutePath(), nextStarted(form).getStringExtra("path"));
    }
}
