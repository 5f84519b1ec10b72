// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener (old API; the
// SDK is not served): an Android LocationListener that also receives AMap fixes.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
