/*
 * Process-wide singleton that tracks the active skin, loads skin packages and pushes changes to
 * registered observers. init restores the saved choice from SkinConfig and either installs the
 * app's own resources as the normal skin or starts loadSkin. loadSkin first switches to the
 * default skin, then sets currentSkin to the requested one and runs SkinLoadTask, which fills in
 * its Resources and saves it. Observers register with addObserver and are mapped to their
 * skinnable views through putSkinViews. getSkinHelper caches a SkinResourceManager tied to the
 * current skin.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Manager for complete process of switching skin for whole application.
 */
public class SkinManager {

    private static final String TAG = "SkinManager";
    private static final String NORMAL_SKIN_NAME = "normal";
    private static final int DEFAULT_SKIN_TYPE = 0;
    /**
     * Resolved when the class initializes, so the application instance must exist before
     * SkinManager is first used.
     */
    private static final String PACKAGE_NAME = LeshangxueApplication.getInstance().getPackageName();

    public interface SkinLoadListener {
        void onSkinLoadStart();

        void onSkinLoadSuccess();

        void onSkinLoadFailed();
    }

    /**
     * Holder idiom: INSTANCE is created the first time the holder class is accessed, which
     * getInstance triggers.
     */
    static class SkinManagerHolder {
        static SkinManager INSTANCE = new SkinManager();

        private SkinManagerHolder() {}
    }

    private SkinManager() {
        loaded = new AtomicBoolean(false);
        // Cleanup starts as pending, so cleanupOldSkins runs its deletion pass at most once per
        // process.
        cleanupPending = new AtomicBoolean(true);
    }


    /**
     * Reflectively creates an AssetManager and calls its addAssetPath with the package path, so
     * resources can be read from a package file that is not installed. Throws NullPointerException
     * for an empty path and lets reflection exceptions propagate to SkinLoadTask.
     */
    AssetManager createAssetManager(String skinPackagePath) throws Exception {
        if (TextUtils.isEmpty(skinPackagePath)) {
            throw new NullPointerException("skinPath is null!");
        }
        AssetManager assetManager = AssetManager.class.newInstance();
        Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
        addAssetPath.invoke(assetManager, skinPackagePath);
        return assetManager;
    }

    public static SkinManager getInstance() {
        return SkinManagerHolder.INSTANCE;
    }

