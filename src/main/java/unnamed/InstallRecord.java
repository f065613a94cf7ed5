/*
 * Records a version change for one install: the inherited install id plus from-version, to-version
 * and upload time. One constructor reads all four from stored state, and the other takes them as
 * arguments.
 */
package unnamed;

public class InstallRecord extends InstallIdHolder{
    private String from_version;
    private String to_version;
    private String upload_time;

    public InstallRecord() {
        // The install id comes from the "INSTALL_ID" preference, with null as the default when the
        // key is absent.
        super(PrefsManager.getInstance().getString("INSTALL_ID", null));
        // from_version comes from getCachedId, to_version from the app_version string resource,
        // and upload_time from readVersionPart.
        from_version = InstallationManager.getInstance().getCachedId();
        to_version = StringResUtils.getString2(R.string.app_version);
        upload_time = InstallationManager.getInstance().readVersionPart();
    }

    /**
     * The argument order puts uploadTime before the two versions, which differs from the field
     * order.
     */
    public InstallRecord(String installId, String uploadTime, String fromVersion, String toVersion) {
        super(installId);
        upload_time = uploadTime;
        from_version = fromVersion;
        to_version = toVersion;
    }

    public String getFromVersion() {
        return from_version;
    }

    public void setFromVersion(String fromVersion) {
        this.from_version = fromVersion;
    }

    public String getUploadTime() {
        return upload_time;
    }

    public void setUploadTime(String uploadTime) {
        this.upload_time = uploadTime;
    }

    public String getToVersion() {
        return to_version;
    }

    public void setToVersion(String toVersion) {
        this.to_version = toVersion;
    }
}
