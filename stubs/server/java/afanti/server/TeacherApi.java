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
        /** When the teacher started the timer (0: never), when the lesson ended, what it cost. */
        public long chargedFrom;
        public long endedAt;
        public int charged;
        /** The quality-course lesson this is the class of, or null for a one-to-one lesson. */
        public String lessonId;
        /** The lesson's board as the server saw it: [{timestamp (ms), value:{action,message_id,...}}]. */
        public final JsonArray recording = new JsonArray();

        /** Keeps a ready (the canvas size) or a board message of a lesson still running. */
        void record(JsonObject m) {
            if (endedAt > 0) {
                return;
            }
            JsonObject value = new JsonObject();
            value.addProperty("action", m.get("action").getAsString());
            value.addProperty("message_id", recording.size() + 1);
            for (String key : new String[] {"canvas_width", "canvas_height", "message"}) {
                if (m.has(key)) {
                    value.add(key, m.get(key));
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("timestamp", System.currentTimeMillis());
            entry.add("value", value);
            recording.add(entry);
        }

        /** When the recording (and its sound track) starts, in ms. */
        long recordingStart() {
            return recording.size() == 0 ? 0 : recording.get(0).getAsJsonObject().get("timestamp").getAsLong();
        }
        /** Epoch seconds the lesson was asked for; the bill counts from here. */
        public long startedAt = System.currentTimeMillis() / 1000;

        TutorRecord(int id, int userId, int teacherId, String token, int sessionId) {
            this.id = id;
            this.userId = userId;
            this.teacherId = teacherId;
            this.token = token;
            this.sessionId = sessionId;
        }
    }

    private static final Map<Integer, JsonObject> teachers = new LinkedHashMap<>();
    /** When the lessons' times count from: data "quality_lessons" start starts_in_minutes after this. */
    private static final long scheduleStart = System.currentTimeMillis();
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
        router.on("/white_board/red_packet_activity/", req -> redPacketActivity(state, req));
        JsonObject packet = state.data.object("red_packet");
        if (packet != null) {
            router.on("/white_board/" + packet.get("id").getAsString() + "/red_packets/", req -> claimRedPacket(state, req));
        }
        router.on("/quality_course/lesson_orders/", req -> lessonOrders(state, req));
        router.on("/quality_course/pre_connection/", req -> preConnection(state, req));
        router.onPrefix("/quality_course/lesson_materials/", req -> lessonMaterials(state, req));
        router.on("/white_board/wb_get_assign_info/", req -> assignInfo(state, req));
        router.on("/white_board/wb_assign_tutor/", req -> smartRecommend(state, req));
        router.on("/white_board/wb_smart_commend_teacher/", req -> smartRecommend(state, req));
        router.on("/white_board/wb_submit_tutor_comment/", req -> submitComment(state, req));
        router.on("/white_board/wb_submit_question_image/", req -> lessonImage(state, req));
        router.on("/white_board/wb_get_audio_video_info/", req -> playbackInfo(req));
        router.on("/white_board/playback/tutor_records/", req -> playbackRecords(req));
        router.onPrefix("/white_board/playback/", req -> playbackFile(req));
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

    /** The user's lessons, oldest first. */
    static List<TutorRecord> recordsOfUser(int userId) {
        List<TutorRecord> out = new ArrayList<>();
        for (TutorRecord r : records.values()) {
            if (r.userId == userId) {
                out.add(r);
            }
        }
        out.sort((x, y) -> Integer.compare(x.id, y.id));
        return out;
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

    /**
     * The lesson ends: the teacher of a one-to-one lesson is free again and, when the timer ran, each begun minute is
     * charged at the teacher's price (元), paid from the wallet through the lesson's bill (MoneyApi).
     */
    static void endLesson(TutorRecord record) {
        record.endedAt = System.currentTimeMillis();
        if (record.lessonId == null) {
            setStatus(record.teacherId, FREE);
        }
        if (record.chargedFrom > 0) {
            long minutes = Math.max(1, (record.endedAt - record.chargedFrom + 59999) / 60000);
            record.charged = (int) minutes * Integer.parseInt(teachers.get(record.teacherId).get("price").getAsString());
        }
    }

    /** The running lessons of the student whose datagrams come from this address. */
    static List<TutorRecord> recordsFrom(java.net.SocketAddress from, Map<Integer, java.net.SocketAddress> students) {
        List<TutorRecord> out = new ArrayList<>();
        for (Map.Entry<Integer, java.net.SocketAddress> e : students.entrySet()) {
            TutorRecord r = e.getValue().equals(from) ? recordOfUser(e.getKey()) : null;
            if (r != null && r.endedAt == 0) {
                out.add(r);
            }
        }
        return out;
    }

    /** A photo the student shows in a running lesson (multipart pic, tutor_id): [st, {image_url}]. */
    private static Reply lessonImage(State state, Req req) {
        User user = req.user();
        if (user == null) {
            return Reply.loginAgain();
        }
        TutorRecord r = records.get(req.intParam("tutor_id", 0));
        if (r == null || r.userId != user.id || r.endedAt > 0) {
            return Reply.status(Reply.NOT_FOUND, "辅导已结束");
        }
        Req.Part pic = req.file("pic");
        if (pic == null || pic.data.length == 0) {
            return Reply.status(Reply.BAD_PARAMS, "没有图片");
        }
        String path = "/static/whiteboard/" + r.id + "/" + state.randomHex(6) + ".jpg";
        state.putFile(path, pic.data, "image/jpeg");
        JsonObject o = new JsonObject();
        o.addProperty("image_url", Req.url(path));
        return Reply.ok(o);
    }

    // ---- red packets ----

    private static Reply meta(int status, String msg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.add("meta", Reply.statusObject(status, msg));
        o.add("data", data);
        return Reply.json(o);
    }

    /** The operator's red packet while the user has not claimed it ({id,title,content}), else no data. */
    private static Reply redPacketActivity(State state, Req req) {
        User user = req.user();
        if (user == null) {
            return meta(Reply.LOGIN_AGAIN, "请重新登录", new JsonObject());
        }
        JsonObject packet = state.data.object("red_packet");
        JsonObject data = new JsonObject();
        if (packet != null && !claimed.getOrDefault(user.id, new HashSet<>()).contains(packet.get("id").getAsInt())) {
            data.addProperty("id", packet.get("id").getAsString());
            data.add("title", packet.get("title"));
            data.add("content", packet.get("content"));
        }
        return meta(Reply.OK, "", data);
    }

    /** Claims the red packet once: its bonuses ({items, instruction}), which join the user's red packets. */
    private static Reply claimRedPacket(State state, Req req) {
        User user = req.user();
        if (user == null) {
            return meta(Reply.LOGIN_AGAIN, "请重新登录", new JsonObject());
        }
        JsonObject packet = state.data.object("red_packet");
        if (!claimed.computeIfAbsent(user.id, k -> new HashSet<>()).add(packet.get("id").getAsInt())) {
            return meta(Reply.BAD_PARAMS, "红包已经领过了", new JsonObject());
        }
        JsonObject data = new JsonObject();
        data.add("items", MoneyApi.claimRedPackets(state, user, packet.getAsJsonArray("items")));
        data.add("instruction", packet.get("instruction"));
        return meta(Reply.OK, "", data);
    }

    // ---- quality-course lessons (group classes) ----

    /** The user's class of the lesson, or null. */
    private static TutorRecord classOf(User user, String lessonId) {
        for (TutorRecord r : records.values()) {
            if (r.userId == user.id && lessonId.equals(r.lessonId)) {
                return r;
            }
        }
        return null;
    }

    /** 1 not yet open (opens 10 minutes before it starts), 2 can be started, 3 the user's class ended. */
    private static int lessonStatus(User user, JsonObject lesson) {
        TutorRecord r = classOf(user, lesson.get("id").getAsString());
        if (r != null && r.endedAt > 0) {
            return 3;
        }
        return secondsToStart(lesson) > 600 ? 1 : 2;
    }

    private static long secondsToStart(JsonObject lesson) {
        long start = scheduleStart + lesson.get("starts_in_minutes").getAsLong() * 60000;
        return (start - System.currentTimeMillis()) / 1000;
    }

    /** state 1: the lessons to come and to start; state 2: the ones the user has had. */
    private static Reply lessonOrders(State state, Req req) {
        User user = req.user();
        if (user == null) {
            return Reply.object(Reply.LOGIN_AGAIN, "请重新登录");
        }
        boolean history = req.intParam("state", 1) == 2;
        JsonArray list = new JsonArray();
        for (JsonElement e : state.data.array("quality_lessons")) {
            JsonObject lesson = e.getAsJsonObject();
            int status = lessonStatus(user, lesson);
            if ((status == 3) != history) {
                continue;
            }
            JsonObject t = teachers.get(lesson.get("teacher_user_id").getAsInt());
            JsonObject o = lesson.deepCopy();
            o.remove("starts_in_minutes");
            o.remove("material_images");
            o.addProperty("type", 0);
            o.addProperty("lesson_status", status);
            o.addProperty("teacher_name", t.get("user_name").getAsString());
            o.addProperty("teacher_photo_url", t.get("user_photo_url").getAsString());
            long seconds = Math.max(0, secondsToStart(lesson));
            o.addProperty("lesson_count_down_time", seconds);
            o.addProperty("lesson_count_down", (seconds / 60) + "分钟后开始");
            TutorRecord r = classOf(user, lesson.get("id").getAsString());
            o.addProperty("tutor_record_id", r == null ? 0 : r.id);
            o.addProperty("has_playback", r != null && r.recording.size() > 0 ? 1 : 0);
            o.addProperty("has_commented", r != null && r.commented ? 1 : 0);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("lesson_order_list", list);
        return Reply.data(Reply.OK, "", data);
    }

    /** Joining a lesson that can be started: its class and the connect info, in {status,msg,data}. */
    private static Reply preConnection(State state, Req req) {
        User user = req.user();
        if (user == null) {
            return Reply.object(Reply.LOGIN_AGAIN, "请重新登录");
        }
        JsonObject lesson = qualityLesson(state, req.param("lesson_record_id", ""));
        if (lesson == null) {
            return Reply.object(Reply.NOT_FOUND, "课程不存在");
        }
        int status = lessonStatus(user, lesson);
        if (status != 2) {
            return Reply.object(201, status == 1 ? "课程还未开始" : "课程已结束");
        }
        TutorRecord r = classOf(user, lesson.get("id").getAsString());
        if (r == null) {
            r = new TutorRecord(nextRecordId++, user.id, lesson.get("teacher_user_id").getAsInt(),
                    state.randomHex(8), 1 + new java.util.Random().nextInt(1000000));
            r.lessonId = lesson.get("id").getAsString();
            records.put(r.id, r);
        }
        JsonObject info = connectInfo(teachers.get(r.teacherId), user, r);
        info.getAsJsonObject("tutor").addProperty("title", lesson.get("lesson_name").getAsString());
        return Reply.data(Reply.OK, "", info);
    }

    /** /quality_course/lesson_materials/ID/: the lesson's courseware pages, {status,msg,data:{lesson_material}}. */
    private static Reply lessonMaterials(State state, Req req) {
        if (req.user() == null) {
            return Reply.object(Reply.LOGIN_AGAIN, "请重新登录");
        }
        JsonObject lesson = qualityLesson(state, req.path().substring("/quality_course/lesson_materials/".length()).replace("/", ""));
        if (lesson == null) {
            return Reply.object(Reply.NOT_FOUND, "课程不存在");
        }
        JsonArray images = new JsonArray();
        for (JsonElement page : lesson.getAsJsonArray("material_images")) {
            images.add(Req.url(page.getAsString()));
        }
        JsonObject material = new JsonObject();
        material.add("material_images", images);
        JsonObject data = new JsonObject();
        data.add("lesson_material", material);
        return Reply.data(Reply.OK, "", data);
    }

    /** The data file's quality lesson with this id, null when there is none. */
    private static JsonObject qualityLesson(State state, String id) {
        for (JsonElement e : state.data.array("quality_lessons")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- recordings ----

    /** The user's ended lessons that have a recording, newest first. */
    private static List<TutorRecord> recordedLessons(User user) {
        List<TutorRecord> out = new ArrayList<>();
        for (TutorRecord r : records.values()) {
            if (r.userId == user.id && r.endedAt > 0 && r.recording.size() > 0) {
                out.add(r);
            }
        }
        out.sort((a, b) -> b.id - a.id);
        return out;
    }

    private static Reply playbackRecords(Req req) {
        User user = req.user();
        if (user == null) {
            return Reply.object(Reply.LOGIN_AGAIN, "请重新登录");
        }
        JsonArray ids = new JsonArray();
        for (TutorRecord r : recordedLessons(user)) {
            ids.add(r.id);
        }
        JsonObject data = new JsonObject();
        data.add("tutor_records", ids);
        return Reply.data(Reply.OK, "", data);
    }

    /** Where a recorded lesson's board data and sound track are, and when the sound starts. */
    private static Reply playbackInfo(Req req) {
        User user = req.user();
        if (user == null) {
            return Reply.loginAgain();
        }
        TutorRecord r = records.get(req.intParam("tutor_record_id", 0));
        if (r == null || !recordedLessons(user).contains(r)) {
            return Reply.status(Reply.NOT_FOUND, "没有回放");
        }
        JsonObject o = new JsonObject();
        o.addProperty("json_url", Req.url("/white_board/playback/" + r.id + "/board.json"));
        o.addProperty("audio_url", Req.url("/white_board/playback/" + r.id + "/sound.wav"));
        o.addProperty("audio_timespan", r.recordingStart());
        return Reply.ok(o);
    }

    /**
     * /white_board/playback/ID/board.json: the recording; ID/sound.wav: the lesson's sound track,
     * silence from the recording's start to the lesson's end (the voice stand-in carries no sound).
     */
    private static Reply playbackFile(Req req) {
        String[] parts = req.path().split("/");
        TutorRecord r = parts.length == 5 && parts[3].matches("\\d+") ? records.get(Integer.parseInt(parts[3])) : null;
        if (r == null || r.endedAt == 0) {
            return Reply.notFound();
        }
        if (parts[4].equals("board.json")) {
            JsonObject o = new JsonObject();
            o.addProperty("data_protocol", "tcp");
            o.add("data", r.recording);
            return Reply.json(o);
        }
        if (parts[4].equals("sound.wav")) {
            return Reply.bytes(silence(r.endedAt - r.recordingStart()), "audio/wav");
        }
        return Reply.notFound();
    }

    /** A WAV of silence this long: 8 kHz, 8 bit, mono. */
    private static byte[] silence(long ms) {
        int n = (int) Math.max(8, ms * 8);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) 0x80);
        }
        return b.array();
    }

    // ---- asking for a lesson ----

    /**
     * A lesson with the chosen teacher: 203 when the teacher is tutoring someone, 204 when
     * offline, 202 when the wallet does not pay one minute; else a tutor record and the connect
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
        return newLesson(state, user, t);
    }

    /** 202 when the wallet (fen), which the bill is paid from, does not pay one minute (元); else a tutor record and the connect info. */
    private static Reply newLesson(State state, User user, JsonObject t) {
        if (MoneyApi.wallet(user).balance < Integer.parseInt(t.get("price").getAsString()) * 100) {
            return Reply.status(202, "余额不足");
        }
        TutorRecord record = new TutorRecord(nextRecordId++, user.id, t.get("user_id").getAsInt(),
                state.randomHex(8), 1 + new java.util.Random().nextInt(1000000));
        records.put(record.id, record);
        setStatus(record.teacherId, BUSY);
        return Reply.ok(connectInfo(t, user, record));
    }

    /**
     * A lesson with the best-rated free teacher of the grade's school level, the subject and the level
     * (each may be left out); 206 when none is free. Serves both the smart recommend and "assign me a tutor".
     */
    private static Reply smartRecommend(State state, Req req) {
        User user = req.user();
        if (user == null) {
            return Reply.loginAgain();
        }
        JsonObject best = bestFree(req.param("grade", ""), req.param("subject", ""), req.intParam("level", -1));
        return best == null ? Reply.status(206, "暂时没有合适的老师") : newLesson(state, user, best);
    }

    /** The best-rated free teacher of the grade's school level, the subject and the level type (-1, 0: any); 全部: any. */
    private static JsonObject bestFree(String grade, String subject, int levelType) {
        grade = level(grade.replace("全部年级", "").replace("全部", ""));
        subject = subject.replace("全部", "");
        JsonObject best = null;
        for (JsonObject t : teachers.values()) {
            String[] gs = t.get("subject_grade").getAsString().split(" ");
            if (t.get("wb_status").getAsInt() == FREE && (grade.isEmpty() || grade.equals(gs[0]))
                    && (subject.isEmpty() || subject.equals(gs[1]))
                    && (levelType <= 0 || levelType == t.get("level_type").getAsInt())
                    && (best == null || t.get("star").getAsInt() > best.get("star").getAsInt())) {
                best = t;
            }
        }
        return best;
    }

    /** What "assign me a tutor" offers: banners, the free teachers, the teacher levels with their lowest price. */
    private static Reply assignInfo(State state, Req req) {
        JsonArray online = new JsonArray();
        Map<Integer, JsonObject> levels = new java.util.TreeMap<>();
        for (JsonObject t : teachers.values()) {
            if (t.get("wb_status").getAsInt() == FREE) {
                JsonObject o = new JsonObject();
                o.add("user_id", t.get("user_id"));
                o.add("user_photo_url", t.get("user_photo_url"));
                online.add(o);
            }
            int type = t.get("level_type").getAsInt();
            JsonObject level = levels.get(type);
            if (level == null || Integer.parseInt(t.get("price").getAsString()) < level.get("amount").getAsInt()) {
                level = new JsonObject();
                level.add("level", t.get("level"));
                level.addProperty("level_type", type);
                level.addProperty("amount", Integer.parseInt(t.get("price").getAsString()));
                level.addProperty("price", t.get("price").getAsString() + t.get("price_unit").getAsString());
                level.add("portrait", t.get("user_photo_url"));
                levels.put(type, level);
            }
        }
        JsonArray levelList = new JsonArray();
        for (JsonObject level : levels.values()) {
            level.remove("amount");
            levelList.add(level);
        }
        JsonObject data = new JsonObject();
        data.add("banners", state.data.array("teacher_banners").deepCopy());
        for (JsonElement b : data.getAsJsonArray("banners")) {
            b.getAsJsonObject().addProperty("image_url", Req.url(b.getAsJsonObject().get("image_url").getAsString()));
            b.getAsJsonObject().addProperty("target_url", Req.url(b.getAsJsonObject().get("target_url").getAsString()));
        }
        data.addProperty("tip", online.size() + " 位老师在线，马上为你指派");
        data.add("online_teachers", online);
        data.add("teacher_levels", levelList);
        return Reply.data(Reply.OK, "", data);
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

    /** /attention/ for a teacher: the student follows (or with cancel unfollows) the teacher. */
    static Reply follow(User user, int teacherId, boolean cancel) {
        if (cancel) {
            user.following.remove(teacherId);
        } else {
            user.following.add(teacherId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("relation_type", follows(user, teachers.get(teacherId)) ? 2 : 1);
        return Reply.ok(o);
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

    /**
     * The student rates a lesson of theirs once: star 1-5, tags "3-7-9", a comment; the comment
     * joins the teacher's student comments.
     */
    private static Reply submitComment(State state, Req req) {
        User user = req.user();
        if (user == null) {
            return Reply.loginAgain();
        }
        TutorRecord record = records.get(req.intParam("tutor_record_id", 0));
        int star = req.intParam("star", 0);
        if (record == null || record.userId != user.id) {
            return Reply.status(Reply.NOT_FOUND, "辅导记录不存在");
        }
        if (star < 1 || star > 5) {
            return Reply.status(Reply.BAD_PARAMS, "请选择评分");
        }
        if (record.commented) {
            return Reply.status(Reply.BAD_PARAMS, "已评价过");
        }
        record.commented = true;
        record.star = star;
        record.comment = req.param("student_comment", "");
        record.tagIds = req.param("comment_tag_ids", "");
        JsonObject c = new JsonObject();
        c.addProperty("teacher_id", record.teacherId);
        c.addProperty("star", star);
        c.addProperty("student_comment", record.comment);
        c.addProperty("user_name", user.name);
        c.addProperty("comment_time", System.currentTimeMillis() / 1000);
        comments.add(c);
        return Reply.ok();
    }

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
