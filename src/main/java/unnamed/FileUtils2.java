/*
 * Builds and creates the app's storage locations. These are a folder named afanti on external
 * storage with app and skrepo folders under it, plus image, cache, diagnosis and download folders
 * under a storage dir that falls back to internal files when external storage is not mounted. Path
 * methods return null instead of throwing when storage is unavailable or a folder cannot be made.
 * Stream copy helpers write a source to a destination file, creating its parent folders, and
 * report success as a boolean.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类
 */
public class FileUtils2 {

    /**
     * Folder names joined onto the storage roots; for example, with external storage at /sdcard
     * the repo folder is /sdcard/afanti/skrepo.
     */
    private static final String ROOT_DIR_NAME = "afanti";
    private static final String APP_DIR_NAME = "app";
    private static final String REPO_DIR_NAME = "skrepo";
    private static final String DIAGNOSIS_DIR_NAME = "diagnosis";
    private static final String IMAGE_DIR_NAME = "image";
    private static final String CACHE_DIR_NAME = "cache";
    private static final String DOWNLOAD_DIR_NAME = "download";

    /**
     * 外部存储root目录
     */
    public static @MaybeNull
    File getAppRootDir() {
        File dir = getExternalRootDir();
        // Null when storage is not mounted or the afanti folder cannot be created.
        return dir != null ? ensureDir(dir, null) : null;
    }

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * 确保目录存在
     */
    private static @MaybeNull
    File ensureDir(@NeverNull File parent, @MaybeNull String name) {
        // Uses mkdir, which creates one level only, so the parent's own parent must already exist.
        // When a name is given, the child File is returned without being created.
        File subDir = null;
        if (!parent.exists()) {
            if (!parent.mkdir()) {
                return null;
            }
        }

        if (name != null) {
            subDir = new File(parent, name);
            return subDir;
        }

        return parent;
    }

    /**
     * app根目录下子目录
     */
    public static @MaybeNull
    File getAppSubDir(@MaybeNull String name) {
        File parent = getAppRootDir();
        File subDir = null;
        if (parent != null) {
            // Creates afanti/app if needed. A null name returns that folder; otherwise it returns
            // the named child inside it, which is not created.
            subDir = new File(parent.getAbsolutePath() + File.separator + APP_DIR_NAME);
            return ensureDir(subDir, name);
        }

        return null;
    }

    public static String getFilesPath(Context context, String fileName) {
        // Joins with "/" under internal files; the file itself is neither checked nor created.
        String path = context.getFilesDir().getAbsolutePath() + "/" + fileName;
        return path;
    }

