// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch (the SDK and
// AMap's servers are not served): reverse geocodes with Android's Geocoder and answers through the
// listener later on the main thread. Code 0 is success (the address is null when none is known),
// 21 an I/O failure.
package com.amap.api.services.geocoder;

import java.io.IOException;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String formatAddress = null;
                int code = 0;
                try {
                    List<Address> found = new Geocoder(context).getFromLocation(
                            query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        Address a = found.get(0);
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                            sb.append(a.getAddressLine(i));
                        }
                        formatAddress = sb.toString();
                    }
                } catch (IOException e) {
                    code = 21;
                }
                if (listener != null) {
                    listener.onRegeocodeSearched(
                            new RegeocodeResult(query, new RegeocodeAddress(formatAddress)), code);
                }
            }
        });
    }
}
