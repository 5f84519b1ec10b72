// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation (the SDK is not served):
// a fix taken from Android's LocationManager; the address is looked up with Android's Geocoder.
package com.amap.api.location;

import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

    private final Context context;
    private final AMapLocException exception = new AMapLocException(0, "success");
    private String address;

    AMapLocation(Context context, Location location) {
        super(location);
        this.context = context;
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    /** The street address of the fix, or null when the Geocoder knows none. */
    public String getAddress() {
        if (address == null && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(getLatitude(), getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                        sb.append(a.getAddressLine(i));
                    }
                    address = sb.toString();
                }
            } catch (Exception e) {
                // no address for this fix
            }
        }
        return address;
    }
}
