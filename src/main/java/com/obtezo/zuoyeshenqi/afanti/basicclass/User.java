/*
 * Holds one user's profile and relation counts, fills it from three server JSON shapes, and
 * flattens it into an Android Parcel. initWithJSONObject, initFromFriendsListJson and
 * initFromChatUserJson each read a different set of keys, and all of them pass the "user_tags"
 * value to initUserTags. initUserTags builds Tag objects, and the Tag constructor unpacks the
 * left, mid and right image URLs into a Bundle. Each init method stops at the first required key
 * that is missing or mistyped and keeps whatever it had already set. writeToParcel fixes the field
 * order that a Parcel reader must follow, and equals and hashCode depend on userID alone.
 */
package com.obtezo.zuoyeshenqi.afanti.basicclass;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.view.VView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.PrefsManager;
import unnamed.UserCreator;
import unnamed.UserTagCreator;

public class User implements Parcelable {

    /**
     * -1 marks a cleared user (see clearUser), and both -1 and 0 count as anonymous in
     * isAnonymous.
     */
    public int userID;
    public String userName;
    public String iconURL;
    /**
     * Only the low four bits are decoded by getCertify, so the higher bits do not change which
     * value it returns.
     */
    public int user_certify;
    public int account_balance;
    public int fcloverLevel;
    /**
     * Starts true, so users built by the no-arg or five-argument constructor support audio unless
     * a setter or initFromChatUserJson changes it.
     */
    public boolean isAudioSupported = true;

    /**
     * Stays null until initUserTags sees a non-empty "user_tags" array.
     */
    public Tag[] userTags;

    /**
     * Counts are kept as strings exactly as the JSON gives them, with no numeric parsing.
     */
    public String num_search, num_post, num_accepted, num_reply, num_accepting;
    public String age, grade, star_sign;
    public String sextual;

    // 用户的生日
    public Date birthday;

    // 用户的QQ
    public String qq;

    // 用户的个性签名
    public String motto;

    protected String realName;

    // 与当前登录用户的关系
    public int relationType;

    // 关注数
    public int attentionNum;

    // 被关注数
    public int fanNum;

    private String userIdentity;

    /**
     * 邀请码
     */
    private String inviteCode;

    private String usedInviteCode; // 使用的邀请码

    public String secretId;

    private int userType;

    /**
     * Leaves every field at its Java default, so userID is 0 here and isAnonymous returns true
     * until an ID is set.
     */
    public User() {

    }

    /**
     * Delegates with isAudioSupport set to true.
     */
    public User(int userID1, String userName1, String iconURL1,
                int user_certify1, int fcloverLevel) {
        this(userID1, userName1, iconURL1, user_certify1, fcloverLevel, true);
    }

    public User(int userID1, String userName1, String iconURL1,
                int user_certify1, int fcloverLevel, boolean isAudioSupport) {
        userID = userID1;
        userName = userName1;
        iconURL = iconURL1;
        user_certify = user_certify1;
        isAudioSupported = isAudioSupport;
        this.fcloverLevel = fcloverLevel;
    }

    /**
     * Same partial-failure behaviour as initWithJSONObject; a bad object still yields an instance,
     * never an exception.
     */
    public User(JSONObject js) {
        initWithJSONObject(js);
    }

    /**
     * Reads the full profile shape. getInt and getString throw on a missing or mistyped key, and
     * the outer catch only logs. Example: if "grade" is absent, userID through age are updated,
     * but grade, the later fields and the tags keep their previous values.
     */
    public void initWithJSONObject(JSONObject js) {
        try {
            userID = js.getInt("user_id");
            userName = js.getString("user_name");
            iconURL = js.getString("user_photo_url");
            num_accepted = js.getString("adopted_num");
            num_accepting = js.getString("adoption_num");
            num_post = js.getString("post_num");
            num_search = js.getString("image_search_num");
            num_reply = js.getString("participated_post_num");

            age = js.getString("age");
            grade = js.getString("grade");
            star_sign = js.getString("constellation");

            account_balance = js.getInt("account_balance");
            sextual = js.getString("gender");
            relationType = js.getInt("relation_type");
            attentionNum = js.getInt("attention_num");
            fanNum = js.getInt("fan_num");

            // The optional keys are guarded with has(), so leaving them out does not abort the
            // parse.
            if (js.has("user_id_secret")) {
                secretId = js.getString("user_id_secret");
            }

            if (js.has("qq")) {
                qq = js.getString("qq");
            }

            // A present but non-integer "user_certify" resets certification to 0 and logs, instead
            // of aborting the remaining parse through the outer catch.
            if (js.has("user_certify")) {
                try {
                    user_certify = js.getInt("user_certify");
                } catch (Exception e) {
                    user_certify = 0;
                    Logger.verbose("Post", "constructing post, error: "
                            + e.toString());
                }
            }

            // The URL is stored only when the level is positive and the URL is non-empty. For
            // level 3 it is committed through PrefsManager under "SP_FIRST_FCLOVER_LEVEL_3", so
            // each level gets its own key.
            if (js.has("user_star")) {
                fcloverLevel = js.getInt("user_star");
                if (js.has("siyecao_url")) {
                    if (fcloverLevel > 0) {
                        String siyecaoUrl = js.getString("siyecao_url");
                        if (!TextUtils.isEmpty(siyecaoUrl)) {
                            PrefsManager
                                    .getInstance()
                                    .setString(
                                            "SP_FIRST_FCLOVER_LEVEL_"
                                                    + fcloverLevel, siyecaoUrl)
                                    .commit();
                        }
                    }
                }
            }

            // Runs last, so any failure in the earlier required keys skips tag parsing entirely.
            initUserTags(js);

        } catch (Exception e) {
            // A parse failure leaves the object half-filled rather than throwing to the caller.
            Logger.verbose("User", "construct with json, error: " + e.toString());
        }
    }

