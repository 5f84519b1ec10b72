// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeResult (the SDK is not
// served): the answer of a forward geocode, which the app never asks for.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
