/*
 * Exercises Bluetooth printer setup and receipt printing with Robolectric's Bluetooth shadows and
 * the test server. pairedPrinter enables the adapter, bonds one device and starts WorkService.
 * connectedPrinter then walks the setting screen through discovery and connection. Output is
 * checked by reading what BTRWThread records as written and decoding it as GBK. Byte counts taken
 * before an action let printedSince look only at what that action produced. Screens opened with
 * openKept are listed so the After method can pause, stop and destroy them newest first and then
 * the service; close ends one of them early.
 */
package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lvrenyang.rwbt.BTRWThread;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.activity.OrderDetailActivity;
import com.mireno.life.activity.SettingActivity;
import com.mireno.life.activity.ShopHomeActivity;
import com.mireno.life.bluetooth.BluetoothSettingActivity;
import com.mireno.life.bluetooth.PrintPreviewActivity;
import com.mireno.life.bluetooth.PrinterHelpActivity;
import com.mireno.life.service.WorkService;
import com.mireno.life.util.ShopStore;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Setting up the Bluetooth receipt printer, and printing an order's receipt on it. */
public class PrinterTest extends AppTestCase {

    /**
     * One Bluetooth address shared by discovery, the ACL broadcast and the uuid the server is
     * expected to bind.
     */
    static final String PRINTER_ADDRESS = "00:11:22:33:44:55";

    /**
     * Set only by pairedPrinter; it stays null in tests without a printer, which is why teardown
     * checks it.
     */
    private ServiceController<WorkService> workService;
    /** screens opened by the test, closed after it (they register with WorkService) */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void closeScreensAndService() {
        // Reversing tears the screens down newest first, so a screen goes before the one that
        // started it.
        Collections.reverse(screens);
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        if (workService != null) {
            workService.destroy();
        }
    }

    private <T extends Activity> T openKept(Class<T> screen, Intent intent) {
        // setup runs the activity through create, start and resume before it is registered for
        // teardown.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private void close(Activity activity) {
        // Matches by identity. Returning right after remove keeps the loop from going on over the
        // changed list. An activity not in the list is left alone.
        for (ActivityController<?> screen : screens) {
            if (screen.get() == activity) {
                screens.remove(screen);
                screen.pause().stop().destroy();
                return;
            }
        }
    }

