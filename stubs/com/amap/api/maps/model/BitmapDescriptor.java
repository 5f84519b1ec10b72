// Stand-in for the AMap map SDK's com.amap.api.maps.model.BitmapDescriptor (the SDK is not served):
// the drawable resource a marker shows.
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
