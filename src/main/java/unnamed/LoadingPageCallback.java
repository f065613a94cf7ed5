/*
 * Handles the loading-page check reply. When the leading status is 0 and the JSON array has a
 * second element, it reads page_type from that element and stores display settings in
 * PrefsManager. For page type 1 it also asks the owning LoadingPageChecker to download three
 * images; any other type turns the loading page off and records the type.
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadingPageCallback implements Response.Listener<String> {
    /**
     * Receives the downloadImage calls for the three images.
     */
    final LoadingPageChecker owner;

    LoadingPageCallback(LoadingPageChecker loadingPageChecker) {
        this.owner = loadingPageChecker;
    }

    @Override
    public void onResponse(String response) {
        // Any non-zero status leaves every preference unchanged.
        int status = StatusDecoder.getFirstStatus(response);
        try {
            if (status == 0) {
                final JSONArray result = new JSONArray(response);
                if (result.length() >= 2) {
                    // Element 1 arrives as a string and is parsed again as a JSON object.
                    final JSONObject responseJson = new JSONObject(result.getString(1));
                    final int type = responseJson.getInt("page_type");
                    Logger.debug("CheckLoadingPage ", "type " + type);

                    switch (type) {
                        // Covers every page type except 1, including 0.
                        default:
                            PrefsManager.getInstance().setBoolean("show_loading", false)
                                    .setInt("last_showing", type).commit();
                            break;
                        case 1:
                            PrefsManager.getInstance().setBoolean("show_loading", true).commit();

                            // These fall back to 2000 and 1000 when the fields are absent.
                            long first = responseJson.optLong("first_show_time", 2000);
                            long next = responseJson.optLong("next_show_time", 1000);
                            PrefsManager.getInstance().setLong("loading_time_first", first)
                                    .setLong("loading_time_next", next).commit();
                            // Activity info is read from the third element only when show_activity
                            // is 1; otherwise any earlier stored value is removed.
                            if (responseJson.optInt("show_activity", 0) == 1 && result.length() >= 3) {
                                String activityInfo = result.getString(2);
                                PrefsManager.getInstance().setString("loading_activity_info",
                                        activityInfo).commit();
                            } else if (PrefsManager.getInstance().contains("loading_activity_info")) {
                                PrefsManager.getInstance().remove("loading_activity_info").commit();
                            }

                            // download the loading page images
                            String bgUrl = responseJson.getString("image_bg_url");
                            String bgMd5 = responseJson.getString("bg_md5");
                            owner.downloadImage(bgUrl, bgMd5, "SP_LOADINGPAGE_ADBG", "SP_LOADINGPAGE_ADBG_LENGTH");

                            String adUrl = responseJson.getString("image_ad_url");
                            String adMd5 = responseJson.getString("ad_md5");
                            owner.downloadImage(adUrl, adMd5, "SP_LOADINGPAGE_AD", "SP_LOADINGPAGE_AD_LENGTH");

                            String brandUrl = responseJson.getString("image_brand_url");
                            String brandMd5 = responseJson.getString("brand_md5");
                            owner.downloadImage(brandUrl, brandMd5, "SP_LOADINGPAGE_BRAND", "SP_LOADINGPAGE_BRAND_LENGTH");
                            break;
                    }
                }
            }
        } catch (JSONException exception) {
            // Parse errors are only logged, so a malformed reply leaves the preferences as they
            // were before the failing step.
            Logger.verbose("CheckLoadingPage", "Check loading page error : " + exception);
        }
    }
}
