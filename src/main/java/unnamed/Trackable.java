/*
 * Supplies the page name written as the second field of each analytics record.
 */
package unnamed;

public interface Trackable {
    public String getPageName();
}
