// Stand-in for the app's backend server: area C's notebook (错题本) — notes, their images, collected
// questions and posts, the paged sync, practice results and the radar chart's scores. Not the real
// backend.
package afanti.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each user's notes are kept with their status (0 kept, 1 deleted) and an update time in
 * milliseconds that grows with every change, so the sync can page by it. The app's signature
 * fields are not checked.
 */
public final class NotebookApi {
    private static final String[] NOTE_FIELDS = {"grade", "subject", "note_question_description",
            "note_question_image_urls", "note_answer_description", "note_answer_image_urls",
            "note_summary_description", "note_summary_image_urls", "note_list_json"};

    /** user id -> note id -> note (the sync's fields). */
    private static final Map<Integer, Map<Long, JsonObject>> notes = new HashMap<>();
    /** user id -> the practice results as the app sent them. */
    private static final Map<Integer, List<JsonObject>> exercises = new HashMap<>();
    private static long nextNoteId = 5001;
    private static long nextExerciseId = 1;
    private static long nextImageId = 1;
    private static long lastUpdate;
    /** The id TeacherApi gives its first tutor record. */
    private static final int FIRST_TUTOR_RECORD = 70001;

    private NotebookApi() {
    }

    static void register(Router router) {
        State state = router.state();
        router.on("/my_notebook/submit_note/", req -> submitNote(req));
        router.on("/upload/upload_image/", req -> uploadImage(state, req));
        router.on("/my_notebook/sync_notebook/", req -> sync(state, req));
        router.on("/my_notebook/submit_exercise_result/", req -> submitExercise(req));
        router.on("/my_notebook/get_user_exercise_info/", req -> exerciseInfo(req));
        router.on("/white_board/wb_get_tutor_records/", req -> tutorRecords(state, req));
    }

    // ---- for tests ----

    /** The user's notes, deleted ones included (status 1), oldest first. */
    public static synchronized List<JsonObject> notesOf(User user) {
        return new ArrayList<>(notesOf(user.id).values());
    }

    /** A note of the user's own (note_source 1) as if written on another phone; returns its id. */
    public static synchronized long addNote(User user, String grade, String subject, String question) {
        JsonObject note = new JsonObject();
        note.addProperty("note_id", nextNoteId++);
        note.addProperty("create_time", System.currentTimeMillis() / 1000);
        note.addProperty("note_source", 1);
        note.addProperty("status", 0);
        note.addProperty("image_search_id", 0);
        note.addProperty("post_id", 0);
        for (String field : NOTE_FIELDS) {
            note.addProperty(field, "");
        }
        note.addProperty("grade", grade);
        note.addProperty("subject", subject);
        note.addProperty("note_question_description", question);
        touch(note);
        notesOf(user.id).put(note.get("note_id").getAsLong(), note);
        return note.get("note_id").getAsLong();
    }

    /** The practice results the user sent. */
    public static synchronized List<JsonObject> exercisesOf(User user) {
        return new ArrayList<>(exercises.getOrDefault(user.id, new ArrayList<>()));
    }

    // ---- notes ----

    private static Map<Long, JsonObject> notesOf(int userId) {
        return notes.computeIfAbsent(userId, id -> new LinkedHashMap<>());
    }

    /** A new update time, later than every one before. */
    private static long touch(JsonObject note) {
        lastUpdate = Math.max(System.currentTimeMillis(), lastUpdate + 1);
        note.addProperty("update_ms", lastUpdate);
        note.addProperty("update_time", lastUpdate / 1000);
        return lastUpdate;
    }

