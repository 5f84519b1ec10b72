// Stand-in for the lvrenyang printer SDK's Bluetooth print listener (BtPrintListener; the SDK is not served): the
// SDK watches the Bluetooth link for the service and reports to the given handler; the stand-in link
// drops only when the app closes it, so the listener only keeps its handler.
package com.lvrenyang.bluetooth;

import android.os.Handler;

public class BtPrintListener {

    private static BtPrintListener instance;
    private final Handler handler;
    private boolean started;

    private BtPrintListener(Handler handler) {
        this.handler = handler;
    }

    public static synchronized BtPrintListener getInstance(Handler handler) {
        if (instance == null) {
            instance = new BtPrintListener(handler);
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
