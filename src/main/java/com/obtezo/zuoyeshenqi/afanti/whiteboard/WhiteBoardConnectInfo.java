/*
 * Holds the four parts needed to open a whiteboard session, read from a server JSON reply and
 * passed between components as a Parcelable. parseFromArray and parseFromObject only locate the
 * info object and hand it to parseInfo, which fills each part whose key is present. isValid is
 * then the check that all four parts are there with a usable server address. Each nested part
 * writes its own fields to the parcel, and the outer object writes the four parts in a fixed order
 * for the creator classes to read back.
 */
package com.obtezo.zuoyeshenqi.afanti.whiteboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.OwnInfoCreator;
import unnamed.SocketInfoCreator;
import unnamed.TeacherInfoCreator;
import unnamed.TutorInfoCreator;
import unnamed.WhiteBoardConnectInfoCreator;

/**
 * 白板连接信息: 自己(ownInfo)、老师(teacherInfo)、信令服务器(socketInfo)和本次辅导(tutorInfo)。
 * <p>
 * The server hands it out as one object (inside the reply array after the status, or under
 * "data" of a status object):
 * <pre>
 * {"user":    {"user_id", "token"},
 *  "teacher": {"user_id", "user_name", "user_photo_url", "auth_type", "grade", "subject", "star",
 *              "brief", "word", "caption", "price", "price_unit", "action_state", "action_text"},
 *  "server":  {"host", "port"},
 *  "tutor":   {"tutor_record_id", "channel_id", "session_id", "image_url", "title", "question",
 *              "grade", "subject", "group_name"}}
 * </pre>
 */
public class WhiteBoardConnectInfo implements Parcelable {
    /**
     * Each part stays null until parseInfo finds its key, so callers should check isValid before
     * using them.
     */
    public OwnInfo ownInfo;
    public TeacherInfo teacherInfo;
    public SocketInfo socketInfo;
    public TutorInfo tutorInfo;

    /**
     * WhiteBoardConnectInfoCreator does the reading and must follow writeToParcel field for field.
     */
    public static final Parcelable.Creator<WhiteBoardConnectInfo> CREATOR = new WhiteBoardConnectInfoCreator();

    /**
     * Reads a reply of the form [status, info].
     */
    public void parseFromArray(String response) throws JSONException {
        // getJSONObject throws JSONException when index 1 holds no object, so a reply carrying
        // only a status fails here instead of producing an empty info.
        parseInfo(new JSONArray(response).getJSONObject(1));
    }

    /**
     * Reads a reply of the form {status, msg, data: info}.
     */
    public void parseFromObject(String response) throws JSONException {
        // A reply without a data object throws JSONException rather than leaving the parts unset.
        parseInfo(new JSONObject(response).getJSONObject("data"));
    }

    /**
     * The opt getters never throw: a missing key inside a section reads as 0 for numbers and as an
     * empty string for text. A missing section leaves its field as it was, so parsing a second
     * reply into the same object can keep parts from the first.
     */
    private void parseInfo(JSONObject info) {
        JSONObject user = info.optJSONObject("user");
        if (user != null) {
            ownInfo = new OwnInfo();
            ownInfo.id = user.optInt("user_id");
            ownInfo.token = user.optString("token");
        }
        JSONObject teacher = info.optJSONObject("teacher");
        if (teacher != null) {
            teacherInfo = new TeacherInfo();
            teacherInfo.id = teacher.optInt("user_id");
            teacherInfo.name = teacher.optString("user_name");
            teacherInfo.avatarUrl = teacher.optString("user_photo_url");
            teacherInfo.authType = teacher.optInt("auth_type");
            teacherInfo.grade = teacher.optString("grade");
            teacherInfo.subject = teacher.optString("subject");
            teacherInfo.rating = teacher.optInt("star");
            teacherInfo.intro = teacher.optString("brief");
            teacherInfo.customIntro = teacher.optString("word");
            teacherInfo.caption = teacher.optString("caption");
            teacherInfo.amount = teacher.optString("price");
            teacherInfo.unit = teacher.optString("price_unit");
            teacherInfo.actionState = teacher.optInt("action_state");
            teacherInfo.actionText = teacher.optString("action_text");
        }
        JSONObject server = info.optJSONObject("server");
        if (server != null) {
            socketInfo = new SocketInfo();
            socketInfo.host = server.optString("host");
            // A missing port reads as 0, and isValid rejects it.
            socketInfo.port = server.optInt("port");
        }
        JSONObject tutor = info.optJSONObject("tutor");
        if (tutor != null) {
            tutorInfo = new TutorInfo();
            tutorInfo.id = tutor.optInt("tutor_record_id");
            tutorInfo.channelId = tutor.optInt("channel_id");
            tutorInfo.sessionId = tutor.optInt("session_id");
            tutorInfo.imageUrl = tutor.optString("image_url");
            tutorInfo.title = tutor.optString("title");
            tutorInfo.questionText = tutor.optString("question");
            tutorInfo.grade = tutor.optString("grade");
            tutorInfo.subject = tutor.optString("subject");
            tutorInfo.groupName = tutor.optString("group_name");
        }
    }

