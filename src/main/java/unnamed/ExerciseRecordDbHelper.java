/*
 * Creates and upgrades a SQLite schema for questions, posts, replies, records, notices, search
 * results, collections, sync times and practice rounds, and gives every caller the writable
 * database. onCreate builds all the fixed tables in one pass. Message tables are built only when
 * createMessageTable is called for a user, and messageTable turns the user id into the table name.
 * onUpgrade drops each table in TABLES and then calls onCreate, so all stored rows are lost when
 * the version changes. Per-user message tables are not in TABLES, so an upgrade leaves them as
 * they are.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The local database behind ExerciseRecordDao ("video_storage"). Every table keeps the id of the
 * user a row belongs to, except the notices and the search results, which belong to the device,
 * and the messages, which get a table per user (see messageTable).
 */
public class ExerciseRecordDbHelper extends DbHelperBase {

    /**
     * Passed to the base constructor as the schema version; raising it makes onUpgrade wipe and
     * rebuild the tables listed in TABLES.
     */
    private static final int VERSION = 1;

    static final String TABLE_QUESTION = "question";
    static final String TABLE_POST = "post";
    static final String TABLE_REPLY = "reply";
    static final String TABLE_RECORD = "record";
    static final String TABLE_NOTICE = "notice";
    static final String TABLE_SEARCH_RESULT = "search_result";
    static final String TABLE_COLLECTION = "collection";
    static final String TABLE_SYNC_TIME = "sync_time";
    static final String TABLE_EXERCISE = "exercise_record";

    /**
     * onUpgrade drops only the tables in this list, and onCreate uses plain CREATE TABLE, so a new
     * fixed table must be added both here and in onCreate, or the rebuild after an upgrade would
     * fail on a table that still exists.
     */
    private static final String[] TABLES = {TABLE_QUESTION, TABLE_POST, TABLE_REPLY, TABLE_RECORD,
            TABLE_NOTICE, TABLE_SEARCH_RESULT, TABLE_COLLECTION, TABLE_SYNC_TIME, TABLE_EXERCISE};

    public ExerciseRecordDbHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    /**
     * Messages of the anonymous user (any id up to 0) share the table of user 0.
     */
    static String messageTable(int userId) {
        // The name is built only from the int, so it holds nothing but digits; for example, 42
        // gives v2_user42_msg, and both -3 and 0 give v2_user0_msg.
        return "v2_user" + Math.max(userId, 0) + "_msg";
    }

    @Override
    public SQLiteDatabase getDatabase() {
        // Callers always get the writable handle, even when they only read.
        return getWritableDatabase();
    }

