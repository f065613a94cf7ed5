/*
 * Holds one process-wide snapshot of device and app details: install id, channel, version name and
 * number, build brand, model, display and OS release, a load timestamp and an optional location.
 * loadDeviceInfo fills every field except location from InstallationManager, ObtezoUtils, app
 * resources and Build. refresh only reloads, while reloadAndNotify also has AnalyticsProcessor
 * write the values into the current user's analytics preferences. The package-private setters
 * overwrite single fields until the next load.
 */
package unnamed;

import android.os.Build;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class DeviceInfo {
    private int internalVersion;
    private String installId;
    private String channel;
    private long timestamp;
    private String versionName;
    private String brand;
    private String model;
    private String modelDisplay;
    private String androidVersion;
    /**
     * Latitude at index 0 and longitude at 1. It stays null until setLocation and is not reset by
     * loads, so a reload rewrites the last known location too.
     */
    private double[] location;

    private DeviceInfo() {
        this.loadDeviceInfo();
    }

    public static DeviceInfo getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Runs in the constructor and on every reload, so the timestamp is the time of the latest
     * load, not of install.
     */
    private void loadDeviceInfo() {
        this.installId = InstallationManager.getInstance().getInstallId();
        this.channel = ObtezoUtils.getChannel();
        this.versionName = LeshangxueApplication.getInstance().getResources().getString(2131165529);
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.modelDisplay = Build.DISPLAY;
        this.androidVersion = Build.VERSION.RELEASE;
        this.internalVersion = LeshangxueApplication.getInstance().getResources().getInteger(2131361796);
        this.timestamp = System.currentTimeMillis();
    }

    void setInternalVersion(int internalVersion) {
        this.internalVersion = internalVersion;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    void setChannel(String string) {
        this.channel = string;
    }

    void setLocation(double[] location) {
        this.location = location;
    }

    /**
     * Reloads without saving; reloadAndNotify is the path that also updates the preferences.
     */
    public void refresh() {
        this.loadDeviceInfo();
    }

    void setVersionName(String string) {
        this.versionName = string;
    }

    long getTimestamp() {
        return this.timestamp;
    }

    void setBrand(String string) {
        this.brand = string;
    }

    String getInstallId() {
        return this.installId;
    }

    void setModel(String string) {
        this.model = string;
    }

    String getChannel() {
        return this.channel;
    }

    void setModelDisplay(String string) {
        this.modelDisplay = string;
    }

    String getVersionName() {
        return this.versionName;
    }

    void setAndroidVersion(String string) {
        this.androidVersion = string;
    }

    String getBrand() {
        return this.brand;
    }

    String getModel() {
        return this.model;
    }

    String getModelDisplay() {
        return this.modelDisplay;
    }

    String getAndroidVersion() {
        return this.androidVersion;
    }

    double[] getLocation() {
        return this.location;
    }

    int getInternalVersion() {
        return this.internalVersion;
    }

    void reloadAndNotify() {
        // Reload comes first so the saved values are the fresh ones.
        this.loadDeviceInfo();
        AnalyticsProcessor.getInstance().saveDeviceInfo(this);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("install_id: ").append(this.installId).append("\n");
        stringBuilder.append("channel: ").append(this.channel).append("\n");
        stringBuilder.append("version: ").append(this.versionName).append("\n");
        stringBuilder.append("brand: ").append(this.brand).append("\n");
        stringBuilder.append("model: ").append(this.model).append("\n");
        stringBuilder.append("model_display: ").append(this.modelDisplay).append("\n");
        stringBuilder.append("android_version: ").append(this.androidVersion).append("\n");
        stringBuilder.append("internal_version: ").append(this.internalVersion).append("\n");
        return new String(stringBuilder);
    }

    static class InstanceHolder {
        /**
         * Built when the holder class first loads, on the first getInstance call.
         */
        static DeviceInfo instance = new DeviceInfo();
    }

}
