// Stand-in for the AMap map SDK's com.amap.api.maps.MapView (the SDK and its map tiles are not
// served): a plain view that draws no map. It holds the AMap controller and, once resumed, reports
// the map as loaded, as the real view does after its first frame.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    map.loaded();
                }
            }
        });
    }

    public void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
        map.destroy();
    }
}
