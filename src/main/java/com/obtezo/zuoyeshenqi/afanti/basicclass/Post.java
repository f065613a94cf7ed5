/*
 * Models one question post as a data holder that is built from server JSON, filled from a
 * favorites entry, sent between Android components as a Parcelable and sorted newest first.
 * Outside the ad branch, the JSON constructor and fromFavoriteJSON both build the poster through
 * setUser and give the status item code 6. The status item is created lazily by setPostStatus and
 * must exist before setResolveStatus or getStatusText is used. Parse errors are logged and
 * swallowed, so a partly read post keeps defaults for every field after the failing key.
 * writeToParcel fixes the field order that any reader of the parcel must follow.
 */
package com.obtezo.zuoyeshenqi.afanti.basicclass;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PostCreator;
import unnamed.Promotion;
import unnamed.QuestionListItem;
import unnamed.SearchResultItem;
import unnamed.JsonIntDecoder;
import unnamed.Logger;
import unnamed.PrefsManager;
import unnamed.TimeFormatter;

public class Post implements Parcelable, SearchResultItem, Comparable<Post> {
    /**
     * Used by the Android framework to rebuild a Post from a Parcel; whatever it reads must follow
     * exactly the order and types that writeToParcel writes.
     */
    public static final Parcelable.Creator<Post> CREATOR = new PostCreator();

    public static final int TYPE_QUESTION = 1;
    public static final int TYPE_SPAM = 2;
    public static final int TYPE_EXTEND = 4;

    public long postId;
    public int postType; // 0: normal post, 1: top post
    private long collectionId;
    public String question_information;
    public String questionThumbUrl;
    public String newQuestionThumbUrl;
    public String photoUrl;
    public String grade;
    public String subject;
    /**
     * Milliseconds: the constructors store publish_time_int, which is in seconds, multiplied by
     * 1000.
     */
    public long submit_time;
    public String questionSquareTime;
    public int rewards;
    public int replays_count;

    /**
     * 1 means solved. It is derived as 1 minus the server's status field, so server 0 gives 1 and
     * server 1 gives 0.
     */
    public int resolve_status;
    /**
     * Holds the numeric status code and its display text; it stays null until setPostStatus is
     * first called.
     */
    private QuestionListItem status;
    private User user;
    public long search_result_question_id;
    public String shared_img_url;
    public String shared_url;

    public int isFiguredOut;

    /**
     * Filled from the image_ratio JSON; both stay 0 when that field is absent or cannot be parsed.
     */
    public int imageWidth;
    public int imageHeight;

    public ArrayList<String> atFriendsName;
    public User[] referredFriends;

    public int inMyNoteBook;

    public int coins_count;

    public String filteredTag;

    /**
     * Read with 1 as the fallback; 2 marks spam (see isSpam), and 4 together with post_ad selects
     * the ad branch of the JSON constructor.
     */
    public int   postTarget;
    public String client_image_name;

    private Promotion postAD;

    public int deleteStatus;

    private String knowledgePoint;

    public Post() {
    }

