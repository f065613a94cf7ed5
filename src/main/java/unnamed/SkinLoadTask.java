/*
 * Loads a skin package off the main thread and applies it on the main thread through AsyncTask.
 * The first parameter is the package path. loadResources builds an AssetManager for that path and
 * wraps it in Resources that share the app's display metrics and configuration. applyResources
 * then either installs the resources on the manager's current skin, saves the skin and notifies
 * observers, or marks the manager unloaded and reports failure. onPreExecute signals the start
 * before the background work begins.
 */
package unnamed;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;

class SkinLoadTask extends AsyncTask<String, Void, Resources> {

    final SkinManager skinManager;
    final SkinManager.SkinLoadListener listener;

    SkinLoadTask(SkinManager skinManager, SkinManager.SkinLoadListener listener) {
        this.skinManager = skinManager;
        this.listener = listener;
    }

    @Override
    protected Resources doInBackground(String... params) {
        return loadResources(params);
    }

    protected Resources loadResources(String... params) {
        String skinPath = params[0];
        Resources mResources;
        try {
            AssetManager assetManager = skinManager.createAssetManager(skinPath);
            Resources superRes = skinManager.context.getResources();
            mResources = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
        } catch (Exception e) {
            Logger.verbose("SkinManager", e.toString());
            mResources = null;
            return mResources;
        }
        return mResources;
    }


    @Override
    protected void onPostExecute(Resources resources) {
        applyResources(resources);
    }

    protected void applyResources(Resources resources) {
        if (resources != null) {
            // Order matters: the resources are set before the SkinResourceManager is built from
            // the skin, and observers are told only after loaded is true.
            skinManager.currentSkin.setResources(resources);
            skinManager.skinCache = new SkinResourceManager(skinManager.currentSkin);
            skinManager.saveSkinInfo(skinManager.currentSkin);
            skinManager.loaded.set(true);
            if (listener != null) {
                listener.onSkinLoadSuccess();
            }
            skinManager.notifyObservers();
        } else {
            skinManager.loaded.set(false);
            if (listener != null) {
                listener.onSkinLoadFailed();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onSkinLoadStart();
        }
    }

}
