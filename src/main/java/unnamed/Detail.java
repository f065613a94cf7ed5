/*
 * Plain mutable record of one detail entry: a numeric code, a start time and duration held as
 * longs, and string fields for name, avatar, icon and link addresses, tag, status and remark. It
 * does no checks or conversions. Each setter stores its argument as given and each getter returns
 * it. Fields never set stay null or zero.
 */
package unnamed;

public class Detail {
    private int code;
    /**
     * No unit is fixed here; callers decide what startTime and duration measure, and this class
     * never relates the two.
     */
    private long startTime;
    private long duration;
    private String name;
    private String avatar;
    private String iconUrl;
    private String linkUrl;
    private String tag;
    private String status;
    private String remark;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getDuration() {
        return duration;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }
}
