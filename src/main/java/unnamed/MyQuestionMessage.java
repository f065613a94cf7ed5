/*
 * Wraps a stored MessageItem whose content is JSON describing a reply to one of the user's
 * questions, and parses it into fields for the question tab. syncWith adds the item to
 * MessageManager's system message list and keeps that list as subItems. applyRead later scans
 * subItems to mark unread siblings on the same post (and, if asked, from the same replier) as
 * read, first in the exercise record table and then in memory. Read state lives in the inherited
 * type field, where 0 means unread and 1 means read.
 */
package unnamed;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 回复我的问题消息
 */
public class MyQuestionMessage extends MessageItem2 {



    private String replyUserName;
    private int replyUserId;
    private String replyUserPhotoUrl;
    private User.Tag[] tags;
    private String commentContent;
    private int commentHasImage, commentHasAudio;

    private long postId;
    private String thumbnailUrl;
    private String photoUrl;
    private String postTitle;
    private int publishTime;
    private int reward;
    private int commentNum, status2;
    private String summary;

    /**
     * Parses with ObtezoUtils getters and their defaults: ids, flags and counts default to -1, the
     * name to an empty string, and the other strings to their current value, which is null here.
     * Content that fails to parse as JSON is logged and leaves the fields unset.
     */
    public MyQuestionMessage(MessageItem item) {
        super(item);
        try {
            String jstr = item.getContent();
            JSONObject obj = new JSONObject(jstr);
            replyUserName = ObtezoUtils.getJsonString(obj, "reply_user_name", "");
            replyUserId = ObtezoUtils.getJsonInt(obj, "reply_user_id", -1);
            replyUserPhotoUrl = ObtezoUtils.getJsonString(obj, "reply_user_photo_url", replyUserPhotoUrl);
            tags = ObtezoUtils.parseReplyUserTags(obj);
            commentContent = ObtezoUtils.getJsonString(obj, "comment_content", commentContent);
            commentHasImage = ObtezoUtils.getJsonInt(obj, "comment_has_image", -1);
            commentHasAudio = ObtezoUtils.getJsonInt(obj, "comment_has_audio", -1);

            postId = ObtezoUtils.getJsonLong(obj, "post_id", -1L);
            thumbnailUrl = ObtezoUtils.getJsonString(obj, "thumbnail_url", thumbnailUrl);
            photoUrl = ObtezoUtils.getJsonString(obj, "photo_url", photoUrl);
            postTitle = ObtezoUtils.getJsonString(obj, "post_title", postTitle);
            publishTime = ObtezoUtils.getJsonInt(obj, "publish_time", -1);
            reward = ObtezoUtils.getJsonInt(obj, "reward", -1);
            commentNum = ObtezoUtils.getJsonInt(obj, "comment_num", -1);
            status2 = ObtezoUtils.getJsonInt(obj, "status", -1);
        } catch (Exception e) {
            Logger.verbose("MessageMyQuestion", "error: " + e);
        }
    }

    @Override
    public void syncWith(MessageManager m, boolean forward) {
        subItems = m.getSystemMessages();
        // forward puts the item at the head of the list; otherwise it goes at the tail.
        if (forward) subItems.add(0, this);
        else subItems.add(this);
    }

    public void setTags(User.Tag[] tags) {

        this.tags = tags;
    }

    /**
     * Returns false without doing anything when this item is already read. Otherwise it appends to
     * cid the ids of unread subItems on the same post, limited to the same replier when together
     * is true. It then writes those ids as read through the DAO and, only if that succeeds, sets
     * type 1 on the matching items. Example: two unread replies on post 42 from users 5 and 8,
     * called on user 5's message: together false adds both ids, together true adds only user 5's.
     */
    @Override
    protected boolean applyRead(ArrayList<Long> cid, boolean together) {
        boolean read = false;
        if (type != 1) {//not read
            for (int i = 0; i < subItems.size(); i++) {
                // Every entry of subItems must be a MyQuestionMessage, or this cast throws.
                MyQuestionMessage item = (MyQuestionMessage) subItems.get(i);
                boolean isTogether = postId == item.getPostId() && item.getType() == 0;
                isTogether &= together ? replyUserId == item.getReplyUserId() : true;
                if (isTogether) {
                    cid.add(item.id);
                }
                Logger.debug("MessageMyQuestion", " userId " + replyUserId + " parent " + item.getReplyUserId() + " istogether " + isTogether);
            }

            Context c = LeshangxueApplication.getInstance();
            // The table name comes from a string resource, unlike the fixed video_storage name
            // used by the fragments.
            String table = c.getResources().getString(R.string.dbname_exercise_record);
            ExerciseRecordDao dao = ExerciseRecordDao.getInstance(c, table, UserInfo.getInstance().getUserId());
            try {
                dao.setRead(cid);
                read = true;
            } catch (Exception e) {
                Logger.verbose("MessageMyQuestion", "set readed error!" + e);
            }
            if (read) {
                // Also sets type 1 on matching items that were already read, which leaves them
                // unchanged.
                for (int i = 0; i < subItems.size(); i++) {
                    MyQuestionMessage item = (MyQuestionMessage) subItems.get(i);
                    if (postId != item.postId) continue;
                    if (together) {
                        if (replyUserId != item.getReplyUserId()) continue;
                    }
                    item.type = 1;
                }
            }
        }
        return read;
    }

    @Override
    public long getTime() {
        return time;
    }


    public String getReplyUserName() {
        return replyUserName;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserPhotoUrl() {
        return replyUserPhotoUrl;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getSummary() {
        return summary;
    }

    public int getCommentHasImage() {
        return commentHasImage;
    }

    public int getCommentHasAudio() {
        return commentHasAudio;
    }

    public long getPostId() {
        return postId;
    }


    public String getPostTitle() {
        return postTitle;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public User.Tag[] getTags() {
        return tags;
    }
}
