// Stand-in for the AMap map SDK's com.amap.api.maps.LocationSource (the SDK is not served): the
// source of the "my location" fixes; the map activates it when my-location is enabled.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