    /**
     * Overwrites desFile. Returns false when the source is null or missing, when desFile is null,
     * or when any read or write fails; the finally block closes both streams in every case.
     */
    public static boolean copyFile(File srcFile, File desFile) {
        boolean result = false;
        if (srcFile != null && srcFile.exists() && desFile != null) {
            if (!desFile.getParentFile().exists()) {
                desFile.getParentFile().mkdirs();
            }

            FileInputStream fis = null;
            FileOutputStream fos = null;

            try {
                fis = new FileInputStream(srcFile);
                fos = new FileOutputStream(desFile);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }

                fos.flush();
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return result;
    }

    /**
     * Takes ownership of in: it is closed here whether or not the copy succeeds.
     */
    public static boolean writeStreamToFile(InputStream in, File desFile) {
        boolean result = false;
        if (in == null || desFile == null) {
            return false;
        }

        if (!desFile.getParentFile().exists()) {
            desFile.getParentFile().mkdirs();
        }

        byte[] buffer = new byte[1024];
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(desFile);
            int len;
            while ((len = in.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            fos.flush();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 资源库根目录
     */
    public static @MaybeNull
    File getRepoRootDir() {
        // Because ensureDir makes one level only, this succeeds only once afanti exists, for
        // example after getAppRootDir has run; otherwise it is null.
        File dir = getExternalRepoDir();
        return dir != null ? ensureDir(dir, null) : null;
    }

    public static void deleteFile(String docNetPath) {
        // Null or empty paths are ignored, a failed delete is not reported, and exceptions are
        // only logged.
        if (!TextUtils.isEmpty(docNetPath)) {
            try {
                File path = new File(docNetPath);
                if (path.exists()) {
                    path.delete();
                }
            } catch (Exception e) {
                Logger.verbose("FileUtils", "deleteFile, error: " + e.toString());
            }
        }
    }
    /**
     * 拼装文件全路径
     */
    public static String getAppFilePath(String fileName){
        return FileUtils2.getFilesPath(LeshangxueApplication.getInstance(), fileName);
    }

    public static boolean isExternalStorageMounted() {
        // A read-only mount reports MEDIA_MOUNTED_READ_ONLY and so counts as unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static @MaybeNull
    File getExternalRootDir() {
        File root = null;
        if (isExternalStorageMounted()) {
            root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ROOT_DIR_NAME);
        }

        return root;
    }

    /**
     * 存储目录: 外部存储root目录, 外部存储不可用时为内部files目录
     * (与 getExternalFilePath / getAppFilePath 拼出的路径一致)
     */
    public static @MaybeNull
    String getStorageDir(Context context) {
        // Goes through getAppRootDir, which also creates afanti when it can.
        File dir = getAppRootDir();
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir != null ? dir.getAbsolutePath() : null;
    }

    public static @MaybeNull
    String getStorageDir() {
        return getStorageDir(LeshangxueApplication.getInstance());
    }

    /**
     * 外部存储root目录下的文件路径, 外部存储不可用时为null
     */
    public static @MaybeNull
    String getExternalFilePath(String fileName) {
        File dir = getAppRootDir();
        return dir != null ? dir.getAbsolutePath() + File.separator + fileName : null;
    }

    /**
     * 存储目录下的子目录, 不存在时创建
     */
    private static @MaybeNull
    String getStorageSubDir(Context context, String name) {
        // Example: with external storage at /sdcard and name image, this returns
        // /sdcard/afanti/image with no trailing separator. Without external storage, it is the
        // same name under the internal files dir.
        String root = getStorageDir(context);
        if (root == null) {
            return null;
        }
        File dir = new File(root, name);
        // Another thread may make the folder meanwhile (the splash's three image downloads): only a folder still
        // missing after mkdirs() is a failure.
        if (!dir.mkdirs() && !dir.isDirectory()) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    /**
     * 图片目录
     */
    public static @MaybeNull
    String getImageDir(Context context) {
        return getStorageSubDir(context, IMAGE_DIR_NAME);
    }

    public static @MaybeNull
    String getImagePath(String fileName) {
        // Null when the image folder cannot be made; the file itself is not checked.
        String dir = getImageDir(LeshangxueApplication.getInstance());
        return dir != null ? dir + File.separator + fileName : null;
    }

    /**
     * 缓存目录
     */
    public static @MaybeNull
    String getCacheDirPath(Context context) {
        return getStorageSubDir(context, CACHE_DIR_NAME);
    }

    /**
     * 统计文件目录
     */
    public static @MaybeNull
    String getAnalyticsDir(String name) {
        String dir = getStorageSubDir(LeshangxueApplication.getInstance(), DIAGNOSIS_DIR_NAME);
        // Returns the path of a file called name inside the diagnosis folder; only the folder is
        // created.
        return dir != null ? dir + File.separator + name : null;
    }

    /**
     * 安装包下载目录, 以分隔符结尾
     */
    public static @MaybeNull
    String getDownloadDir() {
        String dir = getStorageSubDir(LeshangxueApplication.getInstance(), DOWNLOAD_DIR_NAME);
        return dir != null ? dir + File.separator : null;
    }

    /**
     * 系统下载管理器的公共下载目录, 外部存储不可用时为null
     */
    public static @MaybeNull
    String getStorageRoot() {
        // The public Downloads folder is not created here; only its path is returned.
        return isExternalStorageMounted()
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                : null;
    }

    public static @MaybeNull
    String getFilePathByName(String fileName) {
        String root = getStorageRoot();
        return root != null ? root + File.separator + fileName : null;
    }

    private static @MaybeNull
    File getExternalRepoDir() {
        File dir = null;
        if (isExternalStorageMounted() && getExternalRootDir() != null) {
            // Returns afanti/skrepo as a path only; getRepoRootDir is what creates it.
            dir = new File(getExternalRootDir().getAbsolutePath() + File.separator + REPO_DIR_NAME);
        }

        return dir;
    }

}
