// Stand-in for the lvrenyang printer SDK's USB print listener (UsbPrintListener; the SDK is not served): the
// SDK watches the USB link for the service and reports to the given handler; the stand-in link
// drops only when the app closes it, so the listener only keeps its handler.
package com.lvrenyang.rwusb;

import android.os.Handler;

public class UsbPrintListener {

    private static UsbPrintListener instance;
    private final Handler handler;
    private boolean started;

    private UsbPrintListener(Handler handler) {
        this.handler = handler;
    }

    public static synchronized UsbPrintListener getInstance(Handler handler) {
        if (instance == null) {
            instance = new UsbPrintListener(handler);
        }
        return instance;
    }

    public void start() {
        started = true;
    }

    public static synchronized void quit() {
        instance = null;
    }
}
