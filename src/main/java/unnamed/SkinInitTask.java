/*
 * Background job that parses a skin-list response on its own and passes the skins to
 * SkinManager.cleanupOldSkins. A parse failure is only logged at verbose level, so the caller
 * never sees it.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONException;

class SkinInitTask implements Runnable {
    final SkinInfoLoader loader;
    final String response;

    SkinInitTask(SkinInfoLoader loader, String response) {
        this.loader = loader;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            ArrayList<SkinInfo> skinInfos = SkinInfo.parseSkinList(response);
            SkinManager.getInstance().cleanupOldSkins(skinInfos);
        } catch (JSONException e) {
            Logger.verbose("SkinManager", "Skin init occur error: " + e.toString());
        }
    }
}
