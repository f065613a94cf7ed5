// Stand-in for the app's backend server: one account as it keeps it in memory. Not the real
// backend.
package afanti.server;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/** An account. Fields are public so the areas' handlers and tests can read and change them. */
public final class User {
    public final int id;
    public final String secretId;
    public String phone;
    /** Lowercase hex MD5 of the password, as the app sends it. */
    public String passwordMd5;
    public String name;
    public String photoUrl;
    /** "男", "女" or "". */
    public String gender = "";
    public String grade = "";
    public String age = "";
    public String constellation = "";
    /** yyyyMMdd or "". */
    public String birthDate = "";
    public String qq = "";
    public String realName = "";
    public String identity = "";
    /** 学币, the coins skins and the mall are paid with. */
    public int accountBalance;
    public int userType = 10;
    public int certify;
    public int star;
    public String inviteCode;
    public String usedInviteCode = "";
    public int adoptedNum;
    public int adoptionNum;
    public int postNum;
    public int imageSearchNum;
    public int participatedPostNum;
    /** Ids of the users this one follows. */
    public final Set<Integer> following = new HashSet<>();
    public final Set<Integer> ownedSkins = new HashSet<>();
    public String installId;
    public String pushChannelId;
    public String pushUserId;

    User(int id, String secretId) {
        this.id = id;
        this.secretId = secretId;
    }

    /**
     * The user object the app reads (basicclass.User keys, plus the account's own keys when
     * viewer is the user). relation_type: 0 self, 1 none, 2 viewer follows, 3 follows viewer,
     * 4 both.
     */
    public JsonObject toJson(State state, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", id);
        o.addProperty("user_name", name);
        o.addProperty("user_photo_url", photoUrl);
        o.addProperty("adopted_num", adoptedNum);
        o.addProperty("adoption_num", adoptionNum);
        o.addProperty("post_num", postNum);
        o.addProperty("image_search_num", imageSearchNum);
        o.addProperty("participated_post_num", participatedPostNum);
        o.addProperty("age", age);
        o.addProperty("grade", grade);
        o.addProperty("constellation", constellation);
        o.addProperty("account_balance", accountBalance);
        o.addProperty("gender", gender);
        o.addProperty("relation_type", state.relation(viewer, this));
        o.addProperty("attention_num", following.size());
        o.addProperty("fan_num", state.fanCount(this));
        o.addProperty("user_certify", certify);
        o.addProperty("user_star", star);
        o.addProperty("qq", qq);
        if (viewer == this) {
            o.addProperty("user_id_secret", secretId);
            o.addProperty("telephone_num", phone);
            o.addProperty("invite_code", inviteCode);
            o.addProperty("used_invite_code", usedInviteCode);
            o.addProperty("user_type", userType);
            o.addProperty("birth_date", birthDate);
            o.addProperty("real_name", realName);
            o.addProperty("identity", identity);
        }
        return o;
    }
}
