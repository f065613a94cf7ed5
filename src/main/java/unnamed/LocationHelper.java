/*
 * Requests one location fix from the location client at most once every 20 minutes and keeps the
 * last saved coordinates. requestLocation starts the client and registers a fresh
 * LocationReceiver. That receiver delivers the fix to the callback, saves it and stops the client,
 * and getSavedLocation reads back what it stored.
 */
package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

public class LocationHelper {
    private static final String TAG = "LocationHelper";
    /**
     * 1,200,000 ms, or 20 minutes, between requests.
     */
    private static final long MIN_INTERVAL_MS = 1200000L;
    /**
     * Starts at 0, so the first call always passes the throttle.
     */
    private long lastRequestTime;
    private BDLocationListener locationListener;
    LocationCallback callback;
    LocationClient locationClient;

    private LocationHelper() {}

    public static LocationHelper getInstance() {
        return HelperInternal.INSTANCE;
    }

    private void initClient() {
        if (locationClient == null) {
            locationClient = new LocationClient(LeshangxueApplication.getInstance());
        }
    }

    /**
     * Returns {latitude, longitude} as strings, or null if either one was never saved.
     */
    public String[] getSavedLocation() {
        String lat = PrefsManager.getInstance().getString("LATITUDE", null);
        String lon = PrefsManager.getInstance().getString("LONGITUDE", null);
        return lat != null && lon != null ? new String[] {lat, lon} : null;
    }

    public void requestLocation() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRequestTime < MIN_INTERVAL_MS) {
            Logger.debug(TAG, "Updating location too frequentely.");
            return;
        }
        // The time is recorded before the request, so a request that never answers still blocks
        // retries for the full interval.
        lastRequestTime = currentTime;
        initClient();
        locationListener = new LocationReceiver(this);
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
        // Each call registers a new receiver, and the receiver removes itself after its first fix.
        locationClient.registerLocationListener(locationListener);
        locationClient.requestLocation();
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public static interface LocationCallback {
        public void onLocationReceived(BDLocation loc);
    }

    static class HelperInternal {
        static LocationHelper INSTANCE = new LocationHelper();

        HelperInternal() {}
    }

}
