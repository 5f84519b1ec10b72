// Stand-in for the AMap map SDK's com.amap.api.maps.CameraUpdateFactory (the SDK is not served).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    /** Pans the camera to a point, keeping the zoom (a drag of the map ends the same way). */
    public static CameraUpdate changeLatLng(LatLng target) {
        return new CameraUpdate(target, null);
    }
}
