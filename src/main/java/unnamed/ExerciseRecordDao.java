/*
 * Maps Question, Post, Collection, MessageItem and NoteGroup objects to rows of an
 * ExerciseRecordDbHelper database and back. Helpers are cached per database name and instances per
 * name and user; both caches are dropped when a different application context arrives. Most
 * methods filter by the instance's userId, and messages live in a per-user table created by the
 * constructor. List reads share select, withPage and withUser to build newest-first SQL with
 * positional arguments, and every cursor is closed in a finally block.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.basicclass.UploadableImage;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地数据库（video_storage）中一个用户的数据：搜过的题、帖子与回复、消息、通知、错题本和浏览记录。
 * One instance per database name and user id; every name the app opens it under holds the same
 * "video_storage" value. close() only closes the connection, which the next call opens again.
 */
public class ExerciseRecordDao {

    private static final String TAG = "ExerciseRecordDao";
    /**
     * Milliseconds per day, used to turn a cache duration in days into a time limit.
     */
    private static final long DAY_MS = 24L * 3600 * 1000;
    /**
     * Filter value meaning no subject or grade limit in queryPage and findPracticeCollections.
     */
    private static final String ALL = "全部";

    /**
     * The application the cached helpers and instances were opened for.
     */
    private static Context application;
    /**
     * One helper per database name, shared by every user's instance on that database.
     */
    private static final HashMap<String, ExerciseRecordDbHelper> helpers = new HashMap<>();
    /**
     * Keyed by database name, a slash and the user id, for example "video_storage/42".
     */
    private static final HashMap<String, ExerciseRecordDao> daos = new HashMap<>();

    private final ExerciseRecordDbHelper helper;
    /**
     * Fixed at construction; a different user needs another instance from getInstance.
     */
    private final int userId;
    private final String messageTable;
    /**
     * Whether the last queryPage stopped before the end of the notebook.
     */
    private boolean moreCollections = true;

    private ExerciseRecordDao(ExerciseRecordDbHelper helper, int userId) {
        this.helper = helper;
        this.userId = userId;
        this.messageTable = ExerciseRecordDbHelper.messageTable(userId);
        // Asks the helper to create this user's message table as each instance is built, before
        // any message method can run.
        helper.createMessageTable(userId);
    }

    public static synchronized ExerciseRecordDao getInstance(Context context, String dbName, int userId) {
        // Compared by identity. A new application object empties both caches so later calls reopen
        // against it, while instances handed out earlier keep their old helper.
        if (context.getApplicationContext() != application) {
            application = context.getApplicationContext();
            helpers.clear();
            daos.clear();
        }
        // The key keeps users apart: the same database with users 1 and 2 gives two entries.
        String key = dbName + "/" + userId;
        ExerciseRecordDao dao = daos.get(key);
        if (dao == null) {
            ExerciseRecordDbHelper helper = helpers.get(dbName);
            if (helper == null) {
                helper = new ExerciseRecordDbHelper(application, dbName);
                helpers.put(dbName, helper);
            }
            dao = new ExerciseRecordDao(helper, userId);
            daos.put(key, dao);
        }
        return dao;
    }

    /**
     * Same as getInstance, including the caching.
     */
    public static ExerciseRecordDao open(Context context, String dbName, int userId) {
        return getInstance(context, dbName, userId);
    }

    /**
     * The current user's data.
     */
    public static ExerciseRecordDao getInstance() {
        Context context = LeshangxueApplication.getInstance();
        // The user id is read from UserInfo at each call, so after a login or logout this returns
        // a different cached instance.
        return getInstance(context, context.getResources().getString(R.string.exercise_record_db_name),
                UserInfo.getInstance().userID);
    }

    public static ExerciseRecordDbHelper getHelper(Context context, String dbName, int userId) {
        // Goes through the instance cache, so asking for a helper also creates and caches the DAO
        // and its message table.
        return getInstance(context, dbName, userId).helper;
    }

    public SQLiteDatabase getDatabase(boolean writable) {
        return writable ? helper.getWritableDatabase() : helper.getReadableDatabase();
    }

    public void close() {
        // The helper is shared per database name, so this closes the connection for every instance
        // on that database.
        helper.close();
    }

    /**
     * Newest first by the time column; page, when given, is {size, offset}.
     */
    private static String select(String table, String where, String timeColumn, int[] page) {
        // For example, table t, where user_id = ?, column create_time and page {20, 40} give
        // SELECT * FROM t WHERE user_id = ? ORDER BY create_time DESC LIMIT ? OFFSET ?, and
        // withPage appends 20 and 40 to the arguments.
        return "SELECT * FROM " + table + " WHERE " + where + " ORDER BY " + timeColumn + " DESC"
                + (page == null ? "" : " LIMIT ? OFFSET ?");
    }

    private static String[] withPage(String[] args, int[] page) {
        if (page == null) {
            return args;
        }
        // Page values go last because LIMIT and OFFSET are the final placeholders; with null args
        // the result holds just the two page values.
        String[] all = new String[(args == null ? 0 : args.length) + 2];
        if (args != null) {
            System.arraycopy(args, 0, all, 0, args.length);
        }
        all[all.length - 2] = String.valueOf(page[0]);
        all[all.length - 1] = String.valueOf(page[1]);
        return all;
    }

    // ---------------------------------------------------------------- questions

    private static final int GROUP_IDS = 1;
    private static final int GROUP_STATUS = 2;
    private static final int GROUP_COST = 3;
    private static final int GROUP_MARKER = 5;

    /**
     * group 1 writes the ids and urls, 2 the status and answer details, 3 the cost time, 5 the red
     * point; any other group writes every column.
     */
    private static ContentValues questionValues(Question q, int group) {
        // Any group not listed, such as 0, counts as a full write, which is why the insert paths
        // pass 0.
        boolean all = group != GROUP_IDS && group != GROUP_STATUS && group != GROUP_COST
                && group != GROUP_MARKER;
        ContentValues values = new ContentValues();
        // The search id belongs to both the ids group and the status group.
        if (all || group == GROUP_IDS || group == GROUP_STATUS) {
            values.put("search_result_question_id", q.getSearchResultQuestionId());
        }
        if (all || group == GROUP_IDS) {
            values.put("thumbnail_url", q.getThumbnailUrl());
            values.put("photo_url", q.getPhotoUrl());
            values.put("share_url", q.getShareUrl());
        }
        if (all || group == GROUP_STATUS) {
            // Status and visibility are skipped when the question has no status info, so an update
            // leaves the stored values unchanged.
            if (q.getStatusInfo() != null) {
                values.put("status", q.getStatusInfo().questionStatus);
            }
            values.put("solve_state", q.getSolveState());
            values.put("subject", q.getSubject());
            values.put("grade", q.getGrade());
            values.put("knowledge_point", q.getKnowledgePoint());
            values.put("abstract", q.getAbstract());
            values.put("recognized_tag", q.getRecognizedTag());
            values.put("enabled_to_square", q.getEnabledToSquare());
            values.put("in_my_notebook", q.getInMyNotebook());
            values.put("show_guide", q.getShowGuide());
        }
        if (all || group == GROUP_COST) {
            values.put("cost_time", q.getCostTime());
        }
        if ((all || group == GROUP_MARKER) && q.getStatusInfo() != null) {
            values.put("visibility", q.getStatusInfo().getVisibility());
        }
        if (all) {
            values.put("question_text", q.getQuestionText());
            values.put("image_path", q.getImagePath());
            values.put("create_time", q.getCreateTime());
            values.put("visit_count", q.getVisitCount());
            values.put("mark_count", q.getMarkCount());
            values.put("extra_flag", q.getExtraFlag());
            values.put("local_flag", q.getLocalFlag());
            values.put("question_info", q.getQuestionInfo());
        }
        return values;
    }

