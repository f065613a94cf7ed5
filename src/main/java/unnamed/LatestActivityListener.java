/*
 * Parses the reply to the latest-activity request: a JSON array whose first element holds an
 * encoded status and whose second holds the activity JSON.
 */
package unnamed;

import com.android.volley.Response;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;

class LatestActivityListener implements Response.Listener<String> {
    final LatestActivityHelper owner;

    LatestActivityListener(LatestActivityHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray resultArray = new JSONArray(response);
            int status = StatusDecoder.getStatus(resultArray.getString(0));
            // Status 0 means success: the content is parsed into the helper's cached ActivityInfo,
            // and that object is posted on the default EventBus only if the parse succeeds.
            if (status == 0) {
                String contentJsonStr = resultArray.getString(1);
                boolean parseResult = owner.latestActivity.parseJson(contentJsonStr);
                if (parseResult) {
                    EventBus.getDefault().post(owner.latestActivity);
                }
            } else {
                int errorCode = StatusDecoder.getStatus(resultArray.getString(0));
                Logger.verbose("GetLatestActivityTask", "error " + errorCode);
            }
        } catch (Exception e){
            Logger.verbose("GetLatestActivityTask", "error: " + e);
        }
    }
}
