// Stand-in for the lvrenyang printer SDK's network print service (NetPrintService; the SDK is not served): holds
// the network printer connection that NETRWThread opens.
package com.lvrenyang.net;

import com.lvrenyang.rwnet.NETRWThread;

public class NetPrintService {

    private static NetPrintService instance;
    private boolean started;

    public static synchronized NetPrintService getInstance() {
        if (instance == null) {
            instance = new NetPrintService();
        }
        return instance;
    }

    public void start() {
        started = true;
    }

    public static boolean isConnected() {
        return NETRWThread.IsOpened();
    }

    public static void disconnect() {
        NETRWThread.Close();
    }

    public static synchronized void release() {
        disconnect();
        instance = null;
    }
}
