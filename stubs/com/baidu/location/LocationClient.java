// Stand-in for the Baidu location SDK's LocationClient (a device): after start() it reports one fix,
// on the main thread, read from the system property baidu.location ("latitude,longitude", default
// "22.5431,114.0579", Shenzhen); province and city are those of the nearest place in stubs/places.json.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String DEFAULT_FIX = "22.5431,114.0579";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation last;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        // Posts one fix whatever setScanSpan asked; the real client repeats fixes at that interval
        // in milliseconds when it is 1000 or more.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                last = fix();
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(last);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** The last fix reported, null before the first. */
    public BDLocation getLastKnownLocation() {
        return last;
    }

    private BDLocation fix() {
        String value = System.getProperty("baidu.location", DEFAULT_FIX);
        double lat, lng;
        try {
            String[] parts = value.split(",");
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            Log.w("LocationClient", "bad baidu.location \"" + value + "\", using " + DEFAULT_FIX);
            lat = 22.5431;
            lng = 114.0579;
        }
        String province = null, city = null;
        if (option.needAddress) {
            Places.Place p = Places.nearest(lat, lng);
            if (p != null) {
                province = p.province;
                city = p.city;
            }
        }
        // Accuracy and heading are fixed here; the real client reports measured values.
        return new BDLocation(lat, lng, 30f, 0f, province, city);
    }
}
