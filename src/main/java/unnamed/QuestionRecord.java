package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

/**
 * The answer-feedback part of a stored question (the current user's question table of
 * ExerciseRecordDao): feedback_answer_info is kept as the question's question_info, feedback_state
 * as its local_flag. Setters collect the changes that update writes.
 */
public class QuestionRecord {
    private static final String DB_NAME = "video_storage";

    public String feedback_answer_info;
    public int feedback_state;
    private final ContentValues changes = new ContentValues();

    private static String toColumn(String field) {
        if ("feedback_answer_info".equals(field)) {
            return "question_info";
        }
        if ("feedback_state".equals(field)) {
            return "local_flag";
        }
        return field;
    }

    private static SQLiteDatabase open(Context context) {
        return ExerciseRecordDao.getInstance(context, DB_NAME, UserInfo.getInstance().userID).getDatabase(true);
    }

    private static String[] withUser(String[] args) {
        String[] all = new String[args == null ? 1 : args.length + 1];
        if (args != null) {
            System.arraycopy(args, 0, all, 0, args.length);
        }
        all[all.length - 1] = String.valueOf(UserInfo.getInstance().userID);
        return all;
    }

    /**
     * The rows of the current user's questions matching where, with the given feedback fields
     * filled in.
     */
    public ArrayList<QuestionRecord> query(Context context, String[] fields, String where, String[] args) {
        String[] columns = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            columns[i] = toColumn(fields[i]);
        }
        ArrayList<QuestionRecord> records = new ArrayList<>();
        Cursor cursor = open(context).query(ExerciseRecordDbHelper.TABLE_QUESTION, columns,
                "(" + where + ") AND user_id = ?", withUser(args), null, null, null);
        try {
            while (cursor.moveToNext()) {
                QuestionRecord record = new QuestionRecord();
                for (int i = 0; i < fields.length; i++) {
                    if ("feedback_answer_info".equals(fields[i])) {
                        record.feedback_answer_info = cursor.getString(i);
                    } else if ("feedback_state".equals(fields[i])) {
                        record.feedback_state = cursor.getInt(i);
                    }
                }
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public void setFeedbackAnswerInfo(String info) {
        feedback_answer_info = info;
        changes.put("question_info", info);
    }

    public void setFeedbackState(int state) {
        feedback_state = state;
        changes.put("local_flag", state);
    }

    /**
     * Writes the changed fields to the current user's questions matching where; returns how many
     * rows changed.
     */
    public int update(String where, String[] args) {
        if (changes.size() == 0) {
            return 0;
        }
        return open(LeshangxueApplication.getInstance()).update(ExerciseRecordDbHelper.TABLE_QUESTION, changes,
                "(" + where + ") AND user_id = ?", withUser(args));
    }
}