    public Post(JSONObject theQuestionInJson) {
        try {
            // Read first so that the ad check below can use it.
            this.postTarget = JsonIntDecoder.getIntFieldOrDefault(theQuestionInJson, "post_target", 1);

            if (theQuestionInJson.has("image_ratio")) {
                // image_ratio arrives as a string holding nested JSON, so it is parsed a second
                // time. If width parses but height fails, width keeps its value and height stays
                // 0.
                String imageSizeRatio = theQuestionInJson.getString("image_ratio");
                try {
                    JSONObject imageRatio = new JSONObject(imageSizeRatio);
                    this.imageWidth = imageRatio.getInt("width");
                    this.imageHeight = imageRatio.getInt("height");
                    Logger.debug("Post", "width " + this.imageWidth + " height " + this.imageHeight);
                } catch (Exception e) {
                    Logger.verbose("Post", "constructing error: setting referred users from json array");
                }

            }

            // The ad branch only builds the promotion, so user, postId, status and the other
            // fields keep their defaults for such posts.
            if (postTarget == 4 && theQuestionInJson.has("post_ad")) {
                JSONObject promotionJson = theQuestionInJson.optJSONObject("post_ad");
                this.postAD = new Promotion(promotionJson);
            } else {

                int userCertify = 0;
                if (theQuestionInJson.has("user_certify")) {

                    try {
                        userCertify = theQuestionInJson.getInt("user_certify");
                    } catch (Exception e) {
                        Logger.verbose("Post", "constructing post, error: " + e.toString());
                    }
                }
                // Audio support defaults to true when the key is absent or unreadable; only the
                // value 1 keeps it true, so 0 or 2 turns it off.
                boolean supportAudio = true;
                if (theQuestionInJson.has("support_audio")) {

                    try {
                        int audioSupport = theQuestionInJson.getInt("support_audio");
                        supportAudio = (audioSupport == 1) ? true : false;
                    } catch (Exception e) {
                        Logger.verbose("Post", "constructing post, error: " + e);
                    }
                }

                int fcloverLevel = 0;
                if (theQuestionInJson.has("user_star")) {
                    // Unlike user_certify, this read has no inner try, so a non-integer user_star
                    // aborts the rest of the parse through the outer catch.
                    fcloverLevel = theQuestionInJson.getInt("user_star");
                    if (theQuestionInJson.has("siyecao_url") && fcloverLevel > 0) {
                        String pictureUrl = theQuestionInJson.getString("siyecao_url");
                        if (!TextUtils.isEmpty(pictureUrl)) {
                            // Caches the picture under a key per level, for example level 3 gives
                            // the key SP_FIRST_FCLOVER_LEVEL_3; it is skipped for level 0 or an
                            // empty URL.
                            PrefsManager.getInstance().setString("SP_FIRST_FCLOVER_LEVEL_" + fcloverLevel, pictureUrl).commit();
                        }
                    }
                }

                // user_id, user_name and user_photo_url are required here; if any is missing the
                // outer catch fires and nothing after this call is filled.
                setUser(
                        theQuestionInJson.getInt("user_id"),
                        theQuestionInJson.getString("user_name"),
                        theQuestionInJson.getString("user_photo_url"),
                        userCertify,
                        fcloverLevel,
                        supportAudio
                );

                this.postId = theQuestionInJson.getLong("post_id");
                this.questionThumbUrl = theQuestionInJson.getString("thumbnail_url");
                this.photoUrl = theQuestionInJson.getString("photo_url");
                this.question_information = theQuestionInJson.getString("post_title");
                this.questionSquareTime = theQuestionInJson.getString("publish_time");

                if (theQuestionInJson.has("reward"))
                    this.rewards = theQuestionInJson.getInt("reward");
                this.replays_count = theQuestionInJson.getInt("comment_num");

                // placeholder values meaning "no grade / no subject selected" are ignored
                String g = theQuestionInJson.getString("grade");
                // An empty value also leaves grade null, the same as a placeholder.
                if (!TextUtils.isEmpty(g) && !g.equals("请选择年级"))
                    this.grade = g;

                String s = theQuestionInJson.getString("subject");
                if (!TextUtils.isEmpty(s) && !s.equals("请选择学科"))
                    this.subject = s;

                // When is_top is missing the post is treated as a normal post.
                if (theQuestionInJson.has("is_top"))
                    this.postType = theQuestionInJson.getInt("is_top");
                else
                    this.postType = NORMAL_POST;

                // Absent share URLs become empty strings rather than null.
                if (theQuestionInJson.has("shared_url"))
                    this.shared_url = theQuestionInJson.getString("shared_url");
                else
                    this.shared_url = "";

                if (theQuestionInJson.has("shared_img_url"))
                    this.shared_img_url = theQuestionInJson.getString("shared_img_url");
                else
                    this.shared_img_url = "";

                // The status item must exist before setResolveStatus runs, because that method
                // calls getPostStatus() on it.
                setPostStatus(6);

                // Example: server status 0 gives resolve_status 1, which is solved.
                this.resolve_status = 1 - theQuestionInJson.getInt("status");
                setResolveStatus(this.resolve_status);

                if (this.resolve_status == 1)
                    getPostStatus().markThisQuestionAsSolved();


                // Seconds since the epoch; for example 1500 becomes 1,500,000 ms. A value of 0 or
                // less leaves submit_time at 0, so such posts sort last in compareTo.
                long submitTime = theQuestionInJson.getInt("publish_time_int");
                if (submitTime > 0) {
                    this.submit_time = submitTime * 1000;
                    long currentTime = System.currentTimeMillis();
                    Logger.debug("getting time: ", "current time is " + currentTime + " submit time is " + submitTime + "--" + this.submit_time);
                }

                if (theQuestionInJson.has("filtered_tag"))
                    this.filteredTag = theQuestionInJson.getString("filtered_tag");

                if (theQuestionInJson.has("referred_users")) {
                    String referredUsers = theQuestionInJson.getString("referred_users");


                    try {
                        // The field is a string holding a JSON array whose elements are themselves
                        // JSON strings, hence the two extra parse steps.
                        JSONArray refArray = new JSONArray(referredUsers);
                        int length = refArray.length();

                        // The array is allocated before the loop, so if one entry fails to parse,
                        // that slot and later slots stay null while earlier users are kept.
                        referredFriends = new User[length];

                        for (int i = 0; i < length; i++) {
                            String refUser = refArray.getString(i);

                            JSONObject refUserJsonOb = new JSONObject(refUser);
                            User refUserOb = new User();
                            refUserOb.setUserId(refUserJsonOb.getInt("user_id"));
                            refUserOb.setUserName(refUserJsonOb.getString("user_name"));
                            Logger.debug("Post", "referred users: " + refUserOb.getUserId() + " name : " + refUserOb.getUserName());
                            referredFriends[i] = refUserOb;
                        }
                    } catch (Exception e) {
                        Logger.verbose("Post", "constructing error: setting referred users from json array");
                    }
                }


                if (theQuestionInJson.has("new_thumbnail_url"))
                    this.newQuestionThumbUrl = theQuestionInJson.getString("new_thumbnail_url");
            }
        } catch (Exception e) {
            // Any required key that is missing ends parsing here; fields already set keep their
            // values and the rest keep their defaults.
            Logger.verbose("Constructing Question", e.toString());
        }
    }