    /**
     * A board can only be opened with all four parts and a reachable signalling server.
     */
    public boolean isValid() {
        // optString gives an empty host when the key is missing, hence the length test beside the
        // null test. A server object with an empty host, or with a port of 0, fails this check.
        return ownInfo != null && teacherInfo != null && tutorInfo != null && socketInfo != null
                && socketInfo.host != null && socketInfo.host.length() > 0 && socketInfo.port > 0;
    }

    /**
     * Returns null until a teacher section has been parsed.
     */
    public TeacherInfo getTeacher() {
        return teacherInfo;
    }

    public TutorInfo getTutorRecord() {
        return tutorInfo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    /**
     * The order must match WhiteBoardConnectInfoCreator: own, teacher, socket, tutor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each part's class name before its fields and writes a null
        // marker for a missing part, so parts absent after parsing still round-trip as null.
        dest.writeParcelable(ownInfo, flags);
        dest.writeParcelable(teacherInfo, flags);
        dest.writeParcelable(socketInfo, flags);
        dest.writeParcelable(tutorInfo, flags);
    }

    /**
     * Holds the own user's session identity; parseInfo fills only id and token, from the user
     * section.
     */
    public static class OwnInfo implements Parcelable {
        public String firstText;
        public String secondText;
        public String token;
        public int id;
        public int secondNumber;
        public String fourthText;

        /**
         * A Parcel carries no field names, so OwnInfoCreator has to read these six values in the
         * exact order writeToParcel writes them.
         */
        public static final Parcelable.Creator<OwnInfo> CREATOR = new OwnInfoCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(firstText);
            dest.writeString(secondText);
            dest.writeString(token);
            dest.writeInt(id);
            dest.writeInt(secondNumber);
            dest.writeString(fourthText);
        }
    }

    /**
     * Holds the teacher profile; parseInfo maps server keys onto fields, for example star to
     * rating, brief to intro and word to customIntro.
     */
    public static class TeacherInfo implements Parcelable {
        public int id;
        public String name;
        public int authType;
        public String avatarUrl;
        public String grade;
        public String subject;
        public String intro;
        public String customIntro;
        public String caption;
        public String amount;
        public String unit;
        /**
         * In tenths: 45 is shown as 4.5.
         */
        public int rating;
        public String actionText;
        public String eleventhText;
        public String twelfthText;
        public String thirteenthText;
        public String fourteenthText;
        public int actionState;
        public int fifthNumber;
        public String fifteenthText;
        public User.Tag tag;

        public static final Parcelable.Creator<TeacherInfo> CREATOR = new TeacherInfoCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Ints and strings are written in declaration order, and TeacherInfoCreator must read
            // them in exactly this sequence, or every later field shifts.
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeInt(authType);
            dest.writeString(avatarUrl);
            dest.writeString(grade);
            dest.writeString(subject);
            dest.writeString(intro);
            dest.writeString(customIntro);
            dest.writeString(caption);
            dest.writeString(amount);
            dest.writeString(unit);
            dest.writeInt(rating);
            dest.writeString(actionText);
            dest.writeString(eleventhText);
            dest.writeString(twelfthText);
            dest.writeString(thirteenthText);
            dest.writeString(fourteenthText);
            dest.writeInt(actionState);
            dest.writeInt(fifthNumber);
            dest.writeString(fifteenthText);
            dest.writeParcelable(tag, flags);
        }
    }

    /**
     * Read from the server section; only host and port travel in the parcel.
     */
    public static class SocketInfo implements Parcelable {
        public String host;
        public int port;

        public static final Parcelable.Creator<SocketInfo> CREATOR = new SocketInfoCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(host);
            dest.writeInt(port);
        }
    }

    /**
     * Holds the tutoring session: id comes from tutor_record_id, and channelId and sessionId come
     * from channel_id and session_id.
     */
    public static class TutorInfo implements Parcelable {
        public int channelId;
        public String imageUrl;
        public int id;
        public int sessionId;
        public int thirdNumber;
        public String secondText;
        public String title;
        public String questionText;
        public String grade;
        public String subject;
        public String groupName;

        public static final Parcelable.Creator<TutorInfo> CREATOR = new TutorInfoCreator();

        public int getId() {
            return id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in declaration order, which TutorInfoCreator must read back in the same
            // sequence.
            dest.writeInt(channelId);
            dest.writeString(imageUrl);
            dest.writeInt(id);
            dest.writeInt(sessionId);
            dest.writeInt(thirdNumber);
            dest.writeString(secondText);
            dest.writeString(title);
            dest.writeString(questionText);
            dest.writeString(grade);
            dest.writeString(subject);
            dest.writeString(groupName);
        }
    }
}
