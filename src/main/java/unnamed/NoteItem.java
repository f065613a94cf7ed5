/*
 * Links one Collection to a User with a grasp degree, sort order, id, create time and update time.
 * toJson serializes one item with org.json, using the same two keys that NoteGroup.toJsonArray
 * writes for a whole list: note_id from the collection id and grasp_degree.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteItem {
    private long id;
    private User user;
    private Collection collection;
    private long createTime;
    private long updateTime;
    private int graspDegree;
    private int sortOrder;

    public NoteItem() {
    }

    /**
     * The id, times, grasp degree and sort order keep their default of 0.
     */
    public NoteItem(Collection collection, User user) {
        super();
        this.collection = collection;
        this.user = user;
    }

    public long getId() {
        return id;
    }

    public void setGraspDegree(int graspDegree) {
        this.graspDegree = graspDegree;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCollection(Collection collection) {
        this.collection = collection;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Collection getCollection() {
        return collection;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public User getUser() {
        return user;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getGraspDegree() {
        return graspDegree;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Generate a json object for NoteItem.
     */
    public String toJson() {
        JSONObject jobj = new JSONObject();
        try {
            // Needs a non-null collection. A null one throws NullPointerException, which the
            // JSONException catch below does not cover.
            jobj.put("note_id", collection.getCollectionId());
            jobj.put("grasp_degree", graspDegree);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj.toString();
    }
}
