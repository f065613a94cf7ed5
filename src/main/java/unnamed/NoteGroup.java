/*
 * Groups note items under an id, title, content, start time, end time, duration and update time,
 * and serializes the items for upload. toJsonArray builds the JSON array by hand with one object
 * per item, in list order. Each object holds the item's collection id as note_id and its grasp
 * degree as grasp_degree.
 */
package unnamed;

import java.util.ArrayList;

public class NoteGroup {
    private long id;
    private String title;
    private String content;
    private long startTime;
    private long endTime;
    private long duration;
    private long updateTime;
    /**
     * May be null; toJsonArray treats null the same as an empty list.
     */
    private ArrayList<NoteItem> items;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(ArrayList<NoteItem> items) {
        this.items = items;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<NoteItem> getItems() {
        return items;
    }

    /**
     * Construct jsonarray string for upload
     */
    public String toJsonArray() {
        // Null or empty items give the literal "[]".
        if (items == null || items.size() == 0) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        int size = items.size();
        for (int i = 0; i < size; i++) {
            NoteItem item = items.get(i);
            sb.append("{");
            sb.append("\"note_id\":");
            // Every item needs a non-null collection here, or the call throws
            // NullPointerException. Both values are numbers, so no escaping is needed.
            sb.append(item.getCollection().getCollectionId());
            sb.append(",");
            sb.append("\"grasp_degree\":");
            sb.append(item.getGraspDegree());
            sb.append("}");
            // A comma follows every object except the last. For example, ids 5 and 7 with degrees
            // 2 and 0 give [{"note_id":5,"grasp_degree":2},{"note_id":7,"grasp_degree":0}].
            if (i != size - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
        return new String(sb);
    }
}
