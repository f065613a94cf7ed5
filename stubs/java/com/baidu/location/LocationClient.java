/*
 * Stand-in for the Baidu location SDK's LocationClient (no registry serves it). There is no
 * positioning here: requestLocation reports the position that the system property
 * "baidu.location" holds ("latitude,longitude", e.g. "39.98,116.31"), on the main thread, to
 * the registered listeners; with the property unset or unreadable it reports nothing.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Only sets the flag, whereas the Baidu client's start() also binds its location service.
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** A client that is not started, or has no position to give, reports nothing. */
    public void requestLocation() {
        final BDLocation location = started ? configuredLocation() : null;
        if (location == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<BDLocationListener> current;
                synchronized (LocationClient.this) {
                    current = new ArrayList<>(listeners);
                }
                for (BDLocationListener listener : current) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private static BDLocation configuredLocation() {
        String value = System.getProperty("baidu.location");
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        try {
            return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