    /**
     * A question is known by its text (the local image it was asked with), or by its search id
     * when it came from the server without one.
     */
    private static String questionWhere(Question q) {
        // For example, a question with text "a.jpg" matches on question_text, while one with empty
        // text and search id 7 matches search_result_question_id 7. Neither selection tests
        // user_id.
        return TextUtils.isEmpty(q.getQuestionText()) ? "search_result_question_id = ?" : "question_text = ?";
    }

    private static String[] questionArgs(Question q) {
        return new String[]{TextUtils.isEmpty(q.getQuestionText())
                ? String.valueOf(q.getSearchResultQuestionId()) : q.getQuestionText()};
    }

    /**
     * The user's own questions and those asked before signing in.
     */
    private static final String VISIBLE_QUESTIONS = "(user_id = ? OR user_id <= 0)";

    /**
     * The user id followed by the other arguments, for selections starting with VISIBLE_QUESTIONS
     * or a user_id test.
     */
    private String[] withUser(String... args) {
        // withUser() with no arguments gives just the user id, as countRecords and deleteExpired
        // use it.
        String[] all = new String[args.length + 1];
        all[0] = String.valueOf(userId);
        System.arraycopy(args, 0, all, 1, args.length);
        return all;
    }

    private void upsertQuestion(Question question, int group, int owner, boolean claim) {
        if (question == null) {
            return;
        }
        // Stored questions get only the group's columns, plus user_id when claim is set; new ones
        // get every column and owner whatever the group.
        if (getQuestionState(question) == 1) {
            ContentValues values = questionValues(question, group);
            if (claim) {
                values.put("user_id", owner);
            }
            helper.update(ExerciseRecordDbHelper.TABLE_QUESTION, values, questionWhere(question),
                    questionArgs(question));
        } else {
            ContentValues values = questionValues(question, 0);
            values.put("user_id", owner);
            helper.insert(ExerciseRecordDbHelper.TABLE_QUESTION, null, values);
        }
    }

    /**
     * Stores the question, or on a stored one only the columns of the group (see questionValues).
     */
    public void addQuestion(Question question, int group) {
        // Passes this user and no claim, so an existing row keeps its user_id.
        upsertQuestion(question, group, userId, false);
    }

    /**
     * As addQuestion, and the question then belongs to that user.
     */
    public void addQuestionForUser(int owner, Question question, int group) {
        // With claim set, an existing row's user_id becomes owner even when only a partial group
        // is written.
        upsertQuestion(question, group, owner, true);
    }

    public long insertQuestion(Question question) {
        // Inserts without the existence check that addQuestion makes, and returns the helper's
        // insert result.
        ContentValues values = questionValues(question, 0);
        values.put("user_id", userId);
        return helper.insert(ExerciseRecordDbHelper.TABLE_QUESTION, null, values);
    }

    /**
     * 1 when the question is stored, else 0.
     */
    public int getQuestionState(Question question) {
        return indexOfQuestion(question) == -1 ? 0 : 1;
    }