    /**
     * Parcelable requires this static field; it must read values back in the exact order
     * writeToParcel writes them.
     */
    public static final Creator<User> CREATOR = new UserCreator();

    /**
     * 0 means no special objects, such as file descriptors, are flattened.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Resets identity to -1 and the profile strings to the "未设置" placeholder. Counts, relation
     * fields, tags, motto and secretId are not touched.
     */
    public void clearUser() {
        this.userID = -1;
        this.userName = null;
        this.realName = null;
        this.iconURL = null;
        this.account_balance = -1;
        this.user_certify = 0;
        this.fcloverLevel = 0;

        this.num_search = null;
        this.num_post = null;
        this.num_accepted = null;
        this.num_reply = null;
        this.num_accepting = null;
        this.sextual = "未设置";
        this.star_sign = "未设置";
        this.age = "未设置";
        this.grade = "未设置";

        this.birthday = null;
        this.qq = "未设置";
        this.userIdentity = "未设置";
    }

    /**
     * One user tag: a name plus an optional JSON string of image URLs, unpacked into a Bundle at
     * construction.
     */
    public static class Tag implements Parcelable {
        public static final Creator<Tag> CREATOR = new UserTagCreator();
        private String name;
        private String imageUrls;

        /**
         * Always non-null, so callers can read it without a null check; entries are absent when no
         * valid URLs were given.
         */
        private Bundle bundle = new Bundle();

        public Tag(String name) {
            this.name = name;
        }

