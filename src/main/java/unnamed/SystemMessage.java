/*
 * Wraps a stored MessageItem as a system message by parsing its content as JSON; which fields are
 * read depends on the status set by the base class. Status 7 yields a user id, name and photo.
 * Status 1 yields title, content, an optional target code, URL and post id, and share data, which
 * ActivityRouter.openMessage turns into Intent extras. Status 9 yields title, content and an
 * optional extra photo. syncWith places the message in the manager's group list, and applyRead
 * records it as read in the store.
 */
package unnamed;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class SystemMessage extends MessageItem2 {
    private int userId;
    private String userName;
    private String userPhotoUrl;
    private String title;
    private String content;
    private int targetActivityId;
    private long postId;
    private String targetUrl;
    private String userPhotoUrlExtra;

    private int shareFlag;
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private String shareTargetUrl;

    public SystemMessage(MessageItem message) {
        super(message);
        // Any parse failure, including a missing required key, is only logged; fields read before
        // it keep their values and the rest stay at defaults, so status 1 without "title" keeps
        // content but leaves title null.
        try {
            String value = message.getContent();
            JSONObject contentObj = new JSONObject(value);
            if (this.status == 7) {
                userId = contentObj.getInt("user_id");
                userName = contentObj.getString("user_name");
                userPhotoUrl = contentObj.getString("user_photo_url");
            } else if (this.status == 1) {
                content = contentObj.getString("content");
                title = contentObj.getString("title");
                // Optional keys are checked with has first, so a missing one leaves 0 or null
                // instead of ending the parse.
                if (contentObj.has("target_activity_id")) {
                    targetActivityId = contentObj.getInt("target_activity_id");
                }
                if (contentObj.has("target_url")) {
                    targetUrl = contentObj.getString("target_url");
                }
                if (contentObj.has("post_id")) {
                    postId = contentObj.getLong("post_id");
                }
                // optInt gives 0 when "share" is absent, and the share strings default to empty,
                // never null.
                shareFlag = contentObj.optInt("share");
                shareTitle = contentObj.optString("share_title", "");
                shareContent = contentObj.optString("share_content", "");
                shareImage = contentObj.optString("share_image", "");
                shareTargetUrl = contentObj.optString("share_target_url", "");
            } else if (this.status == 9) {
                Logger.verbose("Message Type: ******************** 9 : ", "success");
                content = contentObj.getString("content");
                title = contentObj.getString("title");
                if (contentObj.has("user_photo_url")) {
                    userPhotoUrlExtra = contentObj.getString("user_photo_url");
                }
            }
        } catch (Exception e) {
            Logger.verbose("MessageSystem", "error," + e);
        }
    }

    public void setTargetActivityId(int id) {
        targetActivityId = id;
    }

    public void setPostId(long id) {
        postId = id;
    }

    @Override
    public void syncWith(MessageManager msgUtil, boolean needQuery) {
        // subItems is pointed at the manager's shared group list, so the message sits in that
        // list; needQuery true puts it first, false at the end, and adding twice stores it twice.
        subItems = msgUtil.getGroupMessages();
        if (needQuery) {
            subItems.add(0, this);
        } else {
            subItems.add(this);
        }
    }

    public void setTargetUrl(String url) {
        targetUrl = url;
    }

    @Override
    protected boolean applyRead(ArrayList<Long> newReadedIds, boolean insertDB) {
        boolean modified = false;
        // type 1 marks an already-read message, which returns false and changes nothing. Otherwise
        // its id is appended to the caller's list and the whole list is marked read in the store.
        // type becomes 1 only after that call succeeds; on a store error the message stays unread
        // and false is returned, though the id remains in the list.
        if (type != 1) {
            newReadedIds.add(id);
            Context context = LeshangxueApplication.getInstance();
            ExerciseRecordDao dao = ExerciseRecordDao.open(context, context.getResources().getString(R.string.exercise_record_prefs_file), UserInfo.getInstance().getUserId());
            try {
                dao.setRead(newReadedIds);
            } catch (Exception e) {
                Logger.verbose("MessageSystem", "set readed error!" + e);
                return modified;
            }
            type = 1;
            modified = true;
        }
        return modified;
    }

    public void setUserPhotoUrlExtra(String url) {
        userPhotoUrlExtra = url;
    }

    public int getUserId2() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getTargetActivityId() {
        return targetActivityId;
    }

    public long getPostId() {
        return postId;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getUserPhotoUrlExtra() {
        return userPhotoUrlExtra;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareTargetUrl() {
        return shareTargetUrl;
    }

    public int getShareFlag() {
        return shareFlag;
    }

    public String getShareTitle() {
        return shareTitle;
    }

}
