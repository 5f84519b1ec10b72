// Stand-in for the lvrenyang printer SDK's USB read/write thread (USBRWThread; the SDK and a printer
// are not to be had). Open succeeds for a USB device the app has been granted access to (Android's
// UsbManager, which Robolectric shadows); every byte written is kept, and getWrittenBytes() returns
// what was printed.
package com.lvrenyang.rwusb;

import java.io.ByteArrayOutputStream;

public class USBRWThread {

    private static final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private static USBDriver.USBPort openedPort;

    public static synchronized boolean Open(USBDriver.USBPort port, PL2303Driver.TTYTermios termios) {
        Close();
        if (port == null || termios == null || port.usbManager == null || port.usbDevice == null
                || !port.usbManager.hasPermission(port.usbDevice)) {
            return false;
        }
        openedPort = port;
        return true;
    }

    public static synchronized boolean IsOpened() {
        return openedPort != null;
    }

    public static synchronized void Close() {
        openedPort = null;
    }

    public static synchronized int Write(byte[] buffer, int offset, int count) {
        if (openedPort == null) {
            return -1;
        }
        written.write(buffer, offset, count);
        return count;
    }

    /** Every byte written to the USB printer so far. */
    public static synchronized byte[] getWrittenBytes() {
        return written.toByteArray();
    }
}