        /**
         * The urls string must be a JSON object that has "left", "mid" and "right". All three are
         * read before any put, so if any key is missing the bundle stays empty.
         */
        public Tag(String name, String urls) {
            this.name = name;
            imageUrls = urls;

            if (urls != null && urls.length() > 0) {
                try {
                    JSONObject jsonUrls = new JSONObject(urls);
                    String left = jsonUrls.getString("left");
                    String mid = jsonUrls.getString("mid");
                    String right = jsonUrls.getString("right");
                    bundle.putString("left", left);
                    bundle.putString("mid", mid);
                    bundle.putString("right", right);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the live Bundle, not a copy, so changes made by callers show up in this tag.
         */
        public Bundle getBundle() {
            return bundle;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Only name and the raw imageUrls string are written; the Bundle itself is not.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            try {
                dest.writeString(name);
                dest.writeString(imageUrls);
            } catch (Exception e) {
                Logger.verbose("UserTag", "usertags writeString , error: "
                        + e.toString());
            }
        }
    }

    /**
     * The order here is a contract. Any reader must consume these values in the same sequence, and
     * adding a field means adding it at the matching place on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userID);
        dest.writeString(userName);
        dest.writeString(iconURL);
        // A boolean is sent as an int: 1 means true, 0 means false.
        dest.writeInt(isAudioSupported ? 1 : 0);
        dest.writeInt(account_balance);
        dest.writeString(sextual);
        dest.writeString(age);
        dest.writeString(num_accepted);
        dest.writeString(num_accepting);
        dest.writeString(num_post);
        dest.writeString(num_reply);
        dest.writeString(num_search);
        dest.writeString(star_sign);
        dest.writeString(grade);
        dest.writeString(qq);

        // The birthday always takes three ints, so the layout keeps the same length. A null
        // birthday is sent as 0, 0, 0.
        if (birthday == null) {
            dest.writeInt(0);
            dest.writeInt(0);
            dest.writeInt(0);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(birthday);

            dest.writeInt(calendar.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so January is written as 0, not 1.
            dest.writeInt(calendar.get(Calendar.MONTH));
            dest.writeInt(calendar.get(Calendar.DAY_OF_MONTH));
        }
        dest.writeInt(relationType);
        dest.writeInt(attentionNum);
        dest.writeInt(fanNum);
        dest.writeInt(user_certify);
        // A null userTags array is allowed here.
        dest.writeParcelableArray(userTags, 0);
        dest.writeString(secretId);
    }

    /**
     * Does nothing when "user_tags" is absent. The array is taken as a string and then re-parsed,
     * and each element is re-parsed as an object that needs "name" and "image_urls". If an element
     * fails, the array stays at full length, with nulls from that index on.
     */
    public void initUserTags(JSONObject js) {
        if (js.has("user_tags")) {
            try {
                JSONArray arrsTags = new JSONArray(js.getString("user_tags"));
                // An empty array leaves userTags as it was, which can be null.
                if (arrsTags.length() > 0) {
                    userTags = new Tag[arrsTags.length()];
                    for (int i = 0; i < arrsTags.length(); i++) {
                        String tagInfos = arrsTags.getString(i);
                        JSONObject jsonObject = new JSONObject(tagInfos);
                        String name = jsonObject.getString("name");
                        String urls = jsonObject.getString("image_urls");
                        userTags[i] = new Tag(name, urls);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks only at the first tag, and returns true only when its "right" URL is non-empty.
     */
    public boolean hasTagPics() {
        if (userTags != null && userTags.length > 0
                && userTags[0] != null
                && userTags[0].getBundle() != null
                && !TextUtils.isEmpty(userTags[0].getBundle().getString("right"))) {
            return true;
        }
        return false;
    }

    /**
     * Two users are equal when their IDs match, whatever their other fields are; this matches
     * hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (this == o) {
            return true;
        }

        if (o instanceof User) {
            if (this.userID == ((User) o).getUserId()) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Returns the ID directly, so objects that equals treats as equal share a hash.
     */
    @Override
    public int hashCode() {
        return userID;
    }

    public String getAge() {
        return age;
    }

    public int getAccount_balance() {
        return account_balance;
    }

    public int getUserCertify() {
        return user_certify;
    }

    /**
     * Masks to the low four bits. Example: 0x11 & 0x0f = 1 gives RENZHENG, while 0x10 & 0x0f = 0
     * gives DEFAULT.
     */
    public VView.V getCertify() {
        int state = (user_certify & 0x0f);
        switch (state) {
            case 1:
                return VView.V.RENZHENG;
            default:
                return VView.V.DEFAULT;
        }
    }

    public String getIconUrl() {
        return iconURL;
    }

    public int getUserId() {
        return userID;
    }

    /**
     * Like getUserId, but maps the cleared value -1 to 0 and returns every other ID unchanged.
     */
    public int getUserId2() {
        if (userID == -1) {
            return 0;
        }
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getNum_accepted() {
        return num_accepted;
    }

    public String getNum_accepting() {
        return num_accepting;
    }

    public String getNum_post() {
        return num_post;
    }

    public String getNum_reply() {
        return num_reply;
    }

    public String getNum_search() {
        return num_search;
    }

    public void setAccount_balance(int accountBalance) {
        account_balance = accountBalance;
    }

    public void setUserCertify(int userCertify) {
        user_certify = userCertify;
    }

    public void setAge(String age1) {
        age = age1;
    }

    public void setIconUrl(String url) {
        iconURL = url;
    }

    public void setNum_accepted(String numAccept) {
        num_accepted = numAccept;
    }

    public void setNum_accepting(String numAccepting) {
        num_accepting = numAccepting;
    }

    public void setNum_post(String numMemo) {
        num_post = numMemo;
    }

    public void setNum_reply(String numReply) {
        num_reply = numReply;
    }

    public void setNum_search(String search) {
        num_search = search;
    }

    public void setUserId(int id) {
        userID = id;
    }

    public void setUserName(String name) {
        userName = name;
    }

    public String getStar_sign() {
        return star_sign;
    }

    public void setStar_sign(String starSign) {
        star_sign = starSign;
    }

    public String getSextual() {
        return sextual;
    }

    public void setSextual(String sextual1) {
        sextual = sextual1;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade1) {
        grade = grade1;
    }

    public Tag[] getUserTag() {
        return userTags;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setQQ(String qq) {
        this.qq = qq;
    }

    public String getQQ() {
        return qq;
    }

    public String getMotto() {
        return motto;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * An empty or null name gives the "未设置" placeholder.
     */
    public String getRealNameString() {
        return TextUtils.isEmpty(realName) ? "未设置" : realName;
    }

    public String getQQString() {
        return TextUtils.isEmpty(qq) ? "未设置" : qq;
    }

    /**
     * Eight digits: year, then month, then day. setBirthdayString reads the same pattern, so the
     * output can be fed back in.
     */
    public String getBirthdayString() {
        if (getBirthday() == null) {
            return "未设置";
        } else {
            // Each call builds its own formatter, so no formatter is shared between threads.
            SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getInstance();
            sdf.applyPattern("yyyyMMdd");
            return sdf.format(getBirthday());
        }
    }

    public String getBirtydayFormedString() {
        if (getBirthday() == null) {
            return "未设置";
        } else {
            SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getInstance();
            sdf.applyPattern("yyyy-MM-dd");
            return sdf.format(getBirthday());
        }
    }

    /**
     * Ignores null, empty and the "未设置" placeholder. A string that fails to parse is swallowed,
     * and the current birthday is kept.
     */
    public void setBirthdayString(String birthdayString) {
        if (birthdayString == null || birthdayString.equals("")
                || birthdayString.equals("未设置")) {
            return;
        }
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getInstance();
        sdf.applyPattern("yyyyMMdd");
        try {
            Date birthday = sdf.parse(birthdayString);
            setBirthday(birthday);
        } catch (Exception e) {
        }
    }

    /**
     * Reads only the chat-user subset: ID, name, photo, certification, tags and audio support. Any
     * other field keeps its current value.
     */
    public void initFromChatUserJson(JSONObject js) {
        try {
            setUserId(js.getInt("user_id"));
            userName = js.getString("user_name");
            iconURL = js.getString("user_photo_url");

            if (js.has("user_certify")) {
                try {
                    user_certify = js.getInt("user_certify");
                } catch (Exception e) {
                    user_certify = 0;
                    Logger.verbose("User", "constructing user, error: "
                            + e.toString());
                }
            }

            initUserTags(js);

            // A result of 1 sets audio support to true, and any other value sets it to false.
            isAudioSupported = ObtezoUtils.getJsonInt(js, "support_audio", 1) == 1 ? true
                    : false;

        } catch (Exception e) {
            Logger.verbose("User", "constructing user, error " + e);
        }
    }

    /**
     * Same required keys as initWithJSONObject, with the same partial-update behaviour on failure.
     * It also reads "motto" and does not read "user_id_secret".
     */
    public void initFromFriendsListJson(JSONObject js) {
        try {
            setUserId(js.getInt("user_id"));
            userName = js.getString("user_name");
            iconURL = js.getString("user_photo_url");
            num_accepted = js.getString("adopted_num");
            num_accepting = js.getString("adoption_num");
            num_post = js.getString("post_num");
            num_search = js.getString("image_search_num");
            num_reply = js.getString("participated_post_num");

            age = js.getString("age");
            grade = js.getString("grade");
            star_sign = js.getString("constellation");

            account_balance = js.getInt("account_balance");
            sextual = js.getString("gender");
            relationType = js.getInt("relation_type");
            attentionNum = js.getInt("attention_num");
            fanNum = js.getInt("fan_num");

            // Tags are parsed before the optional qq, motto and certification keys, unlike in
            // initWithJSONObject, where they come last.
            initUserTags(js);

            if (js.has("qq")) {
                qq = js.getString("qq");
            }

            if (js.has("motto")) {
                motto = js.getString("motto");
            }

            if (js.has("user_certify")) {
                try {
                    user_certify = js.getInt("user_certify");
                } catch (Exception e) {
                    user_certify = 0;
                    Logger.verbose("Post", "constructing post, error: "
                            + e.toString());
                }
            }

            if (js.has("user_star")) {
                fcloverLevel = js.getInt("user_star");
                if (js.has("siyecao_url")) {
                    if (fcloverLevel > 0) {
                        String siyecaoUrl = js.getString("siyecao_url");
                        if (!TextUtils.isEmpty(siyecaoUrl)) {
                            PrefsManager
                                    .getInstance()
                                    .setString(
                                            "SP_FIRST_FCLOVER_LEVEL_"
                                                    + fcloverLevel, siyecaoUrl)
                                    .commit();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.verbose("User", "init from friends list json, error: "
                    + e.toString());
        }
    }

    public int getFanNum() {
        return fanNum;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public int getFcloverLevel() {
        return fcloverLevel;
    }

    public void setFanNum(int fanNum) {
        this.fanNum = fanNum;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public void setFcloverLevel(int fcloverLevel) {
        this.fcloverLevel = fcloverLevel;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String invite_code) {
        inviteCode = invite_code;
    }

    public String getSecretId() {
        return secretId;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUsedInviteCode() {
        return usedInviteCode;
    }

    public void setUsedInviteCode(String usedInviteCode) {
        this.usedInviteCode = usedInviteCode;
    }

    /**
     * Treats both the cleared ID -1 and the default ID 0 as anonymous.
     */
    public boolean isAnonymous() {
        if (userID == -1 || userID == 0) {
            return true;
        }
        return false;
    }

    public boolean isAudioSupported() {
        return isAudioSupported;
    }

    public void setAudioSupported(boolean isAudioSupported) {
        this.isAudioSupported = isAudioSupported;
    }
}
