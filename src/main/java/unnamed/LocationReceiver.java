/*
 * Handles one location result for LocationHelper. It passes the result to the helper's callback,
 * tracks it, and saves latitude and longitude as strings in preferences. It then forwards the
 * result to ConnectionManager, unregisters itself and stops the client, so only one fix is taken
 * per request.
 */
package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationReceiver implements BDLocationListener {
    final LocationHelper helper;

    LocationReceiver(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
      // A null result is logged and ignored, which leaves the client started and this listener
      // registered.
      if (location == null) {
        Logger.info("LocationHelper",
                "onRecieveLocation, location is null. There must be something wrong with Baidu location service");
        return;
      }
      Logger.debug("LocationHelper", "lOCATION: " + location.getLatitude() + " , " + location.getLongitude());
      if (helper.callback != null) {
        helper.callback.onLocationReceived(location);
      }
      AnalyticsUtils.trackLocation(location);
      PrefsManager.getInstance()
              .setString("LATITUDE", "" + location.getLatitude())
              .setString("LONGITUDE", "" + location.getLongitude())
              .commit();
      ConnectionManager.getInstance().updateLocation(location);
      helper.locationClient.unRegisterLocationListener(this);
      helper.locationClient.stop();
    }

}