    /**
     * status 0 adds (note_id 0) or changes a note, status 1 deletes one. note_source 2 collects
     * the question (image_search_id) or post (post_id); collecting it twice gives the same note.
     * Answers [st, {note_id, create_time, update_time, status}] in seconds.
     */
    private static synchronized Reply submitNote(Req req) {
        User user = req.user();
        if (user == null) {
            return Reply.loginAgain();
        }
        int status = req.intParam("status", -1);
        int source = req.intParam("note_source", 0);
        long noteId = req.longParam("note_id", 0);
        long searchId = Math.max(req.longParam("image_search_id", 0), 0);
        long postId = Math.max(req.longParam("post_id", 0), 0);
        Map<Long, JsonObject> mine = notesOf(user.id);
        if ((status != 0 && status != 1) || source <= 0) {
            return Reply.status(Reply.BAD_PARAMS, "参数错误");
        }
        JsonObject note = noteId > 0 ? mine.get(noteId) : null;
        if (note == null && noteId == 0 && (searchId > 0 || postId > 0)) {
            note = findCollected(mine, searchId, postId);
        }
        if (noteId > 0 && note == null || status == 1 && note == null) {
            return Reply.status(Reply.NOT_FOUND, "笔记不存在");
        }
        if (status == 0 && (source & 1) == 1 && (req.param("grade", "").isEmpty()
                || req.param("subject", "").isEmpty())) {
            return Reply.status(Reply.BAD_PARAMS, "请选择年级和科目");
        }
        if (status == 0 && (source & 1) == 0 && searchId == 0 && postId == 0 && note == null) {
            return Reply.status(Reply.BAD_PARAMS, "参数错误");
        }
        if (note == null) {
            note = new JsonObject();
            note.addProperty("note_id", nextNoteId++);
            note.addProperty("create_time", System.currentTimeMillis() / 1000);
            mine.put(note.get("note_id").getAsLong(), note);
        }
        note.addProperty("note_source", source);
        note.addProperty("status", status);
        if (status == 0) {
            note.addProperty("image_search_id", searchId);
            note.addProperty("post_id", postId);
            for (String field : NOTE_FIELDS) {
                String value = req.param(field);
                note.addProperty(field, value == null || "null".equals(value) ? "" : value);
            }
        }
        touch(note);
        JsonObject out = new JsonObject();
        out.addProperty("note_id", note.get("note_id").getAsLong());
        out.addProperty("create_time", note.get("create_time").getAsLong());
        out.addProperty("update_time", note.get("update_time").getAsLong());
        out.addProperty("status", status);
        return Reply.ok(out);
    }

    private static JsonObject findCollected(Map<Long, JsonObject> mine, long searchId, long postId) {
        for (JsonObject note : mine.values()) {
            if (postId > 0 ? note.get("post_id").getAsLong() == postId
                    : note.get("image_search_id").getAsLong() == searchId) {
                return note;
            }
        }
        return null;
    }

    /** Multipart pic and image_name; answers [st, {image_url}] with the url it is served at. */
    private static synchronized Reply uploadImage(State state, Req req) {
        User user = req.user();
        if (user == null) {
            return Reply.loginAgain();
        }
        Req.Part pic = req.file("pic");
        if (pic == null || pic.data.length == 0) {
            return Reply.status(Reply.BAD_PARAMS, "没有图片");
        }
        String name = req.param("image_name", pic.fileName).replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/static/notebook/" + user.id + "/" + (nextImageId++) + "_" + name;
        state.putFile(path, pic.data, pic.contentType.startsWith("image/") ? pic.contentType : "image/jpeg");
        JsonObject out = new JsonObject();
        out.addProperty("image_url", Req.url(path));
        return Reply.ok(out);
    }

