// Stand-in for the lvrenyang printer SDK's network read/write thread (NETRWThread; the SDK is not
// served): a TCP connection to a network printer (e.g. port 9100). Every byte written goes to the
// socket and is kept; getWrittenBytes() returns what was printed.
package com.lvrenyang.rwnet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NETRWThread {

    private static final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private static Socket socket;

    public static synchronized boolean Open(String ip, int port) {
        Close();
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(ip, port), 5000);
            socket = s;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static synchronized boolean IsOpened() {
        return socket != null;
    }

    public static synchronized void Close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
            socket = null;
        }
    }

    public static synchronized int Write(byte[] buffer, int offset, int count) {
        if (socket == null) {
            return -1;
        }
        try {
            socket.getOutputStream().write(buffer, offset, count);
        } catch (IOException e) {
            Close();
            return -1;
        }
        written.write(buffer, offset, count);
        return count;
    }

    /** Every byte written to the network printer so far. */
    public static synchronized byte[] getWrittenBytes() {
        return written.toByteArray();
    }
}