    /**
     * The question's row id, or -1 when it is not stored.
     */
    public int indexOfQuestion(Question question) {
        // Reads only local_id of the first match; when several rows share the key, SQLite decides
        // which comes first.
        Cursor c = helper.query(ExerciseRecordDbHelper.TABLE_QUESTION, new String[]{"local_id"},
                questionWhere(question), questionArgs(question), null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

    public Question getQuestion(long searchResultQuestionId) {
        ArrayList<Question> found = new ArrayList<>();
        // Restricted to this user's rows and the signed-out ones; with several matches, the newest
        // by create_time is returned.
        readQuestions(found, VISIBLE_QUESTIONS + " AND search_result_question_id = ?",
                withUser(String.valueOf(searchResultQuestionId)), null);
        return found.isEmpty() ? null : found.get(0);
    }

    public Question findQuestion(String questionText) {
        ArrayList<Question> found = new ArrayList<>();
        // Unlike getQuestion, this lookup does not test user_id.
        readQuestions(found, "question_text = ?", new String[]{questionText}, null);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Questions asked while signed out.
     */
    public void loadQuestions(ArrayList<Question> questions) {
        // Appends to the list without clearing it, newest first.
        readQuestions(questions, "user_id <= 0", null, null);
    }

    /**
     * Questions of the signed-in user.
     */
    public void loadUserQuestions(ArrayList<Question> questions) {
        // A signed-out instance, with userId 0 or less, loads nothing.
        if (userId > 0) {
            readQuestions(questions, "user_id = ?", new String[]{String.valueOf(userId)}, null);
        }
    }

    public int countRecords() {
        // Counts the same rows that getQuestion and deleteExpired see: this user's plus those with
        // user_id 0 or less.
        return (int) queryLong("SELECT COUNT(*) FROM " + ExerciseRecordDbHelper.TABLE_QUESTION
                + " WHERE " + VISIBLE_QUESTIONS, withUser());
    }

    /**
     * With selectAll every question shown to the user goes except the listed ones; otherwise only
     * the listed ones go.
     */
    public void deleteQuestions(ArrayList<Question> questions, boolean selectAll) {
        if (selectAll) {
            // Kept questions are resolved to row ids first; a listed question that is not stored
            // adds -1 to the set.
            HashSet<Integer> kept = new HashSet<>();
            for (Question q : questions) {
                kept.add(indexOfQuestion(q));
            }
            Cursor c = helper.query(ExerciseRecordDbHelper.TABLE_QUESTION, new String[]{"local_id"},
                    VISIBLE_QUESTIONS, withUser(), null, null, null);
            try {
                // For example, visible rows 3, 5 and 8 with kept {5} delete rows 3 and 8.
                while (c.moveToNext()) {
                    if (!kept.contains(c.getInt(0))) {
                        helper.delete(ExerciseRecordDbHelper.TABLE_QUESTION, "local_id = ?",
                                new String[]{String.valueOf(c.getInt(0))});
                    }
                }
            } finally {
                c.close();
            }
        } else {
            for (Question q : questions) {
                // Each listed question is deleted by its text or its search id, whichever
                // questionWhere picks.
                helper.delete(ExerciseRecordDbHelper.TABLE_QUESTION, questionWhere(q), questionArgs(q));
            }
        }
    }

    public void setQuestionImagePath(long searchResultQuestionId, String path) {
        ContentValues values = new ContentValues();
        values.put("image_path", path);
        // Matches by search id across all users.
        helper.update(ExerciseRecordDbHelper.TABLE_QUESTION, values, "search_result_question_id = ?",
                new String[]{String.valueOf(searchResultQuestionId)});
    }

    /**
     * Drops the questions kept longer than their cache duration (Question.getCacheDuration, in
     * days).
     */
    public void deleteExpired() {
        ArrayList<Question> questions = new ArrayList<>();
        readQuestions(questions, VISIBLE_QUESTIONS, withUser(), null);
        long now = System.currentTimeMillis();
        for (Question q : questions) {
            // For example, a question created at T with a 3-day duration is deleted once now
            // passes T + 259 200 000 ms.
            if (q.getCreateTime() + q.getCacheDuration() * DAY_MS < now) {
                helper.delete(ExerciseRecordDbHelper.TABLE_QUESTION, questionWhere(q), questionArgs(q));
            }
        }
    }

    /**
     * page, when given, is {size, offset}.
     */
    private void readQuestions(ArrayList<Question> out, String where, String[] args, int[] page) {
        Cursor c = helper.query(select(ExerciseRecordDbHelper.TABLE_QUESTION, where, "create_time", page),
                withPage(args, page));
        try {
            while (c.moveToNext()) {
                out.add(readQuestion(c));
            }
        } finally {
            c.close();
        }
    }

    private static Question readQuestion(Cursor c) {
        // Columns are looked up by name, so every column read here must exist in the question
        // table.
        Question q = new Question();
        q.setQuestionText(c.getString(c.getColumnIndex("question_text")));
        q.setImagePath(c.getString(c.getColumnIndex("image_path")));
        q.setSearchResultQuestionId(c.getLong(c.getColumnIndex("search_result_question_id")));
        q.setCreateTime(c.getLong(c.getColumnIndex("create_time")));
        q.updateStatus(c.getInt(c.getColumnIndex("status")));
        q.getStatusInfo().setVisibility(c.getInt(c.getColumnIndex("visibility")));
        q.setSolveState(c.getInt(c.getColumnIndex("solve_state")));
        q.setThumbnailUrl(c.getString(c.getColumnIndex("thumbnail_url")));
        q.setPhotoUrl(c.getString(c.getColumnIndex("photo_url")));
        q.setShareUrl(c.getString(c.getColumnIndex("share_url")));
        q.setAbstract(c.getString(c.getColumnIndex("abstract")));
        q.setSubject(c.getString(c.getColumnIndex("subject")));
        q.setGrade(c.getString(c.getColumnIndex("grade")));
        q.setKnowledgePoint(c.getString(c.getColumnIndex("knowledge_point")));
        q.setCostTime(c.getInt(c.getColumnIndex("cost_time")));
        q.setRecognizedTag(c.getInt(c.getColumnIndex("recognized_tag")));
        q.setEnabledToSquare(c.getInt(c.getColumnIndex("enabled_to_square")));
        q.setInMyNotebook(c.getInt(c.getColumnIndex("in_my_notebook")));
        q.setVisitCount(c.getInt(c.getColumnIndex("visit_count")));
        q.setMarkCount(c.getInt(c.getColumnIndex("mark_count")));
        q.setShowGuide(c.getInt(c.getColumnIndex("show_guide")));
        q.setExtraFlag(c.getInt(c.getColumnIndex("extra_flag")));
        q.setLocalFlag(c.getInt(c.getColumnIndex("local_flag")));
        q.setQuestionInfo(c.getString(c.getColumnIndex("question_info")));
        q.setUserId(c.getInt(c.getColumnIndex("user_id")));
        return q;
    }

    // ---------------------------------------------------------------- posts and replies

    private ContentValues postValues(Post p) {
        ContentValues values = new ContentValues();
        // user_id is the user who stored the row; author_id, written below, is the post's writer.
        values.put("user_id", userId);
        values.put("post_id", p.getPostId());
        // Without a user the author columns are left out, so an update keeps the stored ones.
        if (p.getUser() != null) {
            values.put("author_id", p.getUser().getUserId());
            values.put("author_name", p.getUser().getUserName());
            values.put("author_icon", p.getUser().getIconUrl());
            values.put("author_certify", p.getUser().getUserCertify());
            values.put("author_star", p.getUser().getFcloverLevel());
        }
        values.put("post_type", p.getPostType());
        values.put("post_target", p.getPostTarget());
        values.put("question_information", p.getQuestionInformation());
        values.put("thumb_url", p.getQuestionThumbUrl());
        values.put("photo_url", p.getPhotoUrl());
        values.put("grade", p.getGrade());
        values.put("subject", p.getSubject());
        values.put("submit_time", p.getSubmitTime());
        values.put("square_time", p.getQuestionSquareTime());
        values.put("rewards", p.getRewards());
        values.put("replies_count", p.getReplysCount());
        values.put("resolve_status", p.getResolveStatus());
        // Without a status, an update keeps the stored status and visibility.
        if (p.getPostStatus() != null) {
            values.put("status", p.getPostStatus().questionStatus);
            values.put("visibility", p.getPostStatus().getVisibility());
        }
        values.put("search_result_question_id", p.getSearchResultQuestionId());
        values.put("shared_url", p.getShared_url());
        values.put("shared_img_url", p.getShareImageUrl());
        values.put("in_my_notebook", p.getInMyNoteBook());
        values.put("coins_count", p.getCoinsCount());
        values.put("image_width", p.getImageWidth());
        values.put("image_height", p.getImageHeight());
        values.put("delete_status", p.getDeleteStatus());
        values.put("client_image_name", p.getClientImageName());
        return values;
    }

    /**
     * Bound with the user id twice: rows stored by this user whose author is also this user.
     */
    private static final String OWN_POSTS = "user_id = ? AND author_id = ?";

    private String[] postArgs(long postId) {
        return new String[]{String.valueOf(userId), String.valueOf(postId)};
    }

    /**
     * Stores the post, or rewrites the stored one.
     */
    public void updatePost(Post post) {
        if (post == null) {
            return;
        }
        ContentValues values = postValues(post);
        // An update count of 0 means no row is stored, and only then is the post inserted.
        if (helper.update(ExerciseRecordDbHelper.TABLE_POST, values, "user_id = ? AND post_id = ?",
                postArgs(post.getPostId())) == 0) {
            helper.insert(ExerciseRecordDbHelper.TABLE_POST, null, values);
        }
    }

    /**
     * Group 5 writes only the post's red point; any other group writes the whole post. A given
     * question becomes the post's linked one.
     */
    public void savePost(Post post, Question question, int group) {
        if (question != null) {
            // The link is also set on the caller's post object, not just in the database.
            post.setSearchResultQuestionId(question.getSearchResultQuestionId());
        }
        // Group 5 falls back to a full write when the post is not stored yet; on this path
        // getPostStatus must not be null.
        if (group == GROUP_MARKER && getPost(post.getPostId()) != null) {
            ContentValues values = new ContentValues();
            values.put("visibility", post.getPostStatus().getVisibility());
            values.put("search_result_question_id", post.getSearchResultQuestionId());
            helper.update(ExerciseRecordDbHelper.TABLE_POST, values, "user_id = ? AND post_id = ?",
                    postArgs(post.getPostId()));
        } else {
            updatePost(post);
        }
    }

    public Post getPost(long postId) {
        ArrayList<Post> found = new ArrayList<>();
        // Matches on the storing user and the post id; with duplicates, the newest by submit_time
        // wins.
        readPosts(found, "user_id = ? AND post_id = ?", postArgs(postId), null);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The user's own posts, newest first.
     */
    public void loadPosts(ArrayList<Post> posts) {
        readPosts(posts, OWN_POSTS, withUser(String.valueOf(userId)), null);
    }

    /**
     * The user's own posts of one subject (level 1) or grade (other levels) whose text contains
     * questionText; an empty text matches all.
     */
    public void loadPostsBySubject(ArrayList<Post> posts, String questionText, String value, int level) {
        String column = level == 1 ? "subject" : "grade";
        // For example, level 1, value "math" and text "x" select own posts with subject math whose
        // information contains x. A null text becomes %%, which matches any non-null information,
        // and % or _ in the text act as wildcards.
        readPosts(posts, OWN_POSTS + " AND " + column + " = ? AND question_information LIKE ?",
                withUser(String.valueOf(userId), value, "%" + (questionText == null ? "" : questionText) + "%"),
                null);
    }

    public void deletePost(long postId) {
        helper.delete(ExerciseRecordDbHelper.TABLE_POST, "user_id = ? AND post_id = ?", postArgs(postId));
    }

    /**
     * With selectAll every own post goes except the listed ones; otherwise only the listed ones go.
     */
    public void deletePosts(ArrayList<Post> posts, boolean selectAll) {
        if (selectAll) {
            // Own posts are the ones loadPosts returns, so posts stored by this user but written
            // by others are never deleted here.
            HashSet<Long> kept = new HashSet<>();
            for (Post p : posts) {
                kept.add(p.getPostId());
            }
            ArrayList<Post> own = new ArrayList<>();
            loadPosts(own);
            for (Post p : own) {
                if (!kept.contains(p.getPostId())) {
                    deletePost(p.getPostId());
                }
            }
        } else {
            for (Post p : posts) {
                deletePost(p.getPostId());
            }
        }
    }

    public void markSolved(long postId) {
        ContentValues values = new ContentValues();
        values.put("resolve_status", 1);
        helper.update(ExerciseRecordDbHelper.TABLE_POST, values, "user_id = ? AND post_id = ?", postArgs(postId));
    }

    /**
     * Sets the stored status code of a post.
     */
    public void updateStatus(long postId, long status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        helper.update(ExerciseRecordDbHelper.TABLE_POST, values, "user_id = ? AND post_id = ?", postArgs(postId));
    }

    public void setPostImagePath(long postId, String path) {
        ContentValues values = new ContentValues();
        values.put("local_image_path", path);
        helper.update(ExerciseRecordDbHelper.TABLE_POST, values, "user_id = ? AND post_id = ?", postArgs(postId));
    }

    /**
     * Keeps the post and the reply the user wrote to it, for the list of my answers.
     */
    public void saveReply(Post post, long replyId) {
        // The post row is written first so that loadReplies can find it through getPost.
        updatePost(post);
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("reply_id", replyId);
        values.put("post_id", post.getPostId());
        values.put("reply_time", System.currentTimeMillis());
        // reply_time is the moment of this call, not the time the reply was made.
        helper.replace(ExerciseRecordDbHelper.TABLE_REPLY, null, values);
    }

    /**
     * Replaces the list with the next page of posts the user replied to, latest reply first, and
     * returns the cursor of the page after it, or -1 when this was the last one.
     */
    public int loadReplies(ArrayList<Post> posts, int cursor, int size) {
        posts.clear();
        // Grouping by post lists a post replied to several times only once, ranked by its latest
        // reply.
        Cursor c = helper.query("SELECT post_id FROM " + ExerciseRecordDbHelper.TABLE_REPLY
                        + " WHERE user_id = ? GROUP BY post_id ORDER BY MAX(reply_time) DESC LIMIT ? OFFSET ?",
                new String[]{String.valueOf(userId), String.valueOf(size), String.valueOf(cursor)});
        int read = 0;
        try {
            while (c.moveToNext()) {
                // Counts rows, not posts found, so a reply whose post is missing still moves the
                // cursor forward.
                read++;
                Post post = getPost(c.getLong(0));
                if (post != null) {
                    posts.add(post);
                }
            }
        } finally {
            c.close();
        }
        // For example, size 10 and cursor 20 with 10 rows read return 30; with 7 rows they return
        // -1.
        return read < size ? -1 : cursor + read;
    }

    private void readPosts(ArrayList<Post> out, String where, String[] args, int[] page) {
        Cursor c = helper.query(select(ExerciseRecordDbHelper.TABLE_POST, where, "submit_time", page),
                withPage(args, page));
        try {
            while (c.moveToNext()) {
                out.add(readPost(c));
            }
        } finally {
            c.close();
        }
    }

    private static Post readPost(Cursor c) {
        Post p = new Post();
        p.setPostId(c.getLong(c.getColumnIndex("post_id")));
        p.setUser(c.getInt(c.getColumnIndex("author_id")), c.getString(c.getColumnIndex("author_name")),
                c.getString(c.getColumnIndex("author_icon")), c.getInt(c.getColumnIndex("author_certify")),
                c.getInt(c.getColumnIndex("author_star")), true);
        p.setPostType(c.getInt(c.getColumnIndex("post_type")));
        p.setPostTarget(c.getInt(c.getColumnIndex("post_target")));
        p.setQuestionInformation(c.getString(c.getColumnIndex("question_information")));
        p.setQuestionThumbUrl(c.getString(c.getColumnIndex("thumb_url")));
        p.setPhotoUrl(c.getString(c.getColumnIndex("photo_url")));
        p.setGrade(c.getString(c.getColumnIndex("grade")));
        p.setSubject(c.getString(c.getColumnIndex("subject")));
        p.setSubmitTime(c.getLong(c.getColumnIndex("submit_time")));
        p.setQuestionSquareTime(c.getString(c.getColumnIndex("square_time")));
        p.setRewards(c.getInt(c.getColumnIndex("rewards")));
        p.setReplysCount(c.getInt(c.getColumnIndex("replies_count")));
        p.setPostStatus(c.getInt(c.getColumnIndex("status")));
        p.getPostStatus().setVisibility(c.getInt(c.getColumnIndex("visibility")));
        p.setResolveStatus(c.getInt(c.getColumnIndex("resolve_status")));
        p.setSearchResultQuestionId(c.getLong(c.getColumnIndex("search_result_question_id")));
        p.setShared_url(c.getString(c.getColumnIndex("shared_url")));
        p.setShareImageUrl(c.getString(c.getColumnIndex("shared_img_url")));
        p.setInMyNoteBook(c.getInt(c.getColumnIndex("in_my_notebook")));
        p.setCoinsCount(c.getInt(c.getColumnIndex("coins_count")));
        p.imageWidth = c.getInt(c.getColumnIndex("image_width"));
        p.imageHeight = c.getInt(c.getColumnIndex("image_height"));
        p.setDeleteStatus(c.getInt(c.getColumnIndex("delete_status")));
        p.setClientImageName(c.getString(c.getColumnIndex("client_image_name")));
        return p;
    }

    // ---------------------------------------------------------------- question history

    /**
     * Replaces items with the next page of the history, the user's questions and own posts merged
     * newest first. offsets holds the questions and posts read so far and the items listed so far,
     * and moves on. Returns whether more items are left after this page.
     */
    public boolean loadPage(ArrayList<Object> items, ArrayList<Integer> offsets, int size) {
        items.clear();
        ArrayList<Question> questions = new ArrayList<>();
        // Reads one more than size from each source, so it can tell whether anything remains once
        // the page is full.
        readQuestions(questions, VISIBLE_QUESTIONS, withUser(), new int[]{size + 1, offsets.get(0)});
        ArrayList<Post> posts = new ArrayList<>();
        readPosts(posts, OWN_POSTS, withUser(String.valueOf(userId)), new int[]{size + 1, offsets.get(1)});
        int qi = 0;
        int pi = 0;
        // Two-way merge that takes the newer head each time; on equal times the post goes first.
        while (items.size() < size && (qi < questions.size() || pi < posts.size())) {
            if (pi >= posts.size() || (qi < questions.size()
                    && questions.get(qi).getCreateTime() > posts.get(pi).getSubmitTime())) {
                items.add(questions.get(qi++));
            } else {
                items.add(posts.get(pi++));
            }
        }
        // Offsets move by what was taken from each source, not by what was read. For example, size
        // 3 with questions at 9 and 5 and posts at 8, 7 and 1 lists 9, 8, 7. That advances 1
        // question and 2 posts, and the leftover 5 and 1 make the result true.
        offsets.set(0, offsets.get(0) + qi);
        offsets.set(1, offsets.get(1) + pi);
        // The third entry only counts listed items; nothing here reads it.
        offsets.set(2, offsets.get(2) + items.size());
        return qi < questions.size() || pi < posts.size();
    }

    // ---------------------------------------------------------------- records

    /**
     * Records that the item (a post) was seen, with the kind of record, or the user who saw it.
     */
    public void saveRecord(long id, long type) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("record_id", id);
        values.put("type", type);
        values.put("record_time", System.currentTimeMillis());
        helper.replace(ExerciseRecordDbHelper.TABLE_RECORD, null, values);
    }

    public boolean hasRecord(long id) {
        // Any record of this user with the id counts, whatever its type.
        Cursor c = helper.query(ExerciseRecordDbHelper.TABLE_RECORD, new String[]{"record_id"},
                "user_id = ? AND record_id = ?", new String[]{String.valueOf(userId), String.valueOf(id)},
                null, null, null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Forgets the user's records.
     */
    public void clear() {
        // Only the record table is cleared; questions, posts and messages stay.
        helper.delete(ExerciseRecordDbHelper.TABLE_RECORD, "user_id = ?", new String[]{String.valueOf(userId)});
    }

    // ---------------------------------------------------------------- notices

    /**
     * Keeps the latest notice of its kind (type, post and sender) and counts it as one more unread.
     * id is the notification's id.
     */
    public void addRecord(int type, long postId, int senderId, String senderAvatar, String title,
                          String content, int id) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("user_avatar", senderAvatar);
        values.put("title", title);
        values.put("content", content);
        values.put("notice_time", System.currentTimeMillis());
        // The key is type, post and sender, and the sender goes into the notice table's user_id
        // column.
        String[] key = {String.valueOf(type), String.valueOf(postId), String.valueOf(senderId)};
        MessageRecord old = findMessage(type, postId, senderId);
        if (old != null) {
            // For example, a third notice with the same key raises unread_count from 2 to 3 and
            // overwrites id, avatar, title, content and time.
            values.put("unread_count", old.getUnreadCount() + 1);
            helper.update(ExerciseRecordDbHelper.TABLE_NOTICE, values,
                    "type = ? AND post_id = ? AND user_id = ?", key);
        } else {
            values.put("type", type);
            values.put("post_id", postId);
            values.put("user_id", senderId);
            values.put("unread_count", 1);
            helper.insert(ExerciseRecordDbHelper.TABLE_NOTICE, null, values);
        }
    }

    public MessageRecord findMessage(int type, long postId, long senderId) {
        // No owner filter: a notice is found by type, post and sender only.
        Cursor c = helper.query(ExerciseRecordDbHelper.TABLE_NOTICE, null,
                "type = ? AND post_id = ? AND user_id = ?",
                new String[]{String.valueOf(type), String.valueOf(postId), String.valueOf(senderId)},
                null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            // senderId is narrowed to int, so a value above Integer.MAX_VALUE wraps.
            return new MessageRecord(c.getInt(c.getColumnIndex("id")), type, postId, (int) senderId,
                    c.getString(c.getColumnIndex("user_avatar")), c.getString(c.getColumnIndex("title")),
                    c.getString(c.getColumnIndex("content")), c.getInt(c.getColumnIndex("unread_count")));
        } finally {
            c.close();
        }
    }

    public void clearNotification(int id) {
        helper.delete(ExerciseRecordDbHelper.TABLE_NOTICE, "id = ?", new String[]{String.valueOf(id)});
    }

    public void resetUnreadCount() {
        ContentValues values = new ContentValues();
        values.put("unread_count", 0);
        // Affects every notice in the table, whatever its type.
        helper.update(ExerciseRecordDbHelper.TABLE_NOTICE, values, null, null);
    }

    public void clearRecords() {
        // Deletes every notice; the other tables are untouched.
        helper.delete(ExerciseRecordDbHelper.TABLE_NOTICE, null, null);
    }

    /**
     * Drops the notices of one type.
     */
    public void cleanUp(int type) {
        helper.delete(ExerciseRecordDbHelper.TABLE_NOTICE, "type = ?", new String[]{String.valueOf(type)});
    }

    // ---------------------------------------------------------------- searches made while signed out

    /**
     * flag 1 marks a first search of that image, which the next login hands to the account.
     */
    public void addSearchResult(String imageUrl, long searchResultQuestionId, int flag) {
        ContentValues values = new ContentValues();
        values.put("search_result_question_id", searchResultQuestionId);
        values.put("image_url", imageUrl);
        values.put("flag", flag);
        helper.replace(ExerciseRecordDbHelper.TABLE_SEARCH_RESULT, null, values);
    }

    /**
     * The ids to hand over, comma separated; empty when there are none.
     */
    public String getSearchedIds() {
        Cursor c = helper.query(ExerciseRecordDbHelper.TABLE_SEARCH_RESULT,
                new String[]{"search_result_question_id"}, "flag = 1", null, null, null, null);
        // For example, stored ids 5 and 9 with flag 1 give "5,9".
        StringBuilder ids = new StringBuilder();
        try {
            while (c.moveToNext()) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(c.getLong(0));
            }
        } finally {
            c.close();
        }
        return ids.toString();
    }

    /**
     * After a login the handed-over searches are done with.
     */
    public void deleteSubmitted() {
        // Removes only the flag 1 rows, the ones getSearchedIds returns.
        helper.delete(ExerciseRecordDbHelper.TABLE_SEARCH_RESULT, "flag = 1", null);
    }

    // ---------------------------------------------------------------- messages

    public void saveMessage(MessageItem item) {
        ContentValues values = new ContentValues();
        values.put("message_id", item.getMessageId());
        values.put("content", item.getContent());
        values.put("message_type", item.getMessageType());
        values.put("send_time", item.getSendTime());
        values.put("readed", item.getReaded());
        values.put("flag", item.getFlag());
        values.put("timestamp", item.getTimestamp());
        helper.replace(messageTable, null, values);
    }

    /**
     * The newest id of the ordinary messages, then of the system ones (types 1 and 7), 0 when none.
     */
    public long[] getLastMessageIds() {
        // MAX over no rows is NULL, which getLong reads as 0, so an empty table gives {0, 0}.
        return new long[]{
                queryLong("SELECT MAX(message_id) FROM " + messageTable + " WHERE message_type NOT IN (1, 7)", null),
                queryLong("SELECT MAX(message_id) FROM " + messageTable + " WHERE message_type IN (1, 7)", null)};
    }

    private long queryLong(String sql, String[] args) {
        Cursor c = helper.query(sql, args);
        try {
            // A query that returns no row also gives 0.
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private static String inList(String column, int size) {
        // For example, column message_type and size 3 give message_type IN (?, ?, ?).
        StringBuilder sb = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < size; i++) {
            sb.append(i == 0 ? "?" : ", ?");
        }
        return sb.append(')').toString();
    }

    /**
     * Unread messages of the given types.
     */
    public int countMessages(String[] types) {
        // The types array doubles as the bind arguments, one per placeholder.
        return (int) queryLong("SELECT COUNT(*) FROM " + messageTable + " WHERE readed = 0 AND "
                + inList("message_type", types.length), types);
    }

    public int getUnreadMessageCount() {
        return (int) queryLong("SELECT COUNT(*) FROM " + messageTable + " WHERE readed = 0", null);
    }

    public boolean hasRecords() {
        // Counts read and unread messages alike.
        return (int) queryLong("SELECT COUNT(*) FROM " + messageTable, null) > 0;
    }

    /**
     * Deletes the messages of the given types, adds their ids to deletedIds and returns how many.
     */
    public int deleteMessages(ArrayList<Long> deletedIds, String[] types) {
        ArrayList<MessageItem> items = new ArrayList<>();
        // The ids are read with the same selection before the delete, so the returned count
        // matches what was removed.
        readMessages(items, messageTable, inList("message_type", types.length), types);
        for (MessageItem item : items) {
            deletedIds.add(item.getMessageId());
        }
        helper.delete(messageTable, inList("message_type", types.length), types);
        return items.size();
    }

    /**
     * Messages of the given types sent after startFrom, newest first.
     */
    public void queryMessagesFrom(ArrayList<MessageItem> items, String[] types, long startFrom) {
        String[] args = new String[types.length + 1];
        System.arraycopy(types, 0, args, 0, types.length);
        args[types.length] = String.valueOf(startFrom);
        // For example, types {"2", "3"} and startFrom 100 bind 2, 3 and 100 to message_type IN (?,
        // ?) AND send_time > ?.
        readMessages(items, messageTable, inList("message_type", types.length) + " AND send_time > ?", args);
    }

    /**
     * The user's messages whose read state is one of status (0 unread, 1 read), or all without one.
     */
    public void loadMessages(ArrayList<MessageItem> items, String[] status) {
        loadMessagesFromTable(items, messageTable, status);
    }

    public void loadMessagesFromTable(ArrayList<MessageItem> items, String table, String[] status) {
        // A null or empty status array applies no read-state filter.
        if (status == null || status.length == 0) {
            readMessages(items, table, null, null);
        } else {
            readMessages(items, table, inList("readed", status.length), status);
        }
    }

    /**
     * Messages of one type received by any of the users, in the given read states; a sender id
     * above 0 keeps those whose reply_user_id is that sender. Returns whether any were found.
     */
    public boolean queryMessages(ArrayList<Integer> receiverIds, int senderId, ArrayList<MessageItem> items,
                                 String[] status, int msgType) {
        // The type comes first and the states follow, matching the order of the placeholders; for
        // example, msgType 4 with status {"0"} binds 4 and 0.
        String[] args = new String[status.length + 1];
        args[0] = String.valueOf(msgType);
        System.arraycopy(status, 0, args, 1, status.length);
        ArrayList<MessageItem> found = new ArrayList<>();
        // Each receiver's own message table is read, even when it belongs to a user other than
        // this instance's.
        for (int receiverId : receiverIds) {
            readMessages(found, ExerciseRecordDbHelper.messageTable(receiverId),
                    "message_type = ? AND " + inList("readed", status.length), args);
        }
        for (MessageItem item : found) {
            // Filtered in memory on reply_user_id in the JSON content. Content that is not JSON,
            // or lacks the field, gives -1 and never matches a positive sender.
            if (senderId <= 0 || senderOf(item) == senderId) {
                items.add(item);
            }
        }
        // items is not cleared first, so entries already in it also make the result true.
        return !items.isEmpty();
    }

    private static int senderOf(MessageItem item) {
        try {
            return new JSONObject(item.getContent()).optInt("reply_user_id", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    public void setRead(ArrayList<Long> ids) {
        // One update per id; an unknown id changes nothing.
        for (long id : ids) {
            ContentValues values = new ContentValues();
            values.put("readed", 1);
            helper.update(messageTable, values, "message_id = ?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Whether the message is stored as read.
     */
    public boolean contains(long messageId) {
        // A stored but unread message counts as absent.
        return (int) queryLong("SELECT COUNT(*) FROM " + messageTable + " WHERE message_id = ? AND readed = 1",
                new String[]{String.valueOf(messageId)}) > 0;
    }

    public void markAllMessagesRead() {
        ContentValues values = new ContentValues();
        values.put("readed", 1);
        helper.update(messageTable, values, null, null);
    }

    public void deleteAllMessages() {
        helper.delete(messageTable, null, null);
    }

    private void readMessages(ArrayList<MessageItem> out, String table, String where, String[] args) {
        // Every message read is ordered newest first by send_time.
        Cursor c = helper.query(table, null, where, args, null, null, "send_time DESC");
        try {
            while (c.moveToNext()) {
                MessageItem item = new MessageItem();
                item.setMessageId(c.getLong(c.getColumnIndex("message_id")));
                item.setContent(c.getString(c.getColumnIndex("content")));
                item.setMessageType(c.getInt(c.getColumnIndex("message_type")));
                item.setSendTime(c.getLong(c.getColumnIndex("send_time")));
                item.setReaded(c.getInt(c.getColumnIndex("readed")));
                item.setFlag(c.getInt(c.getColumnIndex("flag")));
                item.setTimestamp(c.getLong(c.getColumnIndex("timestamp")));
                out.add(item);
            }
        } finally {
            c.close();
        }
    }

    // ---------------------------------------------------------------- notebook (collections)

    private ContentValues collectionValues(Collection col) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("collection_id", col.getCollectionId());
        values.put("source", col.getSource());
        values.put("handle_status", col.getHandleStatus());
        values.put("grade", col.getGrade());
        values.put("subject", col.getSubject());
        values.put("share_url", col.getShareUrl());
        values.put("delete_status", col.getDeleteStatus());
        if (col.getStatus() != null) {
            values.put("status", col.getStatus().questionStatus);
        }
        // 0 stands for no linked question or post; readCollections loads links only above 0.
        values.put("question_id", col.getQuestion() == null ? 0 : col.getQuestion().getSearchResultQuestionId());
        values.put("post_id", col.getPost() == null ? 0 : col.getPost().getPostId());
        values.put("question_part", partToJson(col.getQuestionPart()));
        values.put("answer_part", partToJson(col.getAnswerPart()));
        values.put("summary_part", partToJson(col.getSummaryPart()));
        values.put("create_time", col.getCreateTime());
        values.put("update_time", col.getUpdateTime());
        values.put("version", col.getVersion());
        values.put("server_create_time", col.getServerCreateTime());
        values.put("server_update_time", col.getServerUpdateTime());
        values.put("edit_time", col.getEditTime());
        values.put("local_version", col.getLocalVersion());
        return values;
    }

    private static String partToJson(Collection.Part part) {
        // A null part is stored as NULL and reads back as null.
        if (part == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("description", part.getDescription());
            JSONArray images = new JSONArray();
            if (part.getImages() != null) {
                for (UploadableImage image : part.getImages()) {
                    JSONObject img = new JSONObject();
                    // A null image still takes a slot, as an empty object, so positions are kept;
                    // it reads back as an image with null strings and zero numbers.
                    if (image != null) {
                        img.put("url", image.getUrl());
                        img.put("thumbnail_url", image.getThumbnailUrl());
                        img.put("client_image_name", image.getClientImageName());
                        img.put("thumbnail_image_path", image.getThumbnailImagePath());
                        img.put("image_width", image.getImageWidth());
                        img.put("image_height", image.getImageHeight());
                        img.put("thumbnail_width", image.getThumbnailWidth());
                        img.put("thumbnail_height", image.getThumbnailHeight());
                        img.put("create_time", image.getCreateTime());
                    }
                    images.put(img);
                }
            }
            json.put("images", images);
            return json.toString();
        } catch (Exception e) {
            Logger.verbose(TAG, "writing a collection part, error: " + e);
            return null;
        }
    }

    private static Collection.Part partFromJson(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            // getJSONArray throws when images is missing, which makes the whole part null.
            JSONArray array = json.getJSONArray("images");
            UploadableImage[] images = new UploadableImage[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject img = array.getJSONObject(i);
                UploadableImage image = new UploadableImage();
                // Absent strings fall back to null, and absent numbers read as 0.
                image.setUrl(img.optString("url", null));
                image.setThumbnailUrl(img.optString("thumbnail_url", null));
                image.setClientImageName(img.optString("client_image_name", null));
                image.setThumbnailImagePath(img.optString("thumbnail_image_path", null));
                image.setImageWidth(img.optInt("image_width"));
                image.setImageHeight(img.optInt("image_height"));
                image.setThumbnailWidth(img.optInt("thumbnail_width"));
                image.setThumbnailHeight(img.optInt("thumbnail_height"));
                image.setCreateTime(img.optLong("create_time"));
                images[i] = image;
            }
            return new Collection.Part().setDescription(json.optString("description", null)).setImages(images);
        } catch (Exception e) {
            Logger.verbose(TAG, "reading a collection part, error: " + e);
            return null;
        }
    }

    /**
     * Returns the new local id.
     */
    public long insertCollection(Collection collection) {
        // The new id is only returned; it is not set on the collection object.
        return helper.insert(ExerciseRecordDbHelper.TABLE_COLLECTION, null, collectionValues(collection));
    }

    /**
     * Rewrites the stored entry, found by its local id, or by its server id when it has none.
     */
    public void updateCollection(Collection collection) {
        helper.update(ExerciseRecordDbHelper.TABLE_COLLECTION, collectionValues(collection),
                collectionWhere(collection), collectionArgs(collection));
    }

    public void removeCollection(Collection collection) {
        helper.delete(ExerciseRecordDbHelper.TABLE_COLLECTION, collectionWhere(collection),
                collectionArgs(collection));
    }

    private static String collectionWhere(Collection collection) {
        // With a local id above 0 the row matches for any user; otherwise this user's row with the
        // collection id matches.
        return collection.getLocalId() > 0 ? "local_id = ?" : "user_id = ? AND collection_id = ?";
    }

    private String[] collectionArgs(Collection collection) {
        return collection.getLocalId() > 0 ? new String[]{String.valueOf(collection.getLocalId())}
                : new String[]{String.valueOf(userId), String.valueOf(collection.getCollectionId())};
    }

    public Collection findCollectionById(long collectionId) {
        ArrayList<Collection> found = new ArrayList<>();
        readCollections(found, "user_id = ? AND collection_id = ?",
                new String[]{String.valueOf(userId), String.valueOf(collectionId)}, null);
        return found.isEmpty() ? null : found.get(0);
    }

    public Collection findCollectionByLocalId(long localId) {
        ArrayList<Collection> found = new ArrayList<>();
        readCollections(found, "local_id = ?", new String[]{String.valueOf(localId)}, null);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Replaces page with the next page of the notebook, newest first, limited to a subject and a
     * grade unless they are empty or 全部. Returns the offset of the page after it, or -1 when this
     * was the last one.
     */
    public int queryPage(int offset, int size, ArrayList<Collection> page, String grade, String subject) {
        page.clear();
        // Entries whose delete_status is not 0 are never listed.
        StringBuilder where = new StringBuilder("user_id = ? AND delete_status = 0");
        ArrayList<String> args = new ArrayList<>();
        args.add(String.valueOf(userId));
        if (!TextUtils.isEmpty(subject) && !ALL.equals(subject)) {
            where.append(" AND subject = ?");
            args.add(subject);
        }
        if (!TextUtils.isEmpty(grade) && !ALL.equals(grade)) {
            where.append(" AND grade = ?");
            args.add(grade);
        }
        readCollections(page, where.toString(), args.toArray(new String[args.size()]),
                new int[]{size, offset});
        // A full page is taken to mean more may follow. For example, exactly 40 entries with size
        // 20 need a third call, which returns an empty page and -1.
        moreCollections = page.size() == size;
        return moreCollections ? offset + size : -1;
    }

    public boolean hasMore() {
        // Reflects only the last queryPage call on this instance, and is true before any call.
        return moreCollections;
    }

    /**
     * Finds the notebook entries of a subject (全部 for all), handle status ("2" for all) and
     * creation time between begin and end (an end of 0 has no limit), and gathers the images to
     * fetch: question photos by search id, post photos by post id and the entries' own images by
     * entry id. Returns how many entries matched.
     */
    public int loadImageUrls(String subject, String handleStatus, String beginTime, String endTime,
                             HashMap<Long, String> postImages, HashMap<Long, String> questionImages,
                             HashMap<Long, ArrayList<UploadableImage>> collectionImages) {
        ArrayList<Collection> found = findPracticeCollections(subject, handleStatus, beginTime, endTime);
        for (Collection col : found) {
            Question q = col.getQuestion();
            if (q != null && !TextUtils.isEmpty(q.getPhotoUrl())) {
                // The maps overwrite by key, so entries sharing a question or post keep a single
                // URL.
                questionImages.put(q.getSearchResultQuestionId(), q.getPhotoUrl());
            }
            Post p = col.getPost();
            if (p != null && !TextUtils.isEmpty(p.getPhotoUrl())) {
                postImages.put(p.getPostId(), p.getPhotoUrl());
            }
            // Images come from the question, answer and summary parts in that order, skipping null
            // images and images without a URL.
            ArrayList<UploadableImage> images = new ArrayList<>();
            for (Collection.Part part : new Collection.Part[]{col.getQuestionPart(), col.getAnswerPart(),
                    col.getSummaryPart()}) {
                if (part != null && part.getImages() != null) {
                    for (UploadableImage image : part.getImages()) {
                        if (image != null && !TextUtils.isEmpty(image.getUrl())) {
                            images.add(image);
                        }
                    }
                }
            }
            // An entry with no image to fetch gets no key.
            if (!images.isEmpty()) {
                collectionImages.put(col.getCollectionId(), images);
            }
        }
        return found.size();
    }

    /**
     * The notebook entries of a subject (全部 for all), handle status ("2" for all) and creation
     * time between begin and end (an end of 0 has no limit), oldest first.
     */
    public ArrayList<Collection> findPracticeCollections(String subject, String handleStatus, String beginTime,
                                                         String endTime) {
        StringBuilder where = new StringBuilder("user_id = ? AND delete_status = 0 AND create_time >= ?");
        ArrayList<String> args = new ArrayList<>();
        args.add(String.valueOf(userId));
        args.add(beginTime);
        // endTime must be a decimal long, or NumberFormatException is thrown before any query;
        // beginTime is bound as given.
        if (Long.parseLong(endTime) > 0) {
            where.append(" AND create_time <= ?");
            args.add(endTime);
        }
        if (!TextUtils.isEmpty(subject) && !ALL.equals(subject)) {
            where.append(" AND subject = ?");
            args.add(subject);
        }
        if (!"2".equals(handleStatus)) {
            where.append(" AND handle_status = ?");
            args.add(handleStatus);
        }
        ArrayList<Collection> found = new ArrayList<>();
        // readCollections orders by create_time descending.
        readCollections(found, where.toString(), args.toArray(new String[args.size()]), null);
        return found;
    }

    /**
     * Stores a practice round as not uploaded yet; returns its row id.
     */
    public long saveExerciseRecord(NoteGroup group) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("record_id", group.getId());
        // The round's title and content are stored in the subject and grade columns, and
        // getUnuploadedRecords reads them back from there.
        values.put("subject", group.getTitle());
        values.put("grade", group.getContent());
        values.put("start_time", group.getStartTime());
        values.put("end_time", group.getEndTime());
        values.put("duration", group.getDuration());
        values.put("update_time", group.getUpdateTime());
        values.put("items", group.toJsonArray());
        // Every new round starts at upload_status 0; getUnuploadedRecords returns every row whose
        // status is not 2.
        values.put("upload_status", 0);
        return helper.insert(ExerciseRecordDbHelper.TABLE_EXERCISE, null, values);
    }

    /**
     * The practice rounds the server does not have yet, oldest first. Each note is rebuilt from its
     * id alone, which is all an upload sends.
     */
    public ArrayList<NoteGroup> getUnuploadedRecords() {
        ArrayList<NoteGroup> groups = new ArrayList<>();
        // Ordered by start_time ascending.
        Cursor c = helper.query(ExerciseRecordDbHelper.TABLE_EXERCISE, null, "user_id = ? AND upload_status != 2",
                new String[]{String.valueOf(userId)}, null, null, "start_time");
        try {
            while (c.moveToNext()) {
                NoteGroup group = new NoteGroup();
                group.setId(c.getLong(c.getColumnIndex("record_id")));
                group.setTitle(c.getString(c.getColumnIndex("subject")));
                group.setContent(c.getString(c.getColumnIndex("grade")));
                group.setStartTime(c.getLong(c.getColumnIndex("start_time")));
                group.setEndTime(c.getLong(c.getColumnIndex("end_time")));
                group.setDuration(c.getLong(c.getColumnIndex("duration")));
                group.setUpdateTime(c.getLong(c.getColumnIndex("update_time")));
                ArrayList<NoteItem> items = new ArrayList<>();
                // A row whose items fail to parse keeps the notes read before the failure; for
                // example, a bad third element leaves two notes.
                try {
                    JSONArray array = new JSONArray(c.getString(c.getColumnIndex("items")));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        Collection collection = new Collection();
                        collection.setCollectionId(item.getLong("note_id"));
                        NoteItem noteItem = new NoteItem(collection, UserInfo.getInstance());
                        noteItem.setGraspDegree(item.getInt("grasp_degree"));
                        items.add(noteItem);
                    }
                } catch (Exception e) {
                    Logger.verbose(TAG, "exercise items, error: " + e);
                }
                group.setItems(items);
                groups.add(group);
            }
        } finally {
            c.close();
        }
        return groups;
    }

    /**
     * A round is known by its start time; the server's id for it is kept too.
     */
    public void updateUploadStatus(NoteGroup group, int uploadStatus) {
        ContentValues values = new ContentValues();
        values.put("upload_status", uploadStatus);
        values.put("record_id", group.getId());
        // Rows are matched by user and start_time, so two rounds with the same start time are
        // updated together.
        helper.update(ExerciseRecordDbHelper.TABLE_EXERCISE, values, "user_id = ? AND start_time = ?",
                new String[]{String.valueOf(userId), String.valueOf(group.getStartTime())});
    }

    public void setCollectionImagePath(long collectionId, String path) {
        ContentValues values = new ContentValues();
        values.put("local_image_path", path);
        helper.update(ExerciseRecordDbHelper.TABLE_COLLECTION, values, "user_id = ? AND collection_id = ?",
                new String[]{String.valueOf(userId), String.valueOf(collectionId)});
    }

    private void readCollections(ArrayList<Collection> out, String where, String[] args, int[] page) {
        Cursor c = helper.query(select(ExerciseRecordDbHelper.TABLE_COLLECTION, where, "create_time", page),
                withPage(args, page));
        try {
            while (c.moveToNext()) {
                Collection col = new Collection();
                col.setLocalId(c.getLong(c.getColumnIndex("local_id")));
                col.setCollectionId(c.getLong(c.getColumnIndex("collection_id")));
                col.setSource(c.getInt(c.getColumnIndex("source")));
                col.setHandleStatus(c.getInt(c.getColumnIndex("handle_status")));
                col.setGrade(c.getString(c.getColumnIndex("grade")));
                col.setSubject(c.getString(c.getColumnIndex("subject")));
                col.setShareUrl(c.getString(c.getColumnIndex("share_url")));
                col.setDeleteStatus(c.getInt(c.getColumnIndex("delete_status")));
                col.setStatus(c.getInt(c.getColumnIndex("status")));
                col.setQuestionPart(partFromJson(c.getString(c.getColumnIndex("question_part"))));
                col.setAnswerPart(partFromJson(c.getString(c.getColumnIndex("answer_part"))));
                col.setSummaryPart(partFromJson(c.getString(c.getColumnIndex("summary_part"))));
                col.setCreateTime(c.getLong(c.getColumnIndex("create_time")));
                col.setUpdateTime(c.getLong(c.getColumnIndex("update_time")));
                col.setVersion(c.getInt(c.getColumnIndex("version")));
                col.setServerCreateTime(c.getLong(c.getColumnIndex("server_create_time")));
                col.setServerUpdateTime(c.getLong(c.getColumnIndex("server_update_time")));
                col.setEditTime(c.getLong(c.getColumnIndex("edit_time")));
                col.setLocalVersion(c.getInt(c.getColumnIndex("local_version")));
                // Every entry gets the current UserInfo, not a user built from this instance's
                // userId.
                col.setUser(UserInfo.getInstance());
                long questionId = c.getLong(c.getColumnIndex("question_id"));
                // Linked rows are read with one extra query each while the outer cursor is still
                // open. getQuestion only sees this user's and signed-out rows, so another user's
                // question leaves the link null.
                if (questionId > 0) {
                    col.setQuestion(getQuestion(questionId));
                }
                long postId = c.getLong(c.getColumnIndex("post_id"));
                if (postId > 0) {
                    col.setPost(getPost(postId));
                }
                out.add(col);
            }
        } finally {
            c.close();
        }
    }

    public long getSyncTime(String key) {
        Cursor c = helper.query(ExerciseRecordDbHelper.TABLE_SYNC_TIME, new String[]{"sync_time"},
                "user_id = ? AND sync_key = ?", new String[]{String.valueOf(userId), key}, null, null, null);
        try {
            // A key with no row reads as 0.
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    public void updateSyncTime(String key, long time) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("sync_key", key);
        values.put("sync_time", time);
        helper.replace(ExerciseRecordDbHelper.TABLE_SYNC_TIME, null, values);
    }
}
