/*
 * Fetches the latest activity record from the server and caches it. refreshLatestActivity starts a
 * request only when nothing is loaded yet, and LatestActivityListener fills in the cached object
 * when the reply arrives.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class LatestActivityHelper {
    ActivityInfo latestActivity;

    private void requestLatestActivity() {
        FormRequest2 request = new FormRequest2.Builder().setUrl(ObtezoUtils.DEFAULT_HOST + "/latest_activity/get_latest_activity/")
                .addCommonParams()
                .setListener(new LatestActivityListener(this))
                .build();
        NetworkManager.getInstance().addRequest(request);
    }

    public ActivityInfo getLatestActivity() {
        return latestActivity;
    }

    public void refreshLatestActivity() {
        if (latestActivity == null || !latestActivity.isLoaded()) {
            // A fresh empty ActivityInfo is installed before the request, because the listener
            // parses into whatever owner.latestActivity holds at reply time; until then
            // getLatestActivity returns this unloaded object.
            latestActivity = new ActivityInfo();
            requestLatestActivity();
        }
    }
}
