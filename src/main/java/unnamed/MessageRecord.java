/*
 * Read-only value object: all eight fields are set in the constructor and there are no setters, so
 * a changed count or text needs a new record.
 */
package unnamed;

/**
 * One notice kept for the notification bar: the latest title and content of its kind (type and
 * post), and how many arrived since it was last cleared. The title is the sender's name.
 */
public class MessageRecord {
    private int id;
    private int type;
    private long postId;
    private int userId;
    private String userAvatar;
    private String title;
    private String content;
    private int unreadCount;

    public MessageRecord(int id, int type, long postId, int userId, String userAvatar, String title,
                         String content, int unreadCount) {
        this.id = id;
        this.type = type;
        this.postId = postId;
        this.userId = userId;
        this.userAvatar = userAvatar;
        this.title = title;
        this.content = content;
        this.unreadCount = unreadCount;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getPostId() {
        return postId;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Returns the title field. The sender's name and the title are the same field, so getUserName
     * and getTitle always agree.
     */
    public String getUserName() {
        return title;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
