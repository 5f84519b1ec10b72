// Stand-in for the lvrenyang printer SDK's network print listener (NetPrintListener; the SDK is not served): the
// SDK watches the network link for the service and reports to the given handler; the stand-in link
// drops only when the app closes it, so the listener only keeps its handler.
package com.lvrenyang.net;

import android.os.Handler;

public class NetPrintListener {

    private static NetPrintListener instance;
    private final Handler handler;
    private boolean started;

    private NetPrintListener(Handler handler) {
        this.handler = handler;
    }

    public static synchronized NetPrintListener getInstance(Handler handler) {
        if (instance == null) {
            instance = new NetPrintListener(handler);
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
