// Stand-in for the app's backend server: area E, the tutors (teachers from the data file, their
// state, comments, red packets, tutoring records) and the whiteboard lesson's HTTP side. Not the
// real backend.
package afanti.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Teachers are loaded once from the data file's "teachers"; wb_status (0 offline, 1 free, 2 busy)
 * changes while lessons run. A lesson (tutor record) is made by wb_prepare_connect and friends and
 * played out over the lesson peer ({@link WhiteBoardPeer}).
 */
public final class TeacherApi {
    public static final int FREE = 1;
    public static final int BUSY = 2;

    /** One tutoring: a student with a teacher. */
    public static final class TutorRecord {
        public final int id;
        public final int userId;
        public final int teacherId;
        public final String token;
        public final int sessionId;
        public boolean commented;
        public int star;
        public String comment;
        public String tagIds;

        TutorRecord(int id, int userId, int teacherId, String token, int sessionId) {
            this.id = id;
            this.userId = userId;
            this.teacherId = teacherId;
            this.token = token;
            this.sessionId = sessionId;
        }
    }

    private static final Map<Integer, JsonObject> teachers = new LinkedHashMap<>();
    private static final List<JsonObject> comments = new ArrayList<>();
    private static final Map<Integer, TutorRecord> records = new HashMap<>();
    /** user id -> ids of the red packets the user has claimed. */
    private static final Map<Integer, Set<Integer>> claimed = new HashMap<>();
    private static int nextRecordId = 70001;

    private TeacherApi() {
    }

