// Stand-in for the lvrenyang printer SDK's PL2303 USB-serial driver (the SDK is not served): only
// its line settings holder.
package com.lvrenyang.rwusb;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds only a baud rate; a Parcel round trip writes and reads that single int through CREATOR.
 */
public class PL2303Driver {

    public static class TTYTermios implements Parcelable {

        final int baudrate;

        public TTYTermios(int baudrate) {
            this.baudrate = baudrate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(baudrate);
        }

        public static final Parcelable.Creator<TTYTermios> CREATOR = new Parcelable.Creator<TTYTermios>() {
            @Override
            public TTYTermios createFromParcel(Parcel source) {
                return new TTYTermios(source.readInt());
            }

            @Override
            public TTYTermios[] newArray(int size) {
                return new TTYTermios[size];
            }
        };
    }
}