    void createMessageTable(int userId) {
        // IF NOT EXISTS makes a repeat call for the same user do nothing, so this can run before
        // each use. readed defaults to 0, so a new message counts as unread until it is updated,
        // and message_id is the key, so inserting an id that is already stored conflicts.
        execSql("CREATE TABLE IF NOT EXISTS " + messageTable(userId) + " ("
                + "message_id INTEGER PRIMARY KEY, content TEXT, message_type INTEGER, "
                + "send_time INTEGER, readed INTEGER DEFAULT 0, flag INTEGER, timestamp INTEGER)");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Rows are keyed by an autoincrement local_id rather than a server id, so one user can
        // hold several rows for the same search_result_question_id.
        db.execSQL("CREATE TABLE " + TABLE_QUESTION + " ("
                + "local_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, question_text TEXT, "
                + "image_path TEXT, search_result_question_id INTEGER, create_time INTEGER, "
                + "status INTEGER, visibility INTEGER, solve_state INTEGER, thumbnail_url TEXT, "
                + "photo_url TEXT, share_url TEXT, abstract TEXT, subject TEXT, grade TEXT, "
                + "knowledge_point TEXT, cost_time INTEGER, recognized_tag INTEGER, "
                + "enabled_to_square INTEGER, in_my_notebook INTEGER, visit_count INTEGER, "
                + "mark_count INTEGER, show_guide INTEGER, extra_flag INTEGER, local_flag INTEGER, "
                + "question_info TEXT)");
        // The key (user_id, post_id) stores one copy of a post per user; the same post saved for
        // two users becomes two rows.
        db.execSQL("CREATE TABLE " + TABLE_POST + " ("
                + "user_id INTEGER, post_id INTEGER, author_id INTEGER, author_name TEXT, "
                + "author_icon TEXT, author_certify INTEGER, author_star INTEGER, post_type INTEGER, "
                + "post_target INTEGER, question_information TEXT, thumb_url TEXT, photo_url TEXT, "
                + "grade TEXT, subject TEXT, submit_time INTEGER, square_time TEXT, rewards INTEGER, "
                + "replies_count INTEGER, resolve_status INTEGER, status INTEGER, visibility INTEGER, "
                + "search_result_question_id INTEGER, shared_url TEXT, shared_img_url TEXT, "
                + "in_my_notebook INTEGER, coins_count INTEGER, image_width INTEGER, "
                + "image_height INTEGER, delete_status INTEGER, client_image_name TEXT, "
                + "local_image_path TEXT, PRIMARY KEY (user_id, post_id))");
        db.execSQL("CREATE TABLE " + TABLE_REPLY + " ("
                + "user_id INTEGER, reply_id INTEGER, post_id INTEGER, reply_time INTEGER, "
                + "PRIMARY KEY (user_id, reply_id))");
        // type is part of the key, so one record_id can be kept once under each type for the same
        // user.
        db.execSQL("CREATE TABLE " + TABLE_RECORD + " ("
                + "user_id INTEGER, record_id INTEGER, type INTEGER, record_time INTEGER, "
                + "PRIMARY KEY (user_id, record_id, type))");
        // Rows are unique by (type, post_id, user_id), where user_id is part of the notice and not
        // the device owner, so a second notice of the same type, post and user replaces the first
        // only if it is written with a conflict strategy.
        db.execSQL("CREATE TABLE " + TABLE_NOTICE + " ("
                + "type INTEGER, post_id INTEGER, user_id INTEGER, id INTEGER, user_avatar TEXT, "
                + "title TEXT, content TEXT, unread_count INTEGER, notice_time INTEGER, "
                + "PRIMARY KEY (type, post_id, user_id))");
        db.execSQL("CREATE TABLE " + TABLE_SEARCH_RESULT + " ("
                + "search_result_question_id INTEGER PRIMARY KEY, image_url TEXT, flag INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_COLLECTION + " ("
                + "local_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, collection_id INTEGER, "
                + "source INTEGER, handle_status INTEGER, grade TEXT, subject TEXT, share_url TEXT, "
                + "delete_status INTEGER, status INTEGER, question_id INTEGER, post_id INTEGER, "
                + "question_part TEXT, answer_part TEXT, summary_part TEXT, create_time INTEGER, "
                + "update_time INTEGER, version INTEGER, server_create_time INTEGER, "
                + "server_update_time INTEGER, edit_time INTEGER, local_version INTEGER, "
                + "local_image_path TEXT)");
        // Holds one last-sync time per user and sync_key; writing the same pair again hits the
        // key.
        db.execSQL("CREATE TABLE " + TABLE_SYNC_TIME + " ("
                + "user_id INTEGER, sync_key TEXT, sync_time INTEGER, PRIMARY KEY (user_id, sync_key))");
        // One practice round: its subject and grade, times, the notes' grasp degrees as a JSON
        // array, and whether the server has it (2) or not (0 new, 1 failed).
        db.execSQL("CREATE TABLE " + TABLE_EXERCISE + " ("
                + "local_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, record_id INTEGER, "
                + "subject TEXT, grade TEXT, start_time INTEGER, end_time INTEGER, duration INTEGER, "
                + "update_time INTEGER, items TEXT, upload_status INTEGER DEFAULT 0)");
    }

    /**
     * There is one version so far; a later one starts from empty tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // Run after all the drops, because each CREATE TABLE in onCreate fails if its table still
        // exists.
        onCreate(db);
    }
}
