/*
 * Deprecated value that pairs an install id with a longitude and latitude as doubles. No range
 * checks are done.
 */
package unnamed;

@Deprecated
public class InstallLocation{
    public String install_id;
    public double longitude;
    public double latitude;

    public InstallLocation(String install_id, double longitude, double latitude) {
        this.install_id = install_id;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
