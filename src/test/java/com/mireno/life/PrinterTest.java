package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lvrenyang.rwbt.BTRWThread;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.activity.SettingActivity;
import com.mireno.life.bluetooth.BluetoothSettingActivity;
import com.mireno.life.bluetooth.PrintPreviewActivity;
import com.mireno.life.bluetooth.PrinterHelpActivity;
import com.mireno.life.service.WorkService;

import java.nio.charset.Charset;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** J15: setting up the Bluetooth receipt printer. */
public class PrinterTest extends AppTestCase {

    static final String PRINTER_ADDRESS = "00:11:22:33:44:55";

    private ServiceController<WorkService> workService;

    /** The phone's adapter on, with the printer paired; the printer service ShopHomeActivity starts. */
    BluetoothDevice pairedPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice(PRINTER_ADDRESS);
        shadowOf(printer).setName("POS-58");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        workService = Robolectric.buildService(WorkService.class).create().startCommand(0, 1);
        return printer;
    }

    @After
    public void stopWorkService() {
        if (workService != null) {
            workService.destroy();
        }
    }

    /** The printer screen as the settings screen opens it, discovery having found the printer. */
    BluetoothSettingActivity printerScreen(BluetoothDevice printer) throws InterruptedException {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_bluetooth_container).performClick();
        Intent next = nextStarted(settings);
        assertEquals(BluetoothSettingActivity.class.getName(), next.getComponent().getClassName());
        BluetoothSettingActivity screen = Robolectric.buildActivity(BluetoothSettingActivity.class, next).setup().get();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        ViewGroup list = screen.findViewById(R.id.bluetooth_device_list);
        waitFor("the printer listed", () -> list.getChildCount() == 1);
        assertEquals("POS-58", ((TextView) list.getChildAt(0).findViewById(R.id.bluetooth_device_item_text)).getText().toString());
        return screen;
    }

    /** Taps the listed printer and waits until the connection is reported. */
    static void connect(BluetoothSettingActivity screen) throws InterruptedException {
        ViewGroup list = screen.findViewById(R.id.bluetooth_device_list);
        list.getChildAt(0).findViewById(R.id.bluetooth_device_item_indiator).performClick();
        View status = list.getChildAt(0).findViewById(R.id.boundStatusImage);
        waitFor("the connection result", () -> status.getTag() != null);
    }

    @Test
    public void connectsThePairedPrinterAndBindsItToTheShop() throws Exception {
        JsonObject account = signInWithShop();
        BluetoothSettingActivity screen = printerScreen(pairedPrinter());
        connect(screen);
        ViewGroup list = screen.findViewById(R.id.bluetooth_device_list);
        assertEquals("true", list.getChildAt(0).findViewById(R.id.boundStatusImage).getTag());
        assertEquals(PrinterConstants.connectSuccessMsg, ShadowToast.getTextOfLatestToast());
        String shopId = account.get("shopid").getAsString();
        waitFor("the printer bound on the server", () -> server.deviceRoutes.printerOf(shopId) != null);
        assertEquals("POS-58", server.deviceRoutes.printerOf(shopId).get("printername").getAsString());
        assertEquals(PRINTER_ADDRESS, server.deviceRoutes.printerOf(shopId).get("uuid").getAsString());

        // the test page reaches the printer
        int before = BTRWThread.getWrittenBytes().length;
        screen.findViewById(R.id.print_text_button).performClick();
        waitFor("the test page printed", () -> printedSince(before).contains("示例路1号101"));
        assertTrue(printedSince(before).contains("矿泉水"));
    }

    /** What the printer received after the first `from` bytes, read as the GBK text the app sends. */
    static String printedSince(int from) {
        byte[] all = BTRWThread.getWrittenBytes();
        return new String(all, from, all.length - from, Charset.forName("GBK"));
    }
}