    public Promotion getPostAD() {
        return postAD;
    }

    public void setPostAD(Promotion postAD) {
        this.postAD = postAD;
    }

    public String getClientImageName() {
        return client_image_name;
    }

    public void setClientImageName(String client_image_name) {
        this.client_image_name = client_image_name;
    }

    public int getInMyNoteBook() {
        return this.inMyNoteBook;
    }

    public String getFilteredTag() {
        return filteredTag;
    }

    public void setFilteredTag(String filteredTag) {
        this.filteredTag = filteredTag;
    }

    public void setInMyNoteBook(int inMyNoteBook) {
        this.inMyNoteBook = inMyNoteBook;
    }

    public void setReferedFriends(User[] referredFriends) {
        this.referredFriends = referredFriends;
    }

    /**
     * Copies the list's references into a new array of the same size; null clears the friends, and
     * an empty list gives a zero-length array.
     */
    public void setReferedFriends(ArrayList<User> refs) {
        if (refs == null) {
            this.referredFriends = null;
            return;
        }

        this.referredFriends = new User[refs.size()];
        for (int i = 0; i < referredFriends.length; i++) {
            this.referredFriends[i] = refs.get(i);
        }

    }

    public User[] getReferedFriends() {
        return this.referredFriends;
    }

    public void setShareImageUrl(String share_img_url) {
        this.shared_img_url = share_img_url;
    }

