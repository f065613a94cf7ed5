/*
 * Decides whether the splash screen shows cached promotional images, and supplies related
 * settings, all read from PrefsManager. showLoadingPage loads three images through
 * loadCachedBitmap, each found by a stored file name and checked against a stored byte length, and
 * fills the given views only when all three decode. Otherwise it falls back to a stored
 * "last_showing" value and the user type. getLoadingTime and getLoadingActivityInfo read a display
 * duration and an activity description from the same preferences.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

public class LoadingPageHelper {

    /**
     * Preference keys; KEY_SHOW_LOADING gates the cached images, and KEY_LAST_SHOWING is the same
     * key that showLoadingPage writes as a literal.
     */
    public static final String KEY_LENGTH = "loading_length";
    public static final String KEY_NAME =  "loading_name";
    public static final String KEY_SHOW_LOADING = "show_loading";
    public static final String KEY_LAST_SHOWING = "last_showing";
    public static final String KEY_TIME_FIRST = "loading_time_first";
    public static final String KEY_TIME_NEXT = "loading_time_next";
    public static final String KEY_IS_FIRST_SHOW = "loading_is_first_show";

    public static final String KEY_ACTIVITY_INFO = "loading_activity_info";

    private static LoadingPageHelper instance;

    /**
     * Creates the shared instance lazily on the first call; the constructor stays public, so other
     * instances can still be made.
     */
    public static LoadingPageHelper getInstance() {
        if (instance == null) {
            instance = new LoadingPageHelper();
        }
        return instance;
    }

    public LoadingPageHelper() {
    }

    private void initLoadingViews(LinearLayout background, ImageView ad, ImageView adBg, LinearLayout bottom,
            ImageView brand) {
    }

    private boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Returns null unless the preference under key names a file that exists and whose size equals
     * the length stored under lengthKey. With no stored length, the default 0 matches only an
     * empty file, so a file of any other size is skipped.
     */
    public Bitmap loadCachedBitmap(String key, String lengthKey) {
        String name = PrefsManager.getInstance().getString(key, "");
        String loadingPagePath = FileUtils2.getImagePath(name);
        Logger.debug("LoadingPageUtil", "iamgeName " + name + " loadingPagePath " + loadingPagePath);
        File loadingPage = null;
        if (!TextUtils.isEmpty(loadingPagePath)) {
            loadingPage = new File(loadingPagePath);
        }
        Bitmap defaultLoadBit = null;
        if (loadingPage != null && loadingPage.exists()
                && loadingPage.length() == PrefsManager.getInstance().getLong(lengthKey, 0L)) {
            Logger.debug("LoadingPageUtil", "Path " + loadingPage.getAbsolutePath());
            defaultLoadBit = BitmapUtil.loadDefaultFile(loadingPage.getAbsolutePath());
        }
        return defaultLoadBit;
    }

    public boolean showLoadingPage(
            LinearLayout root,
            LinearLayout background,
            ImageView ad,
            ImageView ad_bg,
            LinearLayout bottom,
            ImageView brand) {
        // Becomes true only when all three images were applied to the views.
        boolean isSpalshPage = false;
        boolean needShow = PrefsManager.getInstance().getBoolean(
                KEY_SHOW_LOADING, false);
        Logger.debug("LoadingPageUtil", "need show " + needShow);
        if (needShow) {
            Bitmap ad_bg_bit = loadCachedBitmap("SP_LOADINGPAGE_ADBG",
                    "SP_LOADINGPAGE_ADBG_LENGTH");
            Bitmap ad_bit = loadCachedBitmap("SP_LOADINGPAGE_AD",
                    "SP_LOADINGPAGE_AD_LENGTH");
            Bitmap brand_bit = loadCachedBitmap("SP_LOADINGPAGE_BRAND",
                    "SP_LOADINGPAGE_BRAND_LENGTH");
            // If any one image is missing or recycled, all three are dropped, so the screen never
            // shows a partial set.
            if (isValidBitmap(ad_bg_bit) && isValidBitmap(ad_bit) && isValidBitmap(brand_bit)) {
                background.setBackgroundDrawable(new BitmapDrawable(ad_bg_bit));
                ad.setImageBitmap(ad_bit);
                brand.setImageBitmap(brand_bit);
                Logger.debug("LoadingPageUtil", "bitmap set success.");
                isSpalshPage = true;
            } else {
                String lastShowingName = "last_showing";
                // The stored value defaults to 3. A 3 is written back unchanged. Any other value
                // leads to the user-type check and is then overwritten with 2, so once the value
                // leaves 3 it stays 2 on later calls.
                int i = PrefsManager.getInstance().getInt(lastShowingName, 3);
                if (i == 3) {
                    PrefsManager.getInstance().setInt(lastShowingName, 3).commit();
                } else {
                    int userType = PrefsManager.getInstance().getInt("USER_TYPE", 10);
                    // Only user types 16 and 26 get the alternate ad_bg image. In this branch the
                    // background and bottom bars are also hidden, which the branch with showing
                    // turned off does not do.
                    if (userType == 16 || userType == 26) {
                        ad_bg.setImageResource(2130837895);
                        background.setVisibility(View.GONE);
                        bottom.setVisibility(View.GONE);
                    }
                    PrefsManager.getInstance().setInt(lastShowingName, 2).commit();
                }
            }
        } else {
            String lastShowingName = "last_showing";
            int i = PrefsManager.getInstance().getInt(lastShowingName, 3);
            if (i == 3) {
                PrefsManager.getInstance().setInt(lastShowingName, 3).commit();
            } else {
                int userType = PrefsManager.getInstance().getInt("USER_TYPE", 10);
                if (userType == 16 || userType == 26) {
                    ad_bg.setImageResource(2130837895);
                }
                PrefsManager.getInstance().setInt(lastShowingName, 2).commit();
            }
        }
        return isSpalshPage;
    }

    public long getLoadingTime() {
        // The flag defaults to true and is written false on the first read. That call returns
        // KEY_TIME_FIRST, and later calls return KEY_TIME_NEXT; both default to 0.
        boolean isFirstShow = PrefsManager.getInstance().getBoolean(KEY_IS_FIRST_SHOW, true);
        long time = 0;
        if (isFirstShow) {
            PrefsManager.getInstance().setBoolean(KEY_IS_FIRST_SHOW, false).commit();
            time = PrefsManager.getInstance().getLong(KEY_TIME_FIRST, 0L);
        } else {
            time = PrefsManager.getInstance().getLong(KEY_TIME_NEXT, 0L);
        }
        return time;
    }

    public ActivityInfo getLoadingActivityInfo() {
        ActivityInfo activityInfo = new ActivityInfo();
        // Returns the parsed info only when parseJson reports success, otherwise null.
        return activityInfo.parseJson(PrefsManager.getInstance().getString(KEY_ACTIVITY_INFO, "")) ? activityInfo : null;
    }
}
