// Stand-in for the AMap location SDK's com.amap.api.location.LocationProviderProxy (the SDK is not
// served): the name of AMap's network ("lbs") provider.
package com.amap.api.location;

public class LocationProviderProxy {

    public static final String AMapNetwork = "lbs";
}
