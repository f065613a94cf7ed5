/*
 * Minimal Apache HttpClient Cookie built from a name and value. Domain, path, expiry date and an
 * extra original date can be set afterwards. Comment, comment URL and ports have no setter and
 * stay null. Version stays 0, and the persistent, secure and expired flags stay false.
 */
package unnamed;

import java.util.Date;

import org.apache.http.cookie.Cookie;

public class CustomCookie implements Cookie{
    private static final String TAG = "CustomCookie";
    private String comment;
    private String commentURL;
    private String domain;
    private Date expiryDate;
    /**
     * Extra date outside the Cookie interface, reachable only through its own getter and setter.
     */
    private Date originalDate;
    private boolean isPersistent = false;
    private String name;
    private String path;
    private int[] ports;
    private boolean isSecure = false;
    private String value;
    private int version;
    private boolean isExpired = false;

    public CustomCookie(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public Date getOriginalDate() {
        return originalDate;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setExpiryDate(Date date){
        this.expiryDate = date;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setOriginalDate(Date originalDate) {
        this.originalDate = originalDate;
    }

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public String getCommentURL() {
        return commentURL;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    @Override
    public Date getExpiryDate() {
        return expiryDate;
    }

    @Override
    public boolean isPersistent() {
        return isPersistent;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPath() {
        return path;
    }

    /**
     * Returns the field itself, which is never assigned here and so is null.
     */
    @Override
    public int[] getPorts() {
        return ports;
    }

    @Override
    public boolean isSecure() {
        return isSecure;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int getVersion() {
        return version;
    }

    /**
     * Ignores the date argument and returns the stored flag. That flag starts false and has no
     * setter, so this always returns false.
     */
    @Override
    public boolean isExpired(Date date) {
        return isExpired;
    }
}
