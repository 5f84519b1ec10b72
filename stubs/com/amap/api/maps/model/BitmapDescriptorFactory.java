// Stand-in for the AMap map SDK's com.amap.api.maps.model.BitmapDescriptorFactory (the SDK is not
// served).
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
