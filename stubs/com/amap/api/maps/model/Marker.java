// Stand-in for the AMap map SDK's com.amap.api.maps.model.Marker (the SDK is not served): a marker
// of the stand-in map, its state kept in fields.
package com.amap.api.maps.model;

public final class Marker {

    private final MarkerOptions options;
    private int pixelX = -1;
    private int pixelY = -1;
    private boolean onTop;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    /** Pins the marker to a screen point of the map view. */
    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }

    public void setToTop() {
        onTop = true;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
