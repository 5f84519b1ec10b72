// Stand-in for the lvrenyang printer SDK's I/O dispatcher (IO; the SDK is not served): sends bytes
// to the port chosen last (1 network, 2 Bluetooth, 3 USB).
package com.lvrenyang.pos;

import com.lvrenyang.rwbt.BTRWThread;
import com.lvrenyang.rwnet.NETRWThread;
import com.lvrenyang.rwusb.USBRWThread;

public class IO {

    public static final int PORT_NET = 1;
    public static final int PORT_BT = 2;
    public static final int PORT_USB = 3;

    private static int curPort;

    public static synchronized void SetCurPort(int port) {
        curPort = port;
    }

    public static synchronized int GetCurPort() {
        return curPort;
    }

    static synchronized boolean IsOpened() {
        switch (curPort) {
        case PORT_NET:
            return NETRWThread.IsOpened();
        case PORT_BT:
            return BTRWThread.IsOpened();
        case PORT_USB:
            return USBRWThread.IsOpened();
        default:
            return false;
        }
    }

    /** Returns the number of bytes written, or -1 when the port is not open. */
    public static synchronized int Write(byte[] buffer, int offset, int count) {
        switch (curPort) {
        case PORT_NET:
            return NETRWThread.Write(buffer, offset, count);
        case PORT_BT:
            return BTRWThread.Write(buffer, offset, count);
        case PORT_USB:
            return USBRWThread.Write(buffer, offset, count);
        default:
            return -1;
        }
    }
}