    /**
     * The notes changed after last_notebook_sync_time (ms), at most notebook_page_size of them,
     * oldest first; notebook_sync_time is the last one's time, so the app asks again until a page
     * comes back empty.
     */
    private static synchronized Reply sync(State state, Req req) {
        User user = req.user();
        if (user == null) {
            return Reply.loginAgain();
        }
        long after = req.longParam("last_notebook_sync_time", 0);
        int pageSize = state.data.integer("notebook_page_size", 10);
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject note : notesOf(user.id).values()) {
            if (note.get("update_ms").getAsLong() > after) {
                changed.add(note);
            }
        }
        changed.sort((a, b) -> Long.compare(a.get("update_ms").getAsLong(), b.get("update_ms").getAsLong()));
        JsonArray page = new JsonArray();
        long syncTime = after > 0 ? after : Math.max(lastUpdate, System.currentTimeMillis());
        for (JsonObject note : changed.subList(0, Math.min(pageSize, changed.size()))) {
            JsonObject item = note.deepCopy();
            item.remove("update_ms");
            page.add(item);
            syncTime = note.get("update_ms").getAsLong();
        }
        JsonObject out = new JsonObject();
        out.addProperty("notebook_sync_time", syncTime);
        out.add("sync_note_list", page);
        return Reply.ok(out);
    }

    // ---- practice ----

    /**
     * subject, grade, note_exercise_starttime/endtime and exercise_result [{note_id,
     * grasp_degree}] of the user's notes; answers [st, {exercise_statistic_id}].
     */
    private static synchronized Reply submitExercise(Req req) {
        User user = req.user();
        if (user == null) {
            return Reply.loginAgain();
        }
        String subject = req.param("subject", "");
        JsonArray result;
        try {
            result = JsonParser.parseString(req.param("exercise_result", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.status(Reply.BAD_PARAMS, "参数错误");
        }
        if (subject.isEmpty() || result.size() == 0) {
            return Reply.status(Reply.BAD_PARAMS, "参数错误");
        }
        for (JsonElement e : result) {
            if (!notesOf(user.id).containsKey(e.getAsJsonObject().get("note_id").getAsLong())) {
                return Reply.status(Reply.NOT_FOUND, "笔记不存在");
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("exercise_statistic_id", nextExerciseId++);
        record.addProperty("subject", subject);
        record.addProperty("grade", req.param("grade", ""));
        record.addProperty("start_time", req.param("note_exercise_starttime", ""));
        record.addProperty("end_time", req.param("note_exercise_endtime", ""));
        record.add("exercise_result", result);
        exercises.computeIfAbsent(user.id, id -> new ArrayList<>()).add(record);
        JsonObject out = new JsonObject();
        out.addProperty("exercise_statistic_id", record.get("exercise_statistic_id").getAsLong());
        return Reply.ok(out);
    }

    /**
     * The radar chart: for each subject of the user's kept notes, how many of them the last
     * practice found known (grasp_degree 1).
     */
    private static synchronized Reply exerciseInfo(Req req) {
        User user = req.user();
        if (user == null) {
            return Reply.loginAgain();
        }
        Map<Long, Integer> lastDegree = new HashMap<>();
        for (JsonObject record : exercises.getOrDefault(user.id, new ArrayList<>())) {
            for (JsonElement e : record.getAsJsonArray("exercise_result")) {
                JsonObject item = e.getAsJsonObject();
                lastDegree.put(item.get("note_id").getAsLong(), item.get("grasp_degree").getAsInt());
            }
        }
        JsonObject out = new JsonObject();
        for (JsonObject note : notesOf(user.id).values()) {
            String subject = note.has("subject") ? note.get("subject").getAsString() : "";
            if (note.get("status").getAsInt() != 0 || subject.isEmpty()) {
                continue;
            }
            int known = out.has(subject) ? out.get(subject).getAsInt() : 0;
            Integer degree = lastDegree.get(note.get("note_id").getAsLong());
            out.addProperty(subject, known + (degree != null && degree == 1 ? 1 : 0));
        }
        return Reply.ok(out);
    }

    // ---- tutoring records ----

    /**
     * The user's lessons (TeacherApi's tutor records, numbered from its first id up), newest
     * first, those before last_record_id when it is given: [st, [{tutor_record_id, user_id,
     * user_name, photo_url (the teacher's), has_student_comment, ...}]].
     */
    private static Reply tutorRecords(State state, Req req) {
        User user = req.user();
        if (user == null) {
            return Reply.loginAgain();
        }
        int before = req.intParam("last_record_id", 0);
        int pageSize = state.data.integer("tutor_record_page_size", 10);
        List<TeacherApi.TutorRecord> mine = new ArrayList<>();
        for (int id = FIRST_TUTOR_RECORD; TeacherApi.record(id) != null; id++) {
            TeacherApi.TutorRecord r = TeacherApi.record(id);
            if (r.userId == user.id && (before <= 0 || r.id < before)) {
                mine.add(0, r);
            }
        }
        JsonArray page = new JsonArray();
        for (TeacherApi.TutorRecord r : mine.subList(0, Math.min(pageSize, mine.size()))) {
            JsonObject teacher = TeacherApi.teacher(r.teacherId);
            JsonObject item = new JsonObject();
            item.addProperty("tutor_record_id", r.id);
            item.addProperty("user_id", r.teacherId);
            if (teacher != null) {
                item.addProperty("user_name", teacher.get("user_name").getAsString());
                item.addProperty("photo_url", teacher.get("user_photo_url").getAsString());
            }
            item.addProperty("has_student_comment", r.commented ? 1 : 0);
            item.addProperty("show_playback", 0);
            page.add(item);
        }
        return Reply.ok(page);
    }
}
