// Stand-in for the lvrenyang printer SDK's USB print service (UsbPrintService; the SDK is not served): holds
// the USB printer connection that USBRWThread opens.
package com.lvrenyang.rwusb;

public class UsbPrintService {

    private static UsbPrintService instance;
    private boolean started;

    public static synchronized UsbPrintService getInstance() {
        if (instance == null) {
            instance = new UsbPrintService();
        }
        return instance;
    }

    public void start() {
        started = true;
    }

    public static boolean isConnected() {
        return USBRWThread.IsOpened();
    }

    public static void disconnect() {
        USBRWThread.Close();
    }

    public static synchronized void release() {
        disconnect();
        instance = null;
    }
}
