// Stand-in for the lvrenyang printer SDK's Bluetooth print service (BtPrintService; the SDK is not served): holds
// the Bluetooth printer connection that BTRWThread opens.
package com.lvrenyang.bluetooth;

import com.lvrenyang.rwbt.BTRWThread;

public class BtPrintService {

    private static BtPrintService instance;
    private boolean started;

    public static synchronized BtPrintService getInstance() {
        if (instance == null) {
            instance = new BtPrintService();
        }
        return instance;
    }

    public void start() {
        started = true;
    }

    public static boolean isConnected() {
        return BTRWThread.IsOpened();
    }

    public static void disconnect() {
        BTRWThread.Close();
    }

    public static synchronized void release() {
        disconnect();
        instance = null;
    }
}
