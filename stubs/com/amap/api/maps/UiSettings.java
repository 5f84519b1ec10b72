// Stand-in for the AMap map SDK's com.amap.api.maps.UiSettings (the SDK is not served): the
// stand-in map's control switches, kept in fields.
package com.amap.api.maps;

public final class UiSettings {

    boolean tiltGesturesEnabled = true;
    boolean scaleControlsEnabled;
    boolean zoomControlsEnabled = true;

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
