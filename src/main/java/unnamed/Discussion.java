/*
 * Holds one comment in a discussion thread: the author, an optional reply target, the comment id,
 * image and thumbnail URL lists, an optional audio clip, the text, time, status and reply count.
 * It can be built empty, from a Post, or from a comment JSON object in one of two layouts. In the
 * first layout the author fields are inline; in the second the author is looked up in a chat_users
 * object and cached in a shared map. Both JSON constructors catch every exception, so a malformed
 * object yields a partly filled Discussion, and any field after the failing key keeps its default.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.audio.AudioManager;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Discussion {
    private User user;

    private long commentId;

    /**
     * Filled from a '#'-separated string, so index 0 holds the first thumbnail.
     */
    private List<String> thumbnailUrls;

    private List<String> imageUrls;

    /**
     * Null unless the JSON carried an audios value with a non-empty url and a positive duration.
     */
    private AudioManager audio;

    private String question;

    private String time;

    private String grade;

    private String subject;

    private long lastId;

    private User replyUser;

    private int status;

    private int commentNum;

    private static final String TAG = "Discussion";

    public long getCommentId() {
        return commentId;
    }
    public void setStatus(int status1) {
        status = status1;
    }
    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setAudio(AudioManager audio) {
        this.audio = audio;
    }


    public void setUser(User user) {
        this.user = user;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Discussion() {
        initLists();
    }

    /**
     * Only the author, time, grade, subject and text come from the post; commentId, status and the
     * URL lists keep their defaults.
     */
    public Discussion(Post post) {
        initLists();
        this.user = post.getUser();
        this.time = post.getQuestionSquareTime();
        this.grade = post.getGrade();
        this.subject = post.getSubject();
        this.question = post.getQuestionInformation();
    }

    /**
     * Construct Discussion item using JSONObject.
     */
    public Discussion(JSONObject jobj) {
        initLists();
        try {
            // Certification and star level default to 0. A bad user_certify is logged and skipped
            // locally, while a failing required key aborts the rest of the constructor.
            int certifyType = 0;
            int fcLevel = 0;
            if (jobj.has("user_certify")) {
                try {
                    certifyType = jobj.getInt("user_certify");
                } catch (Exception e) {
                    Logger.verbose("Post", "constructing post, error: " + e.toString());
                }
            }

            // A positive user_star with a non-empty siyecao_url stores that URL in preferences
            // under a level-suffixed key, e.g. level 3 writes SP_FIRST_FCLOVER_LEVEL_3.
            if (jobj.has("user_star")) {
                fcLevel = jobj.getInt("user_star");

                if (jobj.has("siyecao_url") && fcLevel > 0) {
                    String siyecaoUrl = jobj.getString("siyecao_url");
                    if (!TextUtils.isEmpty(siyecaoUrl)) {
                        PrefsManager.getInstance()
                                .setString("SP_FIRST_FCLOVER_LEVEL_" + fcLevel,
                                        siyecaoUrl)
                                .commit();
                    }
                }
            }
            // Audio support is true only when the value read for support_audio, with 1 given as
            // the fallback, equals 1.
            boolean userSupportAudio = ObtezoUtils.getJsonInt(jobj, "support_audio", 1) == 1;
            user = new User(jobj.getInt("user_id"), jobj.getString("user_name"),
                    jobj.getString("user_photo_url"), certifyType, fcLevel, userSupportAudio);
            user.initUserTags(jobj);
            // A reply target is built only when both reply_user_id and reply_user_name exist, and
            // it gets a fixed photo URL and zero certification and star level.
            if (jobj.has("reply_user_id") && jobj.has("reply_user_name")) {
                replyUser = new User(jobj.getInt("reply_user_id"), jobj.getString("reply_user_name"),
                        "http://www.site.example", 0, 0, true);
            }
            // comment_id, image_thumbnail_urls, image_urls, comment_content and comment_time are
            // required. If one is missing, the org.json getter throws and every field after it is
            // skipped.
            commentId = jobj.getLong("comment_id");

            addThumbnailUrls(jobj.getString("image_thumbnail_urls"));
            setImageUrls(jobj.getString("image_urls"));

            // audios has the form "url,duration", e.g. "a.mp3,12" gives url a.mp3 and duration 12.
            // A value without a comma creates no audio.
            if (jobj.has("audios") && !TextUtils.isEmpty(jobj.getString("audios"))) {
                String audioInfo = jobj.getString("audios").trim();
                if (audioInfo.contains(",")) {

                    int duration = 0;
                    String url = null;
                    String[] urls = audioInfo.split(",");
                    // split drops trailing empty strings, so "a.mp3," has one part and leaves url
                    // null, and no audio is created.
                    if (urls.length > 1) {
                        url = urls[0];
                        if (!TextUtils.isEmpty(urls[1])) {
                            Logger.debug("Discussion", "Result 1 : " + urls[1]);
                            try {
                                // A non-numeric duration is caught here and leaves duration at 0.
                                // The audio is dropped, but the text and time are still read.
                                duration = Integer.parseInt(urls[1].trim());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        Logger.debug("Discussion", "Audio url first: " + url + " duration " + duration);
                    }

                    if (!TextUtils.isEmpty(url) && duration > 0) {
                        audio = new AudioManager(url, duration);
                    }

                    Logger.debug("Discussion", "Audio " + audio);

                }

            }

            question = jobj.getString("comment_content");

            time = jobj.getString("comment_time");

            // status and comment_num are optional and stay 0 when absent.
            if (jobj.has("status")) {
                status = jobj.getInt("status");
            }

            if (jobj.has("comment_num")) {
                commentNum = jobj.getInt("comment_num");
            }


        } catch (final Exception e) {
            Logger.verbose("Constructing Discussion Using JSONObject", e.toString());
        }
    }

    private void initLists() {
        thumbnailUrls = new ArrayList<String>();
        imageUrls = new ArrayList<String>();
    }

    /**
     * Construct using JSONObject of chat_users and comment.
     */
    public Discussion(JSONObject jobj, JSONObject chat_users, HashMap<Integer, User> users) {
        initLists();
        try {
            // The author comes from the users cache when present. Otherwise it is built from the
            // chat_users entry keyed by the id as a string (user_id 42 reads chat_users "42") and
            // then cached, so later comments by the same author share one User.
            if (jobj.has("user_id")) {
                int uid = jobj.getInt("user_id");
                if (users != null && users.containsKey(uid)) {
                    user = users.get(uid);
                } else {
                    user = new User();
                    user.initFromChatUserJson(new JSONObject(chat_users.getString(uid + "")));
                    if (users != null) {
                        users.put(uid, user);
                    }
                }
            }

            if (jobj.has("reply_user_id") && jobj.has("reply_user_name")) {
                replyUser = new User(jobj.getInt("reply_user_id"), jobj.getString("reply_user_name"),
                        "http://www.site.example", 0, 0, true);
            }

            // As in the first layout, this and the URL, content and time keys below are required.
            commentId = jobj.getLong("comment_id");

            addThumbnailUrls(jobj.getString("image_thumbnail_urls"));
            setImageUrls(jobj.getString("image_urls"));

            if (jobj.has("audios") && !TextUtils.isEmpty(jobj.getString("audios"))) {
                String audioInfo = jobj.getString("audios").trim();
                if (audioInfo.contains(",")) {

                    int duration = 0;
                    String url = null;
                    String[] urls = audioInfo.split(",");
                    if (urls.length > 1) {
                        url = urls[0];
                        if (!TextUtils.isEmpty(urls[1])) {
                            Logger.debug("Discussion", "Result 1(II) : " + urls[1]);
                            // In this layout a non-numeric duration is not caught locally, so it
                            // ends the whole try and leaves the text, time and status unread.
                            duration = Integer.parseInt(urls[1].trim());
                        }
                        Logger.debug("Discussion", "Audio url second: " + url + " duration " + duration);
                    }

                    if (!TextUtils.isEmpty(url) && duration > 0) {
                        audio = new AudioManager(url, duration);
                    }
                }
            }

            question = jobj.getString("comment_content");

            time = jobj.getString("comment_time");

            // comment_num is not read in this layout, so getCommentNum stays 0.
            if (jobj.has("status")) {
                status = jobj.getInt("status");
            }
        } catch (final Exception e) {
            Logger.verbose("Constructing Discussion Using JSONObject", e.toString());
        }
    }

    public AudioManager getAudio() {
        return audio;
    }

    public User getUser() {
        return user;
    }

    /**
     * Returns null for an index past the end; a negative index passes the size check and throws
     * from List.get.
     */
    public String getThumbnailUrl(int index) {
        if (thumbnailUrls != null && thumbnailUrls.size() > index) {
            return thumbnailUrls.get(index);
        }
        return null;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    public void setReplyUser(User replyUser) {
        this.replyUser = replyUser;
    }

    /**
     * Returns true and empties the list when str is null, telling the caller to skip parsing; a
     * null list is tolerated.
     */
    private boolean clearIfNull(List<String> lists, String str) {
        if (str == null) {
            if (lists != null) {
                lists.clear();
            }

            return true;
        }
        return false;
    }

    /**
     * Appends rather than replaces, e.g. "a#b" on an empty list gives [a, b]. split keeps empty
     * pieces between two '#' and drops trailing ones.
     */
    public void addThumbnailUrls(String thumbnailUrl) {
        if (!clearIfNull(thumbnailUrls, thumbnailUrl)) {
            if (thumbnailUrl.contains("#")) {
                String[] urls = thumbnailUrl.split("#");
                for (String url : urls) {
                    thumbnailUrls.add(url);
                }
            } else {
                thumbnailUrls.add(thumbnailUrl);
            }
        }
    }

    public User getReplyUser() {
        return replyUser;
    }

    public String getImageUrl(int index) {
        if (imageUrls != null && imageUrls.size() > index) {
            return imageUrls.get(index);
        }
        return null;
    }

    /**
     * Unlike addThumbnailUrls, this replaces the whole list: it is cleared before the pieces are
     * added, and a null argument leaves it empty.
     */
    public void setImageUrls(String imageUrl) {
        if (!clearIfNull(imageUrls, imageUrl)) {
            if (imageUrls == null) {
                imageUrls = new ArrayList<String>();
            } else {
                imageUrls.clear();
            }

            if (imageUrl.contains("#")) {
                String[] urls = imageUrl.split("#");
                for (String usrl : urls) {
                    imageUrls.add(usrl);
                }
            } else {
                imageUrls.add(imageUrl);
            }
        }
    }

    public String getTime() {
        return time;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getFirstThumbnailUrl() {
        return getThumbnailUrl(0);
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getFirstImageUrl() {
        return getImageUrl(0);
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getGrade() {
        return grade;
    }

    public String getSubject() {
        return subject;
    }

    public String getQuestion() {
        return question;
    }

    public long getLastId() {
        return lastId;
    }

    public int getStatus() {
        return status;
    }

    public int getCommentNum() {
        return commentNum;
    }

}