    static void register(Router router) {
        State state = router.state();
        synchronized (state) {
            if (teachers.isEmpty()) {
                for (JsonElement e : state.data.array("teachers")) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    t.addProperty("user_photo_url", Req.url(t.get("user_photo_url").getAsString()));
                    teachers.put(t.get("user_id").getAsInt(), t);
                }
                for (JsonElement e : state.data.array("teacher_comments")) {
                    comments.add(e.getAsJsonObject().deepCopy());
                }
            }
        }
        router.on("/white_board/wb_get_teachers_mix_list/", req -> mixList(state, req));
        router.on("/white_board/wb_get_teachers_list/", req -> Reply.ok(filtered(state, req)));
        router.on("/white_board/wb_get_teacher_detail/", req -> detail(state, req));
        router.on("/white_board/wb_get_teacher_info/", req -> teacherInfo(state, req));
        router.on("/white_board/wb_get_student_comments/", req -> studentComments(req));
        router.on("/white_board/wb_prepare_connect/", req -> prepareConnect(state, req));
        try {
            WhiteBoardPeer.start(state);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("the lesson peer could not start", e);
        }
    }

    // ---- for tests and the lesson peer ----

    public static JsonObject teacher(int id) {
        return teachers.get(id);
    }

    /** Sets a teacher free (1), busy (2) or offline (0). */
    public static void setStatus(int teacherId, int wbStatus) {
        teachers.get(teacherId).addProperty("wb_status", wbStatus);
    }

    public static TutorRecord record(int id) {
        return records.get(id);
    }

    /** The user's lesson whose token (or session id) is the one given, or null. */
    static TutorRecord recordOfSession(int userId, String tokenOrSession) {
        for (TutorRecord r : records.values()) {
            if (r.userId == userId && (r.token.equals(tokenOrSession) || ("" + r.sessionId).equals(tokenOrSession))) {
                return r;
            }
        }
        return null;
    }

    /** The user's latest lesson, or null. */
    static TutorRecord recordOfUser(int userId) {
        TutorRecord last = null;
        for (TutorRecord r : records.values()) {
            if (r.userId == userId && (last == null || r.id > last.id)) {
                last = r;
            }
        }
        return last;
    }

    // ---- asking for a lesson ----

    /**
     * A lesson with the chosen teacher: 203 when the teacher is tutoring someone, 204 when
     * offline, 202 when the balance does not pay one minute; else a tutor record and the connect
     * info ([status, {user, teacher, server, tutor}]).
     */
    private static Reply prepareConnect(State state, Req req) {
        User user = req.user();
        if (user == null) {
            return Reply.loginAgain();
        }
        JsonObject t = teachers.get(req.intParam("teacher_id", 0));
        if (t == null) {
            return Reply.status(Reply.NOT_FOUND, "老师不存在");
        }
        int status = t.get("wb_status").getAsInt();
        if (status == BUSY) {
            return Reply.status(203, "老师正在辅导中");
        }
        if (status != FREE) {
            return Reply.status(204, "老师不在线");
        }
        if (user.accountBalance < Integer.parseInt(t.get("price").getAsString())) {
            return Reply.status(202, "余额不足");
        }
        TutorRecord record = new TutorRecord(nextRecordId++, user.id, t.get("user_id").getAsInt(),
                state.randomHex(8), 1 + new java.util.Random().nextInt(1000000));
        records.put(record.id, record);
        setStatus(record.teacherId, BUSY);
        return Reply.ok(connectInfo(t, user, record));
    }

    private static JsonObject connectInfo(JsonObject t, User user, TutorRecord record) {
        JsonObject own = new JsonObject();
        own.addProperty("user_id", user.id);
        own.addProperty("token", record.token);
        JsonObject teacher = new JsonObject();
        String[] gs = t.get("subject_grade").getAsString().split(" ");
        teacher.add("user_id", t.get("user_id"));
        teacher.add("user_name", t.get("user_name"));
        teacher.add("user_photo_url", t.get("user_photo_url"));
        teacher.add("auth_type", t.get("user_certify"));
        teacher.addProperty("grade", gs[0]);
        teacher.addProperty("subject", gs[1]);
        teacher.add("star", t.get("star"));
        teacher.add("brief", t.get("brief"));
        teacher.add("word", t.get("word"));
        teacher.add("caption", t.get("level"));
        teacher.add("price", t.get("price"));
        teacher.add("price_unit", t.get("price_unit"));
        JsonObject server = new JsonObject();
        server.addProperty("host", "127.0.0.1");
        server.addProperty("port", WhiteBoardPeer.port());
        JsonObject tutor = new JsonObject();
        tutor.addProperty("tutor_record_id", record.id);
        tutor.addProperty("channel_id", record.id);
        tutor.addProperty("session_id", record.sessionId);
        tutor.addProperty("grade", gs[0]);
        tutor.addProperty("subject", gs[1]);
        JsonObject info = new JsonObject();
        info.add("user", own);
        info.add("teacher", teacher);
        info.add("server", server);
        info.add("tutor", tutor);
        return info;
    }

    // ---- teachers ----

    /** The teacher as the lists read it (T in the notes), with the viewer's relation. */
    private static JsonObject listItem(JsonObject t, User viewer) {
        JsonObject o = new JsonObject();
        for (String key : new String[] {"user_id", "user_name", "user_photo_url", "brief", "comment_tag", "level",
                "level_type", "tutor_num", "star", "price", "price_unit", "original_price", "original_price_unit",
                "wb_status", "subject_grade"}) {
            o.add(key, t.get(key));
        }
        o.addProperty("relation_type", follows(viewer, t) ? 2 : 1);
        return o;
    }

    private static boolean follows(User viewer, JsonObject t) {
        return viewer != null && viewer.following.contains(t.get("user_id").getAsInt());
    }

    private static boolean tutored(User viewer, JsonObject t) {
        int id = t.get("user_id").getAsInt();
        for (TutorRecord r : records.values()) {
            if (viewer != null && r.userId == viewer.id && r.teacherId == id) {
                return true;
            }
        }
        return false;
    }

    /** Teachers matching grade (school level), subject and gender (0 all, 1 male, 2 female), ordered. */
    private static JsonArray filtered(State state, Req req) {
        String grade = level(req.param("grade", "").replace("全部年级", ""));
        String subject = req.param("subject", "").replace("全部", "");
        int gender = req.intParam("gender", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : teachers.values()) {
            String[] gs = t.get("subject_grade").getAsString().split(" ");
            if ((grade.isEmpty() || grade.equals(gs[0])) && (subject.isEmpty() || subject.equals(gs[1]))
                    && (gender == 0 || gender == t.get("user_gender").getAsInt())) {
                out.add(t);
            }
        }
        // order: online first, then by stars
        out.sort((a, b) -> {
            int sa = a.get("wb_status").getAsInt() == FREE ? 0 : 1;
            int sb = b.get("wb_status").getAsInt() == FREE ? 0 : 1;
            return sa != sb ? sa - sb : b.get("star").getAsInt() - a.get("star").getAsInt();
        });
        JsonArray array = new JsonArray();
        User viewer = req.user();
        for (JsonObject t : out) {
            array.add(listItem(t, viewer));
        }
        return array;
    }

    /** 七年级…九年级 are 初中, 高一…高三 高中; other names pass through. */
    private static String level(String grade) {
        if (grade.matches("[七八九]年级")) {
            return "初中";
        }
        return grade.matches("高[一二三]") ? "高中" : grade;
    }

    private static Reply mixList(State state, Req req) {
        User viewer = req.user();
        JsonArray all = filtered(state, req);
        JsonArray tutoredList = new JsonArray();
        JsonArray followed = new JsonArray();
        int onlineTutored = 0;
        int onlineFollowed = 0;
        for (JsonObject t : teachers.values()) {
            boolean online = t.get("wb_status").getAsInt() == FREE;
            if (tutored(viewer, t)) {
                tutoredList.add(listItem(t, viewer));
                onlineTutored += online ? 1 : 0;
            }
            if (follows(viewer, t)) {
                followed.add(listItem(t, viewer));
                onlineFollowed += online ? 1 : 0;
            }
        }
        JsonObject lists = new JsonObject();
        lists.add("all_teachers", all);
        lists.add("tutored_teachers", tutoredList);
        lists.add("attentioned_teachers", followed);
        JsonObject counts = new JsonObject();
        counts.addProperty("tutor_num", tutoredList.size());
        counts.addProperty("attention_num", followed.size());
        counts.addProperty("online_tutor_num", onlineTutored);
        counts.addProperty("online_attention_num", onlineFollowed);
        JsonArray banners = new JsonArray();
        for (JsonElement e : state.data.array("teacher_banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("image_url", Req.url(b.get("image_url").getAsString()));
            b.addProperty("target_url", Req.url(b.get("target_url").getAsString()));
            banners.add(b);
        }
        JsonObject remind = new JsonObject();
        JsonObject packet = state.data.object("red_packet");
        boolean unclaimed = viewer != null && packet != null
                && !claimed.getOrDefault(viewer.id, new HashSet<>()).contains(packet.get("id").getAsInt());
        remind.addProperty("red_packet_remind", unclaimed ? packet.get("remind").getAsString() : "");
        return Reply.ok(lists, counts, banners, remind);
    }

    private static Reply detail(State state, Req req) {
        JsonObject t = teachers.get(req.intParam("user_id", 0));
        if (t == null) {
            return Reply.status(Reply.NOT_FOUND, "老师不存在");
        }
        JsonObject o = t.deepCopy();
        o.addProperty("relation_type", follows(req.user(), t) ? 2 : 1);
        o.addProperty("comment_num", commentsOf(t.get("user_id").getAsInt()).size());
        o.addProperty("user_tags", "[]");
        return Reply.ok(o);
    }

    private static Reply teacherInfo(State state, Req req) {
        JsonObject t = teachers.get(req.intParam("user_id", 0));
        return t == null ? Reply.status(Reply.NOT_FOUND, "老师不存在") : Reply.ok(listItem(t, req.user()));
    }

    // ---- comments ----

    private static List<JsonObject> commentsOf(int teacherId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) {
            if (c.get("teacher_id").getAsInt() == teacherId) {
                out.add(c);
            }
        }
        return out;
    }

    /** comment_type 0 all, 1 high (4-5 stars), 2 middle (3), 3 low (1-2); comment_time pages back. */
    private static Reply studentComments(Req req) {
        int type = req.intParam("comment_type", 0);
        long before = req.longParam("comment_time", 0);
        int[] counts = new int[4];
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject c : commentsOf(req.intParam("user_id", 0))) {
            int star = c.get("star").getAsInt();
            int kind = star >= 4 ? 1 : star == 3 ? 2 : 3;
            counts[0]++;
            counts[kind]++;
            if ((type == 0 || type == kind) && (before <= 0 || c.get("comment_time").getAsLong() < before)) {
                page.add(c);
            }
        }
        page.sort((a, b) -> Long.compare(b.get("comment_time").getAsLong(), a.get("comment_time").getAsLong()));
        JsonArray items = new JsonArray();
        for (JsonObject c : page.subList(0, Math.min(page.size(), 10))) {
            JsonObject o = c.deepCopy();
            o.remove("teacher_id");
            o.addProperty("photo_url", Req.url(State.DEFAULT_PHOTO));
            o.addProperty("image_url", "");
            items.add(o);
        }
        JsonObject numbers = new JsonObject();
        numbers.addProperty("all_num", counts[0]);
        numbers.addProperty("high_num", counts[1]);
        numbers.addProperty("mid_num", counts[2]);
        numbers.addProperty("low_num", counts[3]);
        return Reply.ok(numbers, items);
    }
}
