/*
 * Wraps a stored MessageItem whose JSON content describes an entry in the user's reply tab, and
 * parses it into fields for that tab. syncWith keeps MessageManager's friend message list as
 * subItems and adds this item to it. applyRead marks unread items on the same post as read, first
 * in the exercise record table and then in memory through the inherited type field.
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

public class MyReplyMessage extends MessageItem2 {


    private int replyUserId;
    private String replyUserName;
    private String replyUserPhotoUrl;
    private long postId;
    private String thumbnailUrl;
    private String photoUrl;
    private User.Tag[] tags;
    private String postTitle;
    private long replyCommentId;
    private String myContent;
    private String replyContent;
    private int myContentHasImage;
    private int commentHasImage, commentHasAudio;
    private int reward;
    private int commentNum;
    private int status2;

    /**
     * Uses strict JSONObject getters, so the first missing or mistyped key throws; that field and
     * every later one stay at their Java default, and the error is only logged.
     */
    public MyReplyMessage(MessageItem item) {
        super(item);
        Logger.debug("MessageMyReply", "jsonstr:" + item);
        try {
            String jstr = item.getContent();
            JSONObject obj = new JSONObject(jstr);
            replyUserId = obj.getInt("reply_user_id");
            replyUserName = obj.getString("reply_user_name");
            replyUserPhotoUrl = obj.getString("reply_user_photo_url");
            tags = ObtezoUtils.parseReplyUserTags(obj);
            postId = obj.getLong("post_id");
            thumbnailUrl = obj.getString("thumbnail_url");
            photoUrl = obj.getString("photo_url");
            postTitle = obj.getString("post_title");
            reward = obj.getInt("reward");
            commentNum = obj.getInt("comment_num");
            status2 = obj.getInt("status");
            // Tests the inherited status field, not status2 from the JSON: status 4 also reads the
            // reply-comment fields, status 5 reads only my_content, and other values read neither.
            if (status == 4) {
                replyCommentId = obj.getLong("reply_comment_id");
                myContent = obj.getString("my_content");
                replyContent = obj.getString("reply_content");
                myContentHasImage = obj.getInt("my_content_has_image");
                commentHasImage = obj.getInt("comment_has_image");
                // Unlike the keys above, a missing comment_has_audio falls back to 0 instead of
                // ending the parse.
                commentHasAudio=ObtezoUtils.getJsonInt(obj,"comment_has_audio",0);
            }
            if (status == 5) {
                myContent = obj.getString("my_content");
            }
        } catch (Exception e) {
            Logger.verbose("MessgeMyReply", "error, " + e);
        }
    }

    @Override
    public void syncWith(MessageManager m, boolean forward) {
        // forward inserts this item at index 0 of the friend list; otherwise it is appended.
        subItems = m.getFriendMessages();
                if(forward)
                    subItems.add(0,this);
                else
                    subItems.add(this);
    }

    /**
     * Follows the same rule as the question message. It returns false for an already read item;
     * otherwise it collects unread ids on the same post (and from the same replier if together is
     * true), persists them with setRead and, if that does not throw, sets type 1 in memory. cid is
     * appended to and never cleared, so a reused list carries earlier ids into setRead.
     */
    @Override
    protected boolean applyRead(ArrayList<Long> cid, boolean together) {
        boolean read = false;
        if (type != 1) {//not read
            for (int i = 0; i < subItems.size(); i++) {
                MyReplyMessage item = (MyReplyMessage) subItems.get(i);
                // Compares against every entry, including this item once syncWith has added it, so
                // its own id is collected too.
                boolean isTogether = postId == item.getPostId() && item.getType() == 0;
                isTogether &= together ? replyUserId == item.getReplyUserId() : true;
                if (isTogether) {
                    cid.add(item.id);
                }
            }

            Context c = LeshangxueApplication.getInstance();
            String table = c.getResources().getString(R.string.dbname_exercise_record);
            ExerciseRecordDao dao = ExerciseRecordDao.getInstance(c, table, UserInfo.getInstance().getUserId());
            try {
                dao.setRead(cid);
                read = true;
            } catch (Exception e) {
                Logger.verbose("MessageMyReply", "set readed error!" + e);
            }
            if (read) {
                for (int i = 0; i < subItems.size(); i++) {
                    MyReplyMessage item = (MyReplyMessage) subItems.get(i);
                    // Reads item.postId directly, which Java allows because both objects are
                    // MyReplyMessage.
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


    public int getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public String getReplyUserPhotoUrl() {
        return replyUserPhotoUrl;
    }

    public long getPostId() {
        return postId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public long getReplyCommentId() {
        return replyCommentId;
    }

    public String getMyContent() {
        return myContent;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public int getMyContentHasImage() {
        return myContentHasImage;
    }

    public int getCommentHasImage() {
        return commentHasImage;
    }

    public int getCommentHasAudio(){
        return commentHasAudio;
    }

    public int getReward() {
        return reward;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getStatus2() {
        return status2;
    }

    public User.Tag[] getTags() {
        return tags;
    }
}