    /**
     * Copies a bundled asset to the given path when the file is missing or its length differs from
     * the expected byte count. Data goes to a sibling file with the suffix _dld and is renamed
     * only after a full copy, so a partial write never sits at the target path. Returns false for
     * an empty path or a copy error, and true when the file already matched.
     */
    private boolean prepareSkinFile(String skinFilePath) {
        boolean success = true;
        if (TextUtils.isEmpty(skinFilePath)) {
            return false;
        }
        File targetFile = new File(skinFilePath);
        if (!targetFile.exists() || targetFile.length() != 1192244) {
            File targetTempFile = new File(skinFilePath + "_dld");
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                is = LeshangxueApplication.getInstance().getResources().getAssets().open("9ede60c4b500627e3e4eee8c6f0c48f8");
                fos = new FileOutputStream(targetTempFile);
                byte[] buffer = new byte[2048];
                int bytesLen = 0;
                // read returns -1 at the end of the stream, and only the first bytesLen bytes of
                // each chunk are valid.
                while ((bytesLen = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesLen);
                }
                fos.flush();
            } catch (Exception e) {
                success = false;
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            if (success && targetTempFile != null) {
                try {
                    targetTempFile.renameTo(targetFile);
                } catch (Exception ex) {
                    success = false;
                    ex.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Saves the normal skin under the app's own package and clears any stored package path, so the
     * next init starts on the default skin.
     */
    private void resetSkinSettings() {
        SkinConfig.clearSkinPackagePath();
        SkinConfig.saveSkinPackageName(PACKAGE_NAME);
        SkinConfig.saveSkinName(NORMAL_SKIN_NAME);
        SkinConfig.saveSkinVersionUsing(DEFAULT_SKIN_TYPE);
    }

    /**
     * Finds the wrapper for a view by reference identity among the views stored for one observer.
     * Returns null when either argument is null, the observer has no list, or the view is not
     * found.
     */
    @RetainedMember
    public SkinnableView findSkinView(ShareListener observer, View view) {
        if (observer == null || view == null) {
            return null;
        }
        List<SkinnableView> skinViews = getInstance().getSkinViews(observer);
        if (skinViews == null) {
            return null;
        }
        for (SkinnableView skinnableView : skinViews) {
            if (skinnableView.getView() == view) {
                return skinnableView;
            }
        }
        return null;
    }

    Context context;

    SkinContext currentSkin;

    SkinResourceManager skinCache;

    /**
     * Set true only after a skin package loads successfully. init sets it false for the default
     * skin, and switchToDefaultSkin leaves it unchanged.
     */
    AtomicBoolean loaded = null;

    private AtomicBoolean cleanupPending = null;

    /**
     * Keyed by observer. removeObserver drops both the observer and its entry here.
     */
    private Map<ShareListener, List<SkinnableView>> viewsByObserver = new HashMap<ShareListener, List<SkinnableView>>();

    private List<ShareListener> observers = new ArrayList<ShareListener>();

    public List<SkinnableView> getSkinViews(ShareListener observer) {
        return viewsByObserver.get(observer);
    }

    /**
     * Stores the application context rather than the caller's, so the singleton does not hold on
     * to an activity.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        int currentSkinVersion = SkinConfig.getSkinVersionUsing();
        String currentSkinPackagePath = null;
        String currentSkinPackageName = null;
        String currentSkinName = SkinConfig.getSkinName();
        // A saved beach skin older than version 8 is redirected to the version 8 package path and
        // package name, whatever SkinConfig had stored.
        if (TextUtils.equals(currentSkinName, "beach") && currentSkinVersion < 8) {
            String skinFilePath = SkinConfig.buildSkinFilePath("http://download.skins.example/apk_downloads/appskins/beach_new_v8.apk", "beach");
            currentSkinPackagePath = skinFilePath;
            currentSkinName = "beach";
            currentSkinPackageName = "com.obtezo.zuoyeshenqi.afanti.skinapk";
            currentSkinVersion = 8;
        } else {
            currentSkinPackagePath = SkinConfig.getSkinPackagePath();
            currentSkinPackageName = SkinConfig.getSkinPackageName();
        }
        // The bundled package file is checked, and copied if needed, on every init, whichever skin
        // is active.
        prepareSkinFile(SkinConfig.buildSkinFilePath("http://download.skins.example/apk_downloads/appskins/beach_new_v8.apk", "beach"));
        // Falls back to the app's own resources when no package path or name is saved or the saved
        // skin is normal. Setup then ends synchronously with loaded false.
        if (TextUtils.isEmpty(currentSkinPackagePath) || TextUtils.isEmpty(currentSkinPackageName) || TextUtils.equals(currentSkinName, NORMAL_SKIN_NAME)) {
            loaded.set(false);
            SkinContext defaultSkinContext = new SkinContext(NORMAL_SKIN_NAME, PACKAGE_NAME, null, DEFAULT_SKIN_TYPE);
            Resources contextResources = this.context.getResources();
            defaultSkinContext.setResources(contextResources);
            currentSkin = defaultSkinContext;
            return;
        }
        // Otherwise the saved package loads asynchronously, and ManagerLoadListener sets loaded or
        // reverts to the default skin on failure.
        SkinContext skinContext = new SkinContext(currentSkinName, currentSkinPackageName, new File(currentSkinPackagePath), currentSkinVersion);
        loadSkin(skinContext, new ManagerLoadListener(this));
    }


    /**
     * Synchronously installs the app's own resources as the current skin, rebuilds the cache,
     * saves the normal settings and notifies observers. The listener is optional.
     */
    public void switchToDefaultSkin(SkinLoadListener listener) {
        if (listener != null) {
            listener.onSkinLoadStart();
        }
        currentSkin = new SkinContext(NORMAL_SKIN_NAME, PACKAGE_NAME,null,DEFAULT_SKIN_TYPE);
        currentSkin.setResources(context.getResources());
        skinCache = new SkinResourceManager(currentSkin);
        resetSkinSettings();
        notifyObservers();
        if (listener != null) {
            listener.onSkinLoadSuccess();
        }
    }

    public void putSkinViews(ShareListener observer, List<SkinnableView> skinViews) {
        viewsByObserver.put(observer, skinViews);
    }

    public void saveSkinInfo(SkinContext skinContext) {
        if (skinContext == null) {
            Logger.verbose(TAG, "save Skin Info, skin is null.");
            return;
        }
        SkinConfig.saveSkinPackagePath(skinContext.getFile());
        SkinConfig.saveSkinPackageName(skinContext.getPackageName());
        SkinConfig.saveSkinName(skinContext.getSkinName());
        SkinConfig.saveSkinVersionUsing(skinContext.getVersion());
    }

    public void loadSkin(SkinContext skinContext, SkinLoadListener listener) {
        // Rejects a null context, an empty package name or a missing file before any state
        // changes, reporting the failure only to the listener.
        if (skinContext == null || TextUtils.isEmpty(skinContext.getPackageName()) || skinContext.getFile() == null || !skinContext.getFile().exists()) {
            if (listener != null) {
                listener.onSkinLoadFailed();
            }
            return;
        }
        // Switching to the default first resets the saved settings and notifies observers.
        // currentSkin is then replaced by the pending skin, whose resources stay null until the
        // task finishes.
        switchToDefaultSkin(null);
        currentSkin = skinContext;
        new SkinLoadTask(this, listener).execute(skinContext.getFile().getAbsolutePath());
    }


    /**
     * Writes only the path, package name and skin name. The stored version is left as it was.
     */
    public void saveSkinPrefs(final String skinPackagePath, final String skinPackageName, final String skinName) {
        SkinConfig.saveSkinPackagePath(skinPackagePath);
        SkinConfig.saveSkinPackageName(skinPackageName);
        SkinConfig.saveSkinName(skinName);
    }

    /**
     * Deletes stale files for each listed skin. A file is kept if its name matches the PathUtil
     * file name of the skin URL plus an underscore and the skin name, the bundled beach package
     * name built the same way, or the current skin's file name.
     */
    @CleanupMarker
    public void cleanupOldSkins(List<SkinInfo> skins) {
        if (skins == null || skins.isEmpty() || !cleanupPending.get()) {
            return;
        }
        for (SkinInfo skinInfo : skins) {
            List<File> skinFiles = SkinConfig.listSkinFiles(skinInfo.getSkinName());
            if (skinFiles == null || skinFiles.isEmpty()) {
                continue;
            }
            for (File file : skinFiles) {
                if (TextUtils.equals(file.getName(), PathUtil.getFileName(skinInfo.getUrl()) + "_" + skinInfo.getSkinName())
                        || TextUtils.equals(file.getName(), PathUtil.getFileName("http://download.skins.example/apk_downloads/appskins/beach_new_v8.apk") + "_beach")
                        || TextUtils.equals(file.getName(), getCurrentSkin() != null && getCurrentSkin().getFile() != null ? getCurrentSkin().getFile().getName() : "")) {
                    continue;
                }
                file.delete();
            }
        }
        // Cleared only after a non-empty list has been processed, so an early null or empty call
        // does not use up the single pass.
        cleanupPending.set(false);
    }


    public void notifyObservers() {
        for (ShareListener observer : observers) {
            observer.onSkinChanged();
        }
    }


    public void addObserver(ShareListener observer) {
        observers.add(observer);
    }

    public SkinContext getCurrentSkin() {
        return currentSkin;
    }


    /**
     * Also drops the observer's stored views so they are not kept after the observer leaves.
     */
    public void removeObserver(ShareListener observer) {
        observers.remove(observer);
        viewsByObserver.remove(observer);
    }

    /**
     * Reuses the cached helper only while it was built for the same SkinContext object, and
     * otherwise builds a new one if the current skin has resources. Returns null while a package
     * is still loading, since currentSkin has no resources yet.
     */
    @RetainedMember
    public SkinResourceManager getSkinHelper() {
        if (skinCache != null && skinCache.getSkinContext() == currentSkin) {
            return skinCache;
        }
        if (currentSkin == null || currentSkin.getResources() == null) {
            return null;
        }
        skinCache = new SkinResourceManager(currentSkin);
        return skinCache;
    }


    /**
     * Reapplies every stored attribute to every view of the observer, and does nothing if none are
     * registered.
     */
    public void applySkinViews(ShareListener observer) {
        List<SkinnableView> skinnableViews = getSkinViews(observer);
        if (skinnableViews != null) {
            for (SkinnableView skinnableView : skinnableViews) {
                skinnableView.applyAll();
            }
        }
    }

    public boolean isSkinLoaded() {
        return loaded.get();
    }
}
