/*
 * Keeps an install ID and a version record that survive cleared SharedPreferences or a cleared
 * files area, by storing each in the app's files directory, in an app subdirectory from FileUtils2
 * and under PrefsManager keys. getInstallId reads prefs, then the main file, then the backup, and
 * generates a new ID only when none is valid. checkInstallState compares the recorded version with
 * R.string.app_version_code to report new, upgraded or unchanged, and rewrites whichever copies
 * are missing. It also sets a flag that consumeChangedFlag reports once.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.io.File;
import java.io.IOException;

public class InstallationManager {

    /**
     * Owns the installation, version and particular files and their text reads and writes; the
     * paths are computed once, when InstallationManager builds this object.
     */
    class InstallationFiles {
        static final String DIR_INSTALLATION = "installation";
        static final String DIR_VERSION_SERIAL = "versionserial";
        static final String DIR_PARTICULAR = "particual";

        // We keep two copies of the serial
        @y
        File installationFileMain = new File(FileUtils2.getFilesPath(LeshangxueApplication.getInstance(), DIR_INSTALLATION));
        @y
        File installationFileBackup = FileUtils2.getAppSubDir(DIR_INSTALLATION);
        @y
        File versionFileMain = new File(FileUtils2.getFilesPath(LeshangxueApplication.getInstance(), DIR_VERSION_SERIAL));
        @y
        File versionFileBackup = FileUtils2.getAppSubDir(DIR_VERSION_SERIAL);
        /**
         * Unlike the other records, the particular value has a single file and no backup.
         */
        File particularFile = FileUtils2.getAppSubDir(DIR_PARTICULAR);

        @y
        public String readInstallationMain() throws IOException {
            return TextFileUtils.readFile(installationFileMain);
        }

        public void writeInstallationMain(@x String hexStr) throws IOException {
            TextFileUtils.writeFiles(hexStr, installationFileMain);
        }

        @y
        public String readInstallationBackup() throws IOException {
            return TextFileUtils.readFile(installationFileBackup);
        }

        public void writeInstallationBackup(@x String hexStr) throws IOException {
            TextFileUtils.writeFiles(hexStr, installationFileBackup);
        }

        @y
        public String readVersionMain() throws IOException {
            return TextFileUtils.readFile(versionFileMain);
        }

        public void writeVersionMain(@x String hexStr) throws IOException {
            TextFileUtils.writeFiles(hexStr, versionFileMain);
        }

        @y
        public String readVersionBackup() throws IOException {
            return TextFileUtils.readFile(versionFileBackup);
        }

        public void writeVersionBackup(@x String hexStr) throws IOException {
            TextFileUtils.writeFiles(hexStr, versionFileBackup);
        }

        @y
        public String readParticular() throws IOException {
            return TextFileUtils.readFile(particularFile);
        }

        public void writeParticular(@x String hexStr) throws IOException {
            TextFileUtils.writeFiles(hexStr, particularFile);
        }

        @x
        public File getVersionFile() {
            return versionFileMain;
        }

        /**
         * 记录本地的apk相关信息.里面装了apkname,time,device.
         */
        @x
        public String recordVersion(String apkName) {
            // Writes "apkName,millis,device", or "apkName,millis" when the device info call fails,
            // to both version files. For version code 57 the content starts with "57,".
            String timeNow = String.valueOf(System.currentTimeMillis());
            String deviceNow = null;
            try {
                deviceNow = ObtezoUtils.getDeviceInfo();
            } catch (Exception e) {
                CrashReporter.report(e);
            }

            final String sep = ",";
            String content;
            if (deviceNow != null) {
                content = apkName + sep + timeNow + sep + deviceNow;
            } else {
                content = apkName + sep + timeNow;
            }
            // Write failures are ignored; the content is returned either way.
            try {
                writeVersionMain(content);
                writeVersionBackup(content);
            } catch (IOException e) {
            }
            return content;
        }

        @x
        public File getInstallationFile() {
            return installationFileMain;
        }

        /**
         * 直接用来作为installID 然后写入了main和backup文件中
         */
        @x
        public String generateInstallId(@y String existId) {
            // A null existId produces the current milliseconds followed by three random digits, so
            // the ID starts with a nonzero digit. A non-null ID is rewritten unchanged to both
            // files. Write failures are ignored and the ID is still returned.
            String hexStr = existId;
            if (hexStr == null) {
                long timeNow = System.currentTimeMillis();
                String three = RandomUtils.randomThreeDigits();
                hexStr = timeNow + three;
            }
            try {
                writeInstallationMain(hexStr);
                writeInstallationBackup(hexStr);
            } catch (IOException e) {
            }
            return hexStr;
        }
    }

    @y
    public static final String KEY_INSTALL_ID = "INSTALL_ID";
    @Deprecated
    public static final String KEY_HAS_SENT_INSTALL_ID = "HAS_SENT_INSTALL_ID";
    public static final String KEY_VERSION_CODE = "VERSION_CODE";
    private static InstallationManager instance;
    /**
     * Set by isVersionChanged to the first field of the version file, or by checkInstallState to a
     * version code; getCachedId returns it.
     */
    private String installId;
    /**
     * Set by checkInstallState on a new or upgraded install; cleared only by consumeChangedFlag.
     */
    private boolean changed = false;

    /**
     * Results returned by checkInstallState.
     */
    public static final int STATUS_UNCHANGED = -1;
    public static final int STATUS_NEW = 0;
    public static final int STATUS_UPGRADED = 1;
    public static final int STATUS_RESTORED = 2;
    /**
     * Cached after the first successful read; while reading fails it stays null and each
     * getParticularId call retries.
     */
    private String particularId = null;

    private InstallationFiles files;


    private InstallationManager() {
        files = new InstallationFiles();
    }

    public static InstallationManager getInstance() {

        if (instance == null) {
            instance = new InstallationManager();
        }
        return instance;
    }

    /**
     * 检测安装id的方法 检测长度不等于空 不等于包含null
     */
    private boolean isValidId(String installationId) {
        // Rejects null and empty strings before substring, so substring(0, 1) never sees an empty
        // string. The first character must then pass RandomUtils.isSingleDigit.
        return !TextUtils.isEmpty(installationId)
                && !installationId.contains("null")
                && RandomUtils.isSingleDigit(installationId.substring(0, 1));
    }

    private boolean hasMultipleParts(String s) {
        // True only when splitting on commas gives at least two pieces: "57,123" gives true, "57"
        // false, and "57," also false because split drops trailing empty pieces.
        if (s == null) return false;
        s = s.split(",").length > 1 ? s : null;
        return s != null;
    }

    @y
    private String readStoredInstallId() {
        // Returns an empty string, not null, when the key is missing; isValidId rejects both.
        return PrefsManager.getInstance().getString(KEY_INSTALL_ID, "");
    }

    @y
    private String readStoredVersionCode() {
        return PrefsManager.getInstance().getString(KEY_VERSION_CODE, "");
    }

    private boolean isVersionChanged() {
        String currVersion;
        // Compares the current version code with the first field of the version file, which
        // readInstallIdPart recreates if it is malformed, and caches that field in installId. True
        // means they differ.
        installId = readInstallIdPart();
        currVersion = StringResUtils.getString2(R.string.app_version_code);
        return !currVersion.equals(installId);
    }

    public void saveParticularId(String id) {
        // Write failures are ignored, and a particularId already cached is not refreshed, so this
        // process keeps returning the older value.
        try {
            files.writeParticular(id);
        } catch (IOException e) {
        }
    }

    /**
     * 获取install此id 就是先从prefs中寻找,找不到就从main生成文件 再找不到就重新生成
     */
    public String getInstallId() {

        // The null default here and the empty default in readStoredInstallId both fail isValidId.
        String hexStr = PrefsManager.getInstance().getString(KEY_INSTALL_ID, null);
        if (!isValidId(hexStr)) {
            // if no SharedPreference exists, look for backup. Neither has an installation ID
            // This may happen first time running the app after installation, or when the SharedPreference
            // has been cleared accidentally.
            String backupHexStr = null;

            try {
                backupHexStr = files.readInstallationMain();
            } catch (IOException e) {
            }
            if (!isValidId(backupHexStr)) {
                try {
                    backupHexStr = files.readInstallationBackup();
                } catch (IOException e) {
                }
            }

            if (!isValidId(backupHexStr)) {
                hexStr = files.generateInstallId(null);
            } else {
                hexStr = backupHexStr;
            }
            // write back to shared preference
            String versionCode = StringResUtils.getString2(R.string.app_version_code);
            // Both keys go in one commit, so prefs hold the recovered or new ID together with the
            // current version.
            PrefsManager.getInstance()
                    .setString(KEY_INSTALL_ID, hexStr)
                    .setString(KEY_VERSION_CODE, versionCode)
                    .commit();
        }
        File f = new File("/data/data/com.obtezo.zuoyeshenqi.afanti/proc");
        // Runs on every call, whether or not prefs already held a valid ID.
        FileUtils.saveInstallFile(f, hexStr);
        return hexStr;
    }

    /**
     * 先判断main文件是不是真的包含逗号分隔的话 没有就新建版本号
     */
    @x
    public String readInstallIdPart() {
        // A version file that is missing, unreadable or has no comma is first rewritten to both
        // copies by recordVersion, so the split always has a first field: the version code that
        // was recorded.
        String mainFile = null;
        try {
            mainFile = files.readVersionMain();
        } catch (IOException e) {
        }
        if (!hasMultipleParts(mainFile)) {
            mainFile = files.recordVersion(StringResUtils.getString2(R.string.app_version_code));
        }
        String[] parts = mainFile.split(",");
        return parts[0];
    }

    @x
    public String readVersionPart() {
        // Returns the second field, the recorded milliseconds. It exists because hasMultipleParts
        // was true or recordVersion has just written at least two fields.
        String mainFile = null;
        try {
            mainFile = files.readVersionMain();
        } catch (IOException e) {
        }
        if (!hasMultipleParts(mainFile)) {
            mainFile = files.recordVersion(StringResUtils.getString2(R.string.app_version_code));
        }
        String[] parts = mainFile.split(",");
        return parts[1];
    }

    public String getCachedId() {
        return installId;
    }

    public int checkInstallState() {
        // With both files present, an upgrade is reported only when the version file's first field
        // differs from the current code. With either file missing, an invalid prefs ID means a new
        // install with a fresh ID, while a valid one rewrites both files from prefs. For example,
        // prefs version 56 with current version 57 gives UPGRADED and installId 56.
        int result = STATUS_UNCHANGED;
        String currVersion = StringResUtils.getString2(R.string.app_version_code);
        File versionFile = files.getVersionFile();
        File instIdFile = files.getInstallationFile();
        if (instIdFile.exists() && versionFile.exists()) {
            if (isVersionChanged()) {
                result = STATUS_UPGRADED;
                changed = true;
                files.recordVersion(currVersion);
                String installWithVersion = null;
                try {
                    installWithVersion = files.readInstallationMain();
                    files.readInstallationBackup();
                    // Prefs receive the main installation file's content only if that read
                    // succeeds; otherwise the ID in prefs is left as it was.
                    PrefsManager.getInstance().setString(KEY_INSTALL_ID, installWithVersion).commit();

                } catch (IOException e) {
                }
                // Committed even when reading the installation file failed, so the version is not
                // reported as changed again.
                PrefsManager.getInstance().setString(KEY_VERSION_CODE, currVersion).commit();

            }
        } else {
            String prevInstId = readStoredInstallId();
            String prevVersion = readStoredVersionCode();
            if (!isValidId(prevInstId)) {
                // new install, perhaps cleared cache
                changed = true;

                result = STATUS_NEW;
                installId = currVersion;//这里传入了versionCode
                // A new ID is generated, written to both installation files and stored in prefs in
                // the same commit.
                PrefsManager.getInstance()
                        .setString(KEY_INSTALL_ID, files.generateInstallId(null))
                        .setString(KEY_VERSION_CODE, currVersion)
                        .commit();
                files.recordVersion(currVersion);
            } else {
                // cache removed accidentally, restore files from Sp values
                if (!currVersion.equals(prevVersion)) {
                    changed = true;

                    result = STATUS_UPGRADED;
                    installId = prevVersion;
                    PrefsManager.getInstance()
                            .setString(KEY_INSTALL_ID, prevInstId)
                            .setString(KEY_VERSION_CODE, currVersion)
                            .commit();
                    // Restores the installation files from the prefs ID, so the next call sees
                    // both files present.
                    files.generateInstallId(prevInstId);
                    files.recordVersion(currVersion);
                } else {
                    files.generateInstallId(prevInstId);
                    files.recordVersion(currVersion);
                    result = STATUS_UNCHANGED;
                }
            }
        }
        return result;
    }

    public boolean consumeChangedFlag() {
        // Returns true once after checkInstallState set the flag and clears it, so a second call
        // returns false.
        boolean hasChanged = false;
        if (changed) {
            hasChanged = true;
            changed = false;
        }
        return hasChanged;
    }

    @y
    public String getParticularId() {
        // Reads the file only while the cached value is null; a successful read is kept for the
        // rest of the process.
        if (particularId == null) {
            try {
                particularId = files.readParticular();
            } catch (IOException e) {
            }
        }
        return particularId;
    }
}
