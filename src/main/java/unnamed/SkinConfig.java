/*
 * Keeps the current skin's settings in the PrefsManager store: package name, package file path,
 * skin name, version in use, and whether the skin is charged. Each getter falls back to a default
 * when nothing is saved, and each save or clear commits at once. File helpers look in the repo
 * root directory for skin files by name and build the path a skin file would take there.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SkinConfig {
    public static final String EMPTY_STRING = "";

    public static final long DEFAULT_LONG = 0L;

    public static final int DEFAULT_INT = 0;

    /**
     * Private keys; the getters and setters below are the only access this class gives to these
     * settings.
     */
    private static final String KEY_SKIN_PACKAGE_NAME = "SKIN_PACKAGE_NAME";

    /**
     * Returned by getSkinPackageName until a name is saved, and again after it is cleared.
     */
    public static final String DEFAULT_SKIN_PACKAGE = "com.obtezo.zuoyeshenqi.afanti.skinapk";

    private static final String KEY_SKIN_PACKAGE_PATH = "SKIN_PACKAGE_PATH";

    public static final String DEFAULT_SKIN_URL = "http://download.skins.example/apk_downloads/appskins/beach_new_v8.apk";

    public static final String DEFAULT_SKIN_NAME = "beach";

    public static final long DEFAULT_SKIN_SIZE = 1192244L;

    public static final int DEFAULT_SKIN_VERSION = 8;

    private static final String KEY_SKIN_NAME = "SKIN_NAME";

    private static final String KEY_SKIN_VERSION_USING = "SKIN_VERSION_USING";

    public static final String NORMAL_MODE = "normal";

    public static final String FALLBACK_SKIN_PACKAGE = "com.obtezo.zuoyeshenqi.afanti.skinapk";

    public static final String FALLBACK_SKIN_URL = "http://download.skins.example/apk_downloads/appskins/beach_new_v8.apk";

    public static final String FALLBACK_SKIN_NAME = "beach";

    public static final long FALLBACK_SKIN_SIZE = 1192244L;

    public static final int FALLBACK_SKIN_VERSION = 8;

    private static final String KEY_SKIN_IS_CHARGE = "SKIN_IS_CHARGE";

    public static final String LOCAL_HOST = "localhost";

    public static String getSkinPackageName() {
        return PrefsManager.getInstance().getString(KEY_SKIN_PACKAGE_NAME, DEFAULT_SKIN_PACKAGE);
    }

    /**
     * Joins the repo root path, the file name PathUtil takes from the url, an underscore and the
     * version; returns null when there is no repo root directory.
     */
    public static String buildSkinFilePath(String url, String version) {
        File rootDir = FileUtils2.getRepoRootDir();
        return rootDir == null ? null : rootDir.getAbsolutePath() + File.separator + PathUtil.getFileName(url) + "_" + version;
    }

    public static void saveSkinVersionUsing(int version) {
        PrefsManager.getInstance().setInt(KEY_SKIN_VERSION_USING, version).commit();
    }

    /**
     * A null File is ignored here, while the String overload below stores whatever it is given.
     */
    public static void saveSkinPackagePath(File skinPackagePath) {
        if (skinPackagePath != null) {
            PrefsManager.getInstance().setString(KEY_SKIN_PACKAGE_PATH, skinPackagePath.getAbsolutePath()).commit();
        }
    }

    public static void saveSkinPackageName(String skinPackageName) {
        PrefsManager.getInstance().setString(KEY_SKIN_PACKAGE_NAME, skinPackageName).commit();
    }

    public static void saveIsCharge(boolean isCharge) {
        PrefsManager.getInstance().setBoolean(KEY_SKIN_IS_CHARGE, isCharge).commit();
    }

    public static String getSkinPackagePath() {
        // The default path is built on every call, even when a path is saved, because Java
        // evaluates the argument first; it may be null when there is no repo root directory.
        return PrefsManager.getInstance().getString(KEY_SKIN_PACKAGE_PATH, buildSkinFilePath(DEFAULT_SKIN_URL, DEFAULT_SKIN_NAME));
    }

    public static void saveSkinPackagePath(String skinPackagePath) {
        PrefsManager.getInstance().setString(KEY_SKIN_PACKAGE_PATH, skinPackagePath).commit();
    }

    public static String getSkinName() {
        return PrefsManager.getInstance().getString(KEY_SKIN_NAME, DEFAULT_SKIN_NAME);
    }

    public static void saveSkinName(String skinName) {
        PrefsManager.getInstance().setString(KEY_SKIN_NAME, skinName).commit();
    }

    public static int getSkinVersionUsing() {
        // 0 when no version has been saved.
        return PrefsManager.getInstance().getInt(KEY_SKIN_VERSION_USING, DEFAULT_INT);
    }

    /**
     * Matches by substring, so any file whose name contains skinName counts; directories are
     * skipped, and a missing or unlistable root gives false.
     */
    public static boolean hasSkinFile(String skinName) {
        File rootDir = FileUtils2.getRepoRootDir();
        if (rootDir != null) {
            File[] files = rootDir.listFiles();
            if (files != null) {
                for (File skinFile : files) {
                    if (skinFile.isFile() && skinFile.getName().contains(skinName)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @MaybeNull
    public static List<File> listSkinFiles(String skinName) {
        // Stays null when the root is missing or cannot be listed, so callers can tell that case
        // apart from an empty list, which means no file matched.
        List<File> skinFiles = null;
        File rootDir = FileUtils2.getRepoRootDir();
        if (rootDir != null) {
            File[] files = rootDir.listFiles();
            if (files != null) {
                skinFiles = new ArrayList<>();

                for (File skinFile : files) {
                    if (skinFile.isFile() && skinFile.getName().contains(skinName)) {
                        skinFiles.add(skinFile);
                    }
                }
            }
        }

        return skinFiles;
    }

    public static boolean isCharge() {
        return PrefsManager.getInstance().getBoolean(KEY_SKIN_IS_CHARGE, false);
    }

    /**
     * After a clear, the matching getter returns its default again.
     */
    public static void clearSkinPackageName() {
        PrefsManager.getInstance().remove(KEY_SKIN_PACKAGE_NAME).commit();
    }

    public static void clearSkinPackagePath() {
        PrefsManager.getInstance().remove(KEY_SKIN_PACKAGE_PATH).commit();
    }

    public static void clearSkinName() {
        PrefsManager.getInstance().remove(KEY_SKIN_NAME).commit();
    }
}
