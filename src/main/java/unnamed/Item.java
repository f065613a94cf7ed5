/*
 * Mutable display record for one list entry, whose public fields can be used directly or through
 * matching getters and setters. One constructor sets title, time, image, source, label and flags,
 * leaving subtitle, summary, count and position at their defaults. The other fills the text fields
 * plus count and position and sets flags to zero.
 */
package unnamed;

/**
 * Fields are public, so callers may bypass the getters and setters entirely.
 */
public class Item {
    public String title;
    public String subtitle;
    public String summary;
    public String imageUrl;
    public String label;
    public String sourceUrl;
    public long timestamp;
    public int flags;

    public int count;
    public int position;

    /**
     * Leaves every string null and every number zero, for callers that fill the fields afterwards.
     */
    public Item() {
    }

    public Item(String title, long timestamp, String imageUrl, String sourceUrl, String label, int flags) {
        this.title = title;
        this.timestamp = timestamp;
        this.imageUrl = imageUrl;
        this.sourceUrl = sourceUrl;
        this.label = label;
        this.flags = flags;
    }

    public Item(String title, long timestamp, String imageUrl, String sourceUrl, String subtitle,
                String summary, String label, int count, int hit_rate) {
        this.title = title;
        this.timestamp = timestamp;
        this.imageUrl = imageUrl;
        this.sourceUrl = sourceUrl;
        this.subtitle = subtitle;
        this.summary = summary;
        this.label = label;
        this.count = count;
        // The hit_rate argument is stored in position; no separate hit rate is kept.
        this.position = hit_rate;
        // Explicit zero, the same value the field would already hold after construction.
        this.flags = 0;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Stores the value unchecked; position is not compared with any list size.
     */
    public void setPosition(int pos) {
        this.position = pos;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }

    public String getSubtitle() { return subtitle; }

    public void setSummary(String summary) { this.summary = summary; }

    public String getSummary() { return summary; }

    public void setLabel(String label) { this.label = label; }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public int getPosition() {
        return position;
    }

    public int getFlags() {
        return flags;
    }

}
