// Stand-in for the lvrenyang printer SDK's USB driver (the SDK is not served): only its port
// holder, a USB device together with the UsbManager that grants access to it.
package com.lvrenyang.rwusb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Parcel;
import android.os.Parcelable;

public class USBDriver {

    public static class USBPort implements Parcelable {

        final transient UsbManager usbManager;
        final UsbDevice usbDevice;

        public USBPort(UsbManager usbManager, UsbDevice usbDevice) {
            this.usbManager = usbManager;
            this.usbDevice = usbDevice;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(usbDevice, flags);
        }

        public static final Parcelable.Creator<USBPort> CREATOR = new Parcelable.Creator<USBPort>() {
            @Override
            public USBPort createFromParcel(Parcel source) {
                return new USBPort(null, (UsbDevice) source.readParcelable(UsbDevice.class.getClassLoader()));
            }

            @Override
            public USBPort[] newArray(int size) {
                return new USBPort[size];
            }
        };
    }
}