    public String getShareImageUrl() {
        return this.shared_img_url;
    }

    public String getShared_url() {
        // Never returns null, so callers can build share text without a null check.
        return shared_url == null ? "" : shared_url;
    }

    public void setShared_url(String shared_url) {
        this.shared_url = shared_url;
    }

    public int getIsFiguredOut() {
        return this.isFiguredOut;
    }

    public void setIsFiguredOut(int isFiguredOut) {
        this.isFiguredOut = isFiguredOut;
    }

    public int getImageWidth() {
        return this.imageWidth;
    }

    public int getImageHeight() {
        return this.imageHeight;
    }

    /**
     * Fills this existing instance rather than a new one and returns it for chaining. The post id
     * and search index come from the arguments instead of the JSON. Audio support is always set to
     * true. Grade and subject are taken as-is, without the placeholder filter.
     */
    public Post fromFavoriteJSON(JSONObject theQuestionInJSON, Collection collection, long questionID, long resultIndex) {
        try {
            int userCertify = 0;
            if (theQuestionInJSON.has("user_certify")) {
                try {
                    userCertify = theQuestionInJSON.getInt("user_certify");
                } catch (Exception e) {
                    Logger.verbose("Post", "constructing post, error: " + e.toString());
                }
            }

            int fcloverLevel = 0;
            if (theQuestionInJSON.has("user_star")) {
                fcloverLevel = theQuestionInJSON.getInt("user_star");
                if (theQuestionInJSON.has("siyecao_url") && fcloverLevel > 0) {
                    String pictureUrl = theQuestionInJSON.getString("siyecao_url");
                    if (!TextUtils.isEmpty(pictureUrl)) {
                        PrefsManager.getInstance().setString("SP_FIRST_FCLOVER_LEVEL_" + fcloverLevel, pictureUrl).commit();
                    }
                }
            }
            setUser(
                    theQuestionInJSON.getInt("user_id"),
                    theQuestionInJSON.getString("user_name"),
                    theQuestionInJSON.getString("user_photo_url"),
                    userCertify,
                    fcloverLevel,
                    true
            );

            // collection is dereferenced here, so a null collection ends parsing at this point and
            // leaves the remaining fields unset.
            this.collectionId = collection.getCollectionId();
            this.postId = questionID;
            this.search_result_question_id = resultIndex;
            this.questionThumbUrl = theQuestionInJSON.getString("thumbnail_url");
            this.photoUrl = theQuestionInJSON.getString("photo_url");
            this.question_information = theQuestionInJSON.getString("post_title");
            this.grade = theQuestionInJSON.getString("grade");
            this.subject = theQuestionInJSON.getString("subject");
            // The 1000L literal makes the multiplication happen in long, so large second counts
            // cannot overflow int.
            this.submit_time = theQuestionInJSON.getInt("publish_time_int") * 1000L;
            this.questionSquareTime = theQuestionInJSON.getString("publish_time");
            // Unlike the constructor, reward is required here; a missing reward stops parsing
            // before comment_num and status are read.
            this.rewards = theQuestionInJSON.getInt("reward");
            this.replays_count = theQuestionInJSON.getInt("comment_num");
            this.resolve_status = 1 - theQuestionInJSON.getInt("status");
            setPostStatus(6);

            this.postTarget = JsonIntDecoder.getIntFieldOrDefault(theQuestionInJSON, "post_target", 1);

            if (theQuestionInJSON.has("filtered_tag"))
                this.filteredTag = theQuestionInJSON.getString("filtered_tag");

            if (theQuestionInJSON.has("referred_users")) {
                String referredUsers = theQuestionInJSON.getString("referred_users");


                try {
                    JSONArray refArray = new JSONArray(referredUsers);
                    int length = refArray.length();

                    this.referredFriends = new User[length];

                    for (int i = 0; i < length; i++) {
                        String refUser = refArray.getString(i);

                        JSONObject refUserJsonOb = new JSONObject(refUser);
                        User refUserOb = new User();
                        refUserOb.setUserId(refUserJsonOb.getInt("user_id"));
                        refUserOb.setUserName(refUserJsonOb.getString("user_name"));
                        Logger.debug("Post", "referred users: " + refUserOb.getUserId() + " name : " + refUserOb.getUserName());
                        this.referredFriends[i] = refUserOb;
                    }
                } catch (Exception e) {
                    Logger.verbose("Post", "constructing error: setting referred users from json array");
                }
            }

        } catch (Exception e) {
            Logger.verbose("Post", "constructing post, from favorite: error: " + e.toString());
        }
        // Returns this even when parsing failed partway, so callers get a partly filled post
        // rather than null.
        return this;
    }

