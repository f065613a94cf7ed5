/*
 * Mutable holder for a single install id. InstallRecord builds on it.
 */
package unnamed;

public class InstallIdHolder{
    private String installId;

    public InstallIdHolder(String installId) {
        this.installId = installId;
    }

    public String getInstallId() {
        return installId;
    }

    public void setInstallId(String installId) {
        this.installId = installId;
    }
}
