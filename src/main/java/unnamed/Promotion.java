/*
 * Describes one promotion read from a JSON object. It holds a type code, display texts, and URLs
 * for the icon, image and target, plus a download link for download promotions. After
 * construction, fields are set and read through plain accessors.
 */
package unnamed;

import org.json.JSONObject;

public class Promotion {
    public static final int TYPE_NONE = -1;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_DOWNLOAD = 2;

    /**
     * One shared instance built by the no-argument constructor. Its setters change it for every
     * holder of DEFAULT.
     */
    public static final Promotion DEFAULT = new Promotion();

    private int type;

    private String name;
    private String description;
    private String title;
    private String category;
    private String iconUrl;
    private String targetUrl;
    private String imageUrl;

    private String downloadUrl;

    /**
     * Only the type is set, to TYPE_DOWNLOAD, and every string field stays null. The JSON
     * constructor instead gives absent strings an empty value.
     */
    public Promotion() {
        type = TYPE_DOWNLOAD;
    }

    public Promotion(JSONObject promotion) {
        // optInt gives 0 when the key is missing or not numeric, and 0 equals none of TYPE_NONE,
        // TYPE_VIDEO or TYPE_DOWNLOAD.
        type = promotion.optInt("type", 0);
        name = promotion.optString("name", "");
        description = promotion.optString("description", "");
        title = promotion.optString("title", "");
        category = promotion.optString("category", "");
        iconUrl = promotion.optString("icon_url", "");
        targetUrl = promotion.optString("target_url", "");
        imageUrl = promotion.optString("image_url", "");

        // download_url is read only for type 2. Any other type leaves downloadUrl null rather than
        // empty.
        if (type == TYPE_DOWNLOAD) {
            downloadUrl = promotion.optString("download_url", "");
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
