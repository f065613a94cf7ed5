/*
 * Abstract base whose single member, getUrl, gives each request type its endpoint address.
 */
package unnamed;

public abstract class UrlRequest {
    public abstract  String getUrl();
}
