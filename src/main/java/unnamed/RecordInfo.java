/*
 * Plain record of a type code, name, content, extra text, tag and time. Every field is public and
 * also has accessors.
 */
package unnamed;

public class RecordInfo {

    public int type;

    public String name;

    public String content;

    public String extra;

    public String tag;

    public long time;

    public RecordInfo() {
    }

    /**
     * time arrives as an int and is widened to the long field, so this constructor can only set
     * values within int range. setTime accepts the full long range.
     */
    public RecordInfo(int type, String name, String content, String extra, String tag, int time) {
        this.type = type;
        this.name = name;
        this.content = content;
        this.extra = extra;
        this.tag = tag;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public long getTime() {
        return time;
    }
}
