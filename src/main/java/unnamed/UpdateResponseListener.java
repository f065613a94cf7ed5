/*
 * Parses the version-check reply. When it announces an update, the manager gets its type, text and
 * download URL, the background downloader may be started, and the update dialog is shown. Every
 * JSON failure lands in one catch that only logs, so a malformed reply is skipped without a
 * dialog.
 */
package unnamed;

import android.content.Intent;

import com.android.volley.Response;
import com.obtezo.zuoyeshenqi.afanti.service.DownLoadService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the update info, [status, {update, need_confirm, update_url, message_content, ...}], and
 * offers the update when there is one. need_confirm 0 means the update is forced.
 */
class UpdateResponseListener implements Response.Listener<String> {
    final AppUpdateManager manager;

    UpdateResponseListener(AppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            // Any status other than 0 from StatusDecoder ends here, before anything is stored.
            if (StatusDecoder.getStatus(jsonArray.getString(0)) != 0) {
                return;
            }
            // The second element is itself a JSON string and is parsed a second time into an
            // object.
            JSONObject updateInfo = new JSONObject(jsonArray.getString(1));
            // A missing "update" key reads as 0, which counts as no update.
            if (updateInfo.optInt("update") != 1) {
                return;
            }
            // A missing need_confirm defaults to 1, the optional kind; only an explicit 0 makes
            // the update forced.
            manager.setUpdateType(updateInfo.optInt("need_confirm", 1));
            manager.setUpdateContent(updateInfo.optString("message_content", null));
            // getString throws when update_url is absent. The catch then logs it and no dialog
            // appears, although type and content were already set on the manager.
            manager.setApkUrl(updateInfo.getString("update_url"));
            // An update that may come in the background is fetched ahead by DownLoadService, at
            // night (00:00 to 04:59).
            if (updateInfo.optInt("front_or_back") != 0) {
                manager.activity.startService(new Intent(manager.activity, DownLoadService.class));
            }
            // A screen that is already closing gets no dialog.
            if (!manager.activity.isFinishing()) {
                manager.showUpdateDialog();
            }
        } catch (JSONException e) {
            Logger.verbose("AppUpdateManager", "update info error: " + e);
        }
    }
}
