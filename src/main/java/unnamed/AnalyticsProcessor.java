/*
 * Decides, under one lock, whether buffered analytics events are appended to the per-user
 * preferences, flushed, or uploaded, and sends cached data through NetworkManager2. Callers hand
 * it the event list in uploadEvents, and the chosen outcome is reported as a StatusListener code
 * to a ListenerWrapper. The wrapper first lets handleStatus act, for example by persisting the
 * events, and then forwards the code to the caller's listener. Uploads take two forms: the prefs
 * XML file goes through EventUploader and files in the analytics directory through FileUploader,
 * with Volley listeners deleting files and clearing the uploading flag.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/*
 * Class used for caching device info and user information. The events is also
 * keeped within this class, but it can be uploaded or saved depending on network condition.
 */
public class AnalyticsProcessor
extends AnalyticsBase {
    /**
     * Character count of the stored EVENTS string above which uploadEvents starts an upload or a
     * flush instead of appending.
     */
    private static final int MAX_EVENTS_LENGTH = 1000;
    /**
     * Same list object the caller passed to uploadEvents, so STATUS_CLEAR_BUFFER reads the
     * caller's live buffer.
     */
    private ArrayList<String> eventList;
    /**
     * Guards all preference writes and upload decisions. Java monitors are reentrant, so
     * handleStatus running inside uploadEvents can take it again.
     */
    private final Object lock = new Object();
    private StatusListener listener;
    /**
     * Set when the prefs file upload starts and cleared by UploadSuccessListener or
     * UploadErrorListener, so a second prefs upload is not started while one is in flight.
     */
    boolean uploading;
    /**
     * Same values as the type codes EventUploader (1) and FileUploader (2) pass to
     * uploadStatisticFile.
     */
    public static final int MODE_SEND = 1;
    public static final int MODE_FILE = 2;

    /**
     * The AnalyticsBase constructor has already loaded the user ids, so device info lands in the
     * current user's preferences file.
     */
    private AnalyticsProcessor() {
        Object object = this.lock;
        synchronized (object) {
            this.writeDeviceInfo(DeviceInfo.getInstance());
        }
        this.uploading = false;
    }

    void notifyListener(int mode) {
        if (this.listener != null) {
            this.listener.onStatus(mode);
        }
    }

    /**
     * Only three codes act: 0 with a known user and a pending clear sends leftover files; -2 saves
     * the events; 3 may reset the preferences. Other codes, such as -1 from a failed upload, do
     * nothing here.
     */
    protected void handleStatus(int statusCode) {
        if (statusCode == StatusListener.STATUS_SUCCESS && !hasNoUser() && clearIfFlagged()) {
            uploadPendingFiles();
        } else if (statusCode == StatusListener.STATUS_CLEAR_BUFFER) {
            // Joins stored and new events with ";". Stored "a" and list [b, c] build "a;b;c;", the
            // last separator is dropped to give "a;b;c", and an empty result stores "".
            StringBuilder sb = new StringBuilder();
            String events = getCurrentPrefs().getString("EVENTS", "");
            SharedPreferences.Editor edit = getCurrentPrefs().edit();
            if (!TextUtils.isEmpty(events)) {
                sb.append(events);
                sb.append(";");
            }
            Iterator<String> it = this.eventList.iterator();
            while (it.hasNext()) {
                sb.append(it.next());
                sb.append(";");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            edit.putString("EVENTS", new String(sb)).apply();
        } else if (statusCode == StatusListener.STATUS_FLUSH) {
            // check for flushing
            resetIfInvalid();
        }
    }

    /**
     * Writes every DeviceInfo field under fixed keys with apply, so the disk write happens
     * asynchronously; callers hold the lock.
     */
    private void writeDeviceInfo(DeviceInfo deviceInfo) {
        SharedPreferences.Editor edit = getCurrentPrefs().edit();
        edit.putString("INSTALL_ID", deviceInfo.getInstallId());
        edit.putString("ANDROID_VERSION", deviceInfo.getAndroidVersion());
        edit.putString("BRAND", deviceInfo.getBrand());
        edit.putString("CHANNEL", deviceInfo.getChannel());
        edit.putString("MODEL", deviceInfo.getModel());
        edit.putString("MODEL_DISPLAY", deviceInfo.getModelDisplay());
        edit.putLong("TIMESTAP", deviceInfo.getTimestamp());
        edit.putString("VERSION", deviceInfo.getVersionName());
        edit.putInt("INTERNAL_VERSION", deviceInfo.getInternalVersion());
        double[] location = deviceInfo.getLocation();
        // Location is written only once one has been set.
        if (location != null && location.length > 0) {
            edit.putString("LATITUDE", "" + deviceInfo.getLocation()[0]);
            edit.putString("LONGITUDE", "" + deviceInfo.getLocation()[1]);
        }
        edit.apply();
    }

    /**
     * Null device info is ignored.
     */
    void saveDeviceInfo(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            Object object = this.lock;
            synchronized (object) {
                this.writeDeviceInfo(deviceInfo);
            }
        }
    }

    /**
     * Replaces the listener only when there is none or the current one has no delegate. Once a
     * caller's listener is installed it stays, and later arguments are ignored.
     */
    public void uploadEvents(ArrayList<String> arrayList, StatusListener statusListener) {
        this.eventList = arrayList;
        if (this.listener == null || !this.listener.hasDelegate()) {
            this.listener = new ListenerWrapper(statusListener);
        }
        Object object = this.lock;
        synchronized (object) {
            // Online with more than 1000 stored characters or a changed user uploads; online
            // otherwise saves the events; offline over 1000 sends FLUSH; offline otherwise saves.
            // For example, online with 1200 characters and the same user leads to
            // uploadPendingFiles.
            int bufferLength = getCurrentPrefs().getString("EVENTS", "").length();
            // upload when the network is available and the buffer is too long or the user changed
            if (LoginChecker.isNetworkAvailable()) {
                if (bufferLength > MAX_EVENTS_LENGTH || hasUserChanged()) {
                    uploadPendingFiles();
                } else {
                    notifyListener(StatusListener.STATUS_CLEAR_BUFFER);
                }
            } else if (bufferLength > MAX_EVENTS_LENGTH) {
                notifyListener(StatusListener.STATUS_FLUSH);
            } else {
                notifyListener(StatusListener.STATUS_CLEAR_BUFFER);
            }
            return;
        }
    }

    /**
     * Updates only the two location keys and leaves the rest of the stored device info untouched.
     */
    public void saveLocation(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            Object object = this.lock;
            synchronized (object) {
                double[] location = deviceInfo.getLocation();
                if (location != null && location.length > 0) {
                    SharedPreferences.Editor edit = getCurrentPrefs().edit();
                    edit.putString("LATITUDE", "" + deviceInfo.getLocation()[0]);
                    edit.putString("LONGITUDE", "" + deviceInfo.getLocation()[1]);
                    edit.apply();
                }
            }
        }
    }

    public void uploadIfConnected() {
        if (LoginChecker.isNetworkAvailable()) {
            uploadPendingFiles();
        }
    }

    /**
     * The prefs file is uploaded only when its XML exists, no upload is running and EVENTS is
     * non-empty.
     */
    public void uploadPendingFiles() {
        Object object = this.lock;
        synchronized (object) {
            // Check for the cached events in the sharedpreferences
            File file = new File(getCurrentPrefsFilePath());
            if (file.exists()) {
                Logger.info("AnalyticProcessor", "file exists");
                if (!this.uploading && !TextUtils.isEmpty(getCurrentPrefs().getString("EVENTS", ""))) {
                    this.uploading = true;
                    new EventUploader().uploadPrefEvents();
                }
            }
            String analyticsDir = FileUtils2.getAnalyticsDir("");
            if (analyticsDir != null) {
                File storageDir = new File(analyticsDir);
                if (storageDir.exists()) {
                    File[] files = storageDir.listFiles();
                    if (files != null) {
                        int i = 0;
                        // At most two files from the analytics directory are handled per call.
                        while (i < 2 && i < files.length) {
                            File sendFile = files[i];
                            String sentFilePath = sendFile.getAbsolutePath();
                            if (!(sentFilePath.endsWith("gzip") && sendFile.delete())) {
                                new FileUploader().uploadFile(sentFilePath);
                            }
                            i += 1;
                        }
                    }
                }
            }
        }
    }

    public static AnalyticsProcessor getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Lazy holder: the instance is built when getInstance first loads this class, and the JVM's
     * class initialization makes that happen once.
     */
    static class InstanceHolder {
        static AnalyticsProcessor instance;

        static {
            instance = new AnalyticsProcessor();
        }
    }

    /**
     * Sends the whole current prefs XML file, named by its file name, as upload type 1.
     */
    class EventUploader {
        public void uploadPrefEvents() {
            String filePath = getCurrentPrefsFilePath();
            String entityString = PathUtil.getFileName(filePath);
            NetworkManager2.getInstance().uploadStatisticFile(filePath, entityString, 1, new UploadSuccessListener(this, filePath), new UploadErrorListener(this, filePath));
        }

        /**
         * Lets the Volley listeners reach the enclosing processor to reset uploading and report
         * status.
         */
        AnalyticsProcessor getProcessor() {
            return AnalyticsProcessor.this;
        }
    }

    /**
     * Sends one stored analytics file as upload type 2; the listeners delete it afterwards.
     */
    class FileUploader {
        public void uploadFile(String fileName) {
            String fileHeader = PathUtil.getFileName(fileName);
            NetworkManager2.getInstance().uploadStatisticFile(fileName, fileHeader, 2, new FileUploadSuccessListener(this, fileName), new FileUploadErrorListener(this, fileName));
        }
    }

    /**
     * Processor handling runs before the caller's listener. During STATUS_CLEAR_BUFFER the events
     * are therefore saved before TrackerStatusListener clears the list.
     */
    class ListenerWrapper
    implements StatusListener {
        private StatusListener delegate;

        public ListenerWrapper(StatusListener statusListener) {
            this.delegate = statusListener;
        }

        @Override
        public boolean hasDelegate() {
            return this.delegate != null;
        }

        @Override
        public void onStatus(int status) {
            AnalyticsProcessor.this.handleStatus(status);
            if (this.delegate != null) {
                this.delegate.onStatus(status);
            }
        }
    }

}
