// Stand-in for the lvrenyang printer SDK's Bluetooth read/write thread (BTRWThread; the SDK and a
// printer are not to be had). Open succeeds for a device bonded to Android's BluetoothAdapter (which
// Robolectric shadows); every byte written is kept, and getWrittenBytes() returns what was printed.
package com.lvrenyang.rwbt;

import java.io.ByteArrayOutputStream;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class BTRWThread {

    private static final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private static String openedAddress;

    public static synchronized boolean Open(String address) {
        Close();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (address.equalsIgnoreCase(device.getAddress())) {
                openedAddress = address;
                return true;
            }
        }
        return false;
    }

    public static synchronized boolean IsOpened() {
        return openedAddress != null;
    }

    public static synchronized void Close() {
        openedAddress = null;
    }

    public static synchronized int Write(byte[] buffer, int offset, int count) {
        if (openedAddress == null) {
            return -1;
        }
        written.write(buffer, offset, count);
        return count;
    }

    /** Every byte written to the Bluetooth printer so far. */
    public static synchronized byte[] getWrittenBytes() {
        return written.toByteArray();
    }
}