    public String getStatusText() {
        // Requires setPostStatus to have run. Code 6 shows the question text itself; other codes
        // show the stored status message.
        return (status.questionStatus == 6 ? getQuestionInformation() : status.statusText);
    }

    /**
     * Creates the status item on first use. Codes 5, 4 and 6 set the messages for failed,
     * in-progress and successful submission to the square. Any other code changes only the number
     * and keeps the previous text.
     */
    public void setPostStatus(int status) {
        if (this.status == null)
            this.status = new QuestionListItem();

        this.status.questionStatus = status;
        switch (status) {
            case 5:
                this.status.statusText = "问题提交到广场失败";
                break;
            case 4:
                this.status.statusText = "问题正在提交至广场中";
                break;
            case 6:
                this.status.statusText = "问题提交到广场成功";
                break;
        }
    }

    public int getPostType() {
        return this.postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    @Override
    public long getCollectionId() {
        return this.collectionId;
    }

    public QuestionListItem getPostStatus() {
        return this.status;
    }

    @Override
    public QuestionListItem getStatus() {
        return getPostStatus();
    }

    @Override
    public User getUser() {
        return this.user;
    }

    public void setUser(UserInfo userInfo) {
        // Builds the user from the logged-in profile, always with audio support set to true.
        setUser(userInfo.userID, userInfo.getUserName(), userInfo.iconURL, userInfo.getUserCertify(), userInfo.getFcloverLevel(), true);
    }


    public void setUser(int user_id, String user_name, String user_photo_url, int user_certify, int user_star, boolean audioSupport) {
        // Replaces the user with a new object each time, so references to the old User are no
        // longer updated.
        user = new User(user_id, user_name, user_photo_url, user_certify, user_star, audioSupport);
    }


    public String getQuestionSquareTime() {
        return this.questionSquareTime;
    }

    public void setQuestionSquareTime(String publish_time) {
        this.questionSquareTime = publish_time;
    }

    @Override
    public long getSearchResultQuestionId() {
        return this.search_result_question_id;
    }

    public void setSearchResultQuestionId(long search_result_question_id) {
        this.search_result_question_id = search_result_question_id;

    }

    public long getPostId() {
        return this.postId;
    }

    public void setPostId(long id) {
        this.postId = id;
    }

    @Override
    public String getQuestionInformation() {
        return this.question_information;
    }

    public void setQuestionInformation(String questionInfo) {
        this.question_information = questionInfo;
    }

    public String getQuestionThumbUrl() {
        return this.questionThumbUrl;
    }

    public void setQuestionThumbUrl(String thumbUrl) {

        this.questionThumbUrl = thumbUrl;
    }

    public String getNewQuestionThumbUrl() {
        return this.newQuestionThumbUrl;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public String getKnowledgePoint() {
        return this.knowledgePoint;
    }

    @Override
    public int getAskableType() {
        return 2;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.user.getUserId());
        out.writeString(this.user.getUserName());
        out.writeString(this.user.getIconUrl());
        out.writeInt(this.user.getUserCertify());
        out.writeInt(this.user.getFcloverLevel());
        out.writeInt(this.user.isAudioSupported() == true ? 1 : 0);
        out.writeLong(this.postId);
        out.writeLong(this.search_result_question_id);
        out.writeString(this.questionThumbUrl);
        out.writeString(this.photoUrl);
        out.writeString(this.question_information);
        out.writeString(this.questionSquareTime);
        out.writeLong(this.submit_time);
        out.writeString(this.grade);
        out.writeString(this.subject);
        out.writeInt(this.rewards);
        out.writeInt(this.replays_count);
        // Writes only the status code; the text can be rebuilt from it through setPostStatus.
        out.writeInt(getPostStatus().questionStatus);
        out.writeInt(this.resolve_status);
        out.writeString(shared_url);
        out.writeInt(this.isFiguredOut);
        out.writeInt(postType);
        out.writeString(shared_img_url);
        out.writeString(this.newQuestionThumbUrl);
        out.writeInt(this.imageWidth);
        out.writeInt(this.imageHeight);
        // Flags 0 means no special write options for the friend entries; a null array is passed to
        // Parcel as is.
        out.writeParcelableArray(this.referredFriends, 0);
        out.writeInt(this.postTarget);
        out.writeString(this.filteredTag);
        out.writeString(this.client_image_name);
        out.writeInt(this.inMyNoteBook);
        out.writeInt(this.deleteStatus);


    }

    @Override
    public int compareTo(Post another) {
        if (this.getSubmitTime() < another.getSubmitTime()) {
            return 1;
        } else if (this.getSubmitTime() == another.getSubmitTime()) {
            return 0;
        } else
            return -1;
    }

    @Override
    public int getCollectionListViewType() {
        return 1;
    }

    @Override
    public String getGrade() {
        return this.grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    @Override
    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * 1 marks the status item as solved and any other value marks it unsolved. It requires the
     * status item to exist, so setPostStatus must be called first.
     */
    public void setResolveStatus(int resolve_status) {
        this.resolve_status = resolve_status;
        if (this.resolve_status == 1)
            getPostStatus().markThisQuestionAsSolved();
        else if (this.resolve_status != 1)
            getPostStatus().markThisQuestionAsUnsolved();
    }

    public int getResolveStatus() {
        return this.resolve_status;
    }

    public long getSubmitTime() {
        return this.submit_time;
    }

    public void setSubmitTime(long time) {
        this.submit_time = time;
    }

    @Override
    public String getDisplayTime() {
        // Passes the millisecond submit time; a post with no publish time passes 0.
        return TimeFormatter.formatRelative(getSubmitTime());
    }

    public int getRewards() {
        return rewards;
    }

    public void setRewards(int rewards) {
        this.rewards = rewards;
    }

    public int getReplysCount() {
        return replays_count;
    }

    public void setReplysCount(int replysCount) {
        this.replays_count = replysCount;
    }

    public int getPostTarget() {
        return postTarget;
    }

    public void setPostTarget(int postTarget) {
        this.postTarget = postTarget;
    }

    public boolean isSpam() {
        // Compares against postTarget, not postType, so a top or normal post can still be spam.
        return postTarget == Post.TYPE_SPAM;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public int getCoinsCount() {
        return coins_count;
    }

    public void setCoinsCount(int coins_count) {
        this.coins_count = coins_count;
    }

    @Override
    public String[] getAccessImageInCollectionListView() {
        // Order is fixed: photo URL first, then the client image name; either entry may be null.
        String[] images = {getPhotoUrl(), getClientImageName()};
        return images;
    }


    /**
     * Used by the JSON constructor when is_top is absent.
     */
    public static final int NORMAL_POST = 0;
    public static final int TOP_POST = 1;

}