    /** The phone's adapter on, with the printer paired; the printer service ShopHomeActivity starts. */
    private BluetoothDevice pairedPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is enabled and the printer bonded before WorkService is started, so both are
        // in place when the service runs its start command.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice(PRINTER_ADDRESS);
        shadowOf(printer).setName("POS-58");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        workService = Robolectric.buildService(WorkService.class).create().startCommand(0, 1);
        return printer;
    }

    /** The printer screen as the settings screen opens it. */
    private BluetoothSettingActivity printerScreen() throws InterruptedException {
        // The printer screen is reached by clicking the settings row, and the started intent's
        // class is checked, so how settings opens it is covered too.
        SettingActivity settings = openKept(SettingActivity.class, new Intent());
        settings.findViewById(R.id.setting_bluetooth_container).performClick();
        Intent next = nextStarted(settings);
        assertEquals(BluetoothSettingActivity.class.getName(), next.getComponent().getClassName());
        return openKept(BluetoothSettingActivity.class, next);
    }

    /** Discovery finds the printer; tapping it connects, and the result is reported. */
    private BluetoothSettingActivity connectedPrinter() throws InterruptedException {
        BluetoothDevice printer = pairedPrinter();
        BluetoothSettingActivity screen = printerScreen();
        // Opening the screen starts discovery. The found and finished broadcasts then play out
        // what discovery would report.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        ViewGroup list = screen.findViewById(R.id.bluetooth_device_list);
        waitFor("the printer listed", () -> list.getChildCount() == 1);
        assertEquals("POS-58", ((TextView) list.getChildAt(0).findViewById(R.id.bluetooth_device_item_text)).getText().toString());
        // Tapping the indicator connects. On success the status image's tag becomes the string
        // true, and the toast carries connectSuccessMsg.
        list.getChildAt(0).findViewById(R.id.bluetooth_device_item_indiator).performClick();
        View status = list.getChildAt(0).findViewById(R.id.boundStatusImage);
        waitFor("the connection result", () -> status.getTag() != null);
        assertEquals("true", status.getTag());
        assertEquals(PrinterConstants.connectSuccessMsg, ShadowToast.getTextOfLatestToast());
        return screen;
    }

    /** What the printer received after the first `from` bytes, read as the GBK text the app sends. */
    private static String printedSince(int from) {
        // Decodes from offset from to the end. Example: with 120 bytes written before and 300 now,
        // only the last 180 are decoded.
        byte[] all = BTRWThread.getWrittenBytes();
        return new String(all, from, all.length - from, Charset.forName("GBK"));
    }

    @Test
    public void connectsThePairedPrinterAndBindsItToTheShop() throws Exception {
        String shopId = signInWithShop().get("shopid").getAsString();
        BluetoothSettingActivity screen = connectedPrinter();
        // the phone's Bluetooth stack announces the link
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE,
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER_ADDRESS)));
        // The ACL broadcast adds the printer to the application's connected devices, and the
        // server then holds it bound to this shop with name and address.
        waitFor("the printer among the connected devices", () -> LiftApplication.getInstance().bluetoothDevices.size() == 1);
        waitFor("the printer bound on the server", () -> server.deviceRoutes.printerOf(shopId) != null);
        assertEquals("POS-58", server.deviceRoutes.printerOf(shopId).get("printername").getAsString());
        assertEquals(PRINTER_ADDRESS, server.deviceRoutes.printerOf(shopId).get("uuid").getAsString());

        // the test page reaches the printer
        int before = BTRWThread.getWrittenBytes().length;
        screen.findViewById(R.id.print_text_button).performClick();
        // The test page's address and product lines show that the page body reached the printer,
        // not just a header.
        waitFor("the test page printed", () -> printedSince(before).contains("示例路1号101"));
        assertTrue(printedSince(before).contains("矿泉水"));

        // tapping another printer shows the first one closing at once, and connects the other after it
        String other = "00:11:22:33:44:66";
        // A second, unbonded device is found. Tapping it shows the POS-58 disconnect message at
        // once, then the connecting message with the new address.
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE,
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(other)));
        ViewGroup list = screen.findViewById(R.id.bluetooth_device_list);
        waitFor("the other printer listed", () -> list.getChildCount() == 2);
        list.getChildAt(1).findViewById(R.id.bluetooth_device_item_indiator).performClick();
        assertEquals("正在断开连接POS-58", progressText());
        waitFor("the other printer connecting", () -> ("正在连接设备" + other).equals(progressText()));
    }

    /** The message of the latest waiting dialog: a spinner and the text under it. */
    private static String progressText() {
        // Reads the second child of the content's first child: the dialog layout is expected to
        // hold the spinner at 0 and the message text at 1.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getText().toString();
    }

    @Test
    public void copiesAutoPrintStyleAndHelpPageAreKept() throws Exception {
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        // Set before the screen opens so the help page later loads this address.
        prefs.putString(AppConstants.printUrlKey, "http://localhost:18080/print/");
        BluetoothSettingActivity screen = printerScreen();

        screen.findViewById(R.id.copy_count_layout).performClick();
        PopupWindow copies = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) copies.getContentView().findViewById(R.id.bluetooth_copy_count_popup_listview)).performItemClick(null, 2, 2);
        assertEquals("3份", ((TextView) screen.findViewById(R.id.copy_count_text)).getText().toString());
        assertEquals("3", prefs.getString(AppConstants.printNumberKey, ""));

        screen.findViewById(R.id.ticket_style_layout).performClick();
        Intent pick = nextStarted(screen);
        PrintPreviewActivity preview = openKept(PrintPreviewActivity.class, pick);
        // Picking the small style saves 0 under ticketStyleKey at once. Back then returns the
        // result that makes the setting screen show the style's name.
        preview.findViewById(R.id.small_style_text).performClick();
        preview.findViewById(R.id.titleview_back_button).performClick();
        assertEquals("0", prefs.getString(AppConstants.ticketStyleKey, ""));
        shadowOf(screen).receiveResult(pick, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals("小字样式", ((TextView) screen.findViewById(R.id.ticket_style_text)).getText().toString());

        screen.findViewById(R.id.printer_help_text).performClick();
        PrinterHelpActivity help = openKept(PrinterHelpActivity.class, nextStarted(screen));
        assertEquals("http://localhost:18080/print/", shadowOf((WebView) help.findViewById(R.id.help_webview)).getLastLoadedUrl());

        // auto-print is kept when the screen stops
        screen.findViewById(R.id.auto_print_image).performClick();
        // close pauses, stops and destroys the screen, after which the auto-print choice must be
        // saved as true.
        close(screen);
        assertTrue(prefs.getBoolean(AppConstants.autoPrintKey, false));
    }

    /** The shop's profile kept on the phone, as ShopHomeActivity (which sign-in opens) stores it once loaded. */
    private static void shopLoaded() throws InterruptedException {
        // Opening the home screen stores the shop's profile. The wait ends once ShopStore.load
        // returns something, and the print tests call this before printing.
        Robolectric.buildActivity(ShopHomeActivity.class).setup();
        waitFor("the shop's profile", () -> ShopStore.load() != null);
    }

    /** A cash-on-delivery order of two items at the shop, open on its detail screen. */
    private OrderDetailActivity orderOnScreen(String shopId) throws InterruptedException {
        // Two lines: 2 x 6.5 = 13.00 and 1 x 8 = 8, summing to 21.00, plus shipment 3 for 24.00.
        // These are the totals the receipt check expects.
        JsonObject order = server.placeOrder(shopId, JsonParser.parseString("{name:'王芳',mobile:'13911110000',"
                + "address:'幸福路8号3单元',remark:'少放辣',paymenttype:'1',deliverytype:'0',shipment:'3',"
                + "orderdetail:[{name:'牛奶',price:'6.5',amount:'2'},{name:'全麦切片面包加厚装特大号',price:'8',amount:'1'}]}").getAsJsonObject());
        OrderDetailActivity detail = openKept(OrderDetailActivity.class,
                new Intent().putExtra(AppConstants.orderIdKey, order.get("orderid").getAsString()));
        TextView status = detail.findViewById(R.id.orderDetail_status);
        // Waiting for the pending status ensures the order is loaded before any button on the
        // screen is used.
        waitFor("the order", () -> "待接受".equals(status.getText().toString()));
        return detail;
    }

    @Test
    public void printsTheOrderByHandAndCopiesOnAccepting() throws Exception {
        String shopId = signInWithShop().get("shopid").getAsString();
        shopLoaded();
        connectedPrinter();
        OrderDetailActivity detail = orderOnScreen(shopId);

        int before = BTRWThread.getWrittenBytes().length;
        // right_button prints by hand, and the wait ends when a line every receipt here carries
        // has arrived.
        detail.findViewById(R.id.right_button).performClick();
        waitFor("the receipt printed", () -> printedSince(before).contains("晒单送现金"));
        String receipt = printedSince(before);
        // Each entry only needs to appear somewhere in the decoded text. For the bread, just the
        // first ten characters of its name are required.
        for (String line : new String[] {"测试小店", "牛奶", "x2", "13.00", "全麦切片面包加厚装特", "商品合计", "21.00元", "配送费",
                "3.00元", "货到付款", "24.00元", "王芳  13911110000", "幸福路8号3单元", "备注少放辣"}) {
            assertTrue(line + " in " + receipt, receipt.contains(line));
        }

        // auto-print with two copies: accepting the order prints it twice
        PreferenceHelper.getInstance().putBoolean(AppConstants.autoPrintKey, true);
        PreferenceHelper.getInstance().putString(AppConstants.printNumberKey, "2");
        // A fresh order on screen, since accepting needs one still pending.
        detail = orderOnScreen(shopId);
        int beforeAccept = BTRWThread.getWrittenBytes().length;
        detail.findViewById(R.id.orderDetail_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // With limit -1, split keeps trailing empty parts, so two occurrences of the marker give
        // exactly three parts even when the output ends with it.
        waitFor("two copies printed", () -> printedSince(beforeAccept).split("晒单送现金", -1).length == 3);
    }

    @Test
    public void withoutAPrinterTheScreenSaysSoAndWithBluetoothOffItAsksToTurnItOn() throws Exception {
        String shopId = signInWithShop().get("shopid").getAsString();
        shopLoaded();
        OrderDetailActivity detail = orderOnScreen(shopId);
        // With Bluetooth on but no printer connected, printing only toasts setBluetoothPrinterMsg.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        detail.findViewById(R.id.right_button).performClick();
        assertEquals(PrinterConstants.setBluetoothPrinterMsg, ShadowToast.getTextOfLatestToast());

        // With Bluetooth off, printing opens the printer setup screen instead. That screen asks
        // for Bluetooth, and its button starts the system Bluetooth settings.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        detail.findViewById(R.id.right_button).performClick();
        Intent printerSetup = nextStarted(detail);
        assertEquals(BluetoothSettingActivity.class.getName(), printerSetup.getComponent().getClassName());
        BluetoothSettingActivity screen = openKept(BluetoothSettingActivity.class, printerSetup);
        assertEquals("连接打印机需要开启蓝牙", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.app_dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.app_dialog_button).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, nextStarted(screen).getAction());
    }
}
