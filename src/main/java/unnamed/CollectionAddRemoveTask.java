/*
 * Asks the server to add or remove a question or post in the user's collection, then mirrors the
 * server's answer in the local collection store. The request runs in the background through
 * collectQuestionOrPost. On the UI thread, a status 0 response carries a second JSON element with
 * the note id, timestamps in seconds and a status value. A status of 1 marks the matching local
 * collection deleted; any other value creates and saves a new collection built from the question
 * and the post. The null-response and non-zero-status paths call onFailed, which does nothing.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionAddRemoveTask extends AsyncTask<Void, Integer, String> {
    public static final int ACTION_ADD = 0;
    public static final int ACTION_REMOVE = 1;
    private static final String TAG = "CollectionAddRemoveTask";
    private Question question = null;
    private Post post = null;
    private Collection collection = null;
    /**
     * Defaults to ACTION_REMOVE, but both constructors overwrite it with the caller's action.
     */
    private int action = ACTION_REMOVE;

    public CollectionAddRemoveTask(Question question, int action) {
        this(question, null, null, action);
    }

    public CollectionAddRemoveTask(Question q, Post p, Collection c, int action) {
        this.question = q;
        this.post = p;
        this.collection = c;
        this.action = action;
    }

    private void onFailed() {

    }

    protected String requestCollection(Void... voids) {
        ConnectionManager manager = ConnectionManager.getInstance();
        // Any of question, post and collection may be null; the single-argument constructor sends
        // only the question.
        return manager.collectQuestionOrPost(question, post, collection, action);
    }

    protected void handleResult(String result) {
        // Calls AsyncTask's base onPostExecute directly, because onPostExecute in this class is
        // overridden to call this method.
        super.onPostExecute(result);
        if (result == null) {
            onFailed();
        } else {
            StatusResult statusResult = StatusDecoder.parseResultFromArray(result);
            if (statusResult != null) {
                int status = statusResult.getStatus();
                statusResult.getMessage();
                if (status == 0) {
                    try {
                        JSONArray jArray = new JSONArray(result);
                        // A success response without the second element is accepted but changes
                        // nothing locally.
                        if (jArray.length() >= 2) {
                            String valueString = jArray.getString(1);
                            JSONObject value = new JSONObject(valueString);
                            //notebook id
                            long noteId = value.getLong("note_id");
                            // Server times arrive in seconds and are stored in milliseconds, so
                            // 1500 becomes 1500000.
                            long create_time = value.getLong("create_time") * 1000;
                            long update_time = value.getLong("update_time") * 1000;
                            // Whatever the variable name, this holds the server's status field;
                            // only the value 1 is treated as deleted.
                            int deleted = value.getInt("status");

                            Context context = LeshangxueApplication.getInstance();

                            if (deleted == 1) {
                                ExerciseRecordDao dao = ExerciseRecordDao.getInstance(context,
                                        context.getResources().getString(R.string.database_name),
                                        UserInfo.getInstance().userID);
                                // This local variable shadows the collection field, which is used
                                // only for the request.
                                Collection collection = dao.findCollectionById(noteId);
                                // the collection may no longer exist locally
                                if (collection == null) return;
                                collection.setServerCreateTime(create_time);
                                collection.setServerUpdateTime(update_time);
                                collection.setDeleteStatus(1);
                                CollectionDao.getInstance().saveCollection(collection);
                            } else {
                                Collection collection = new Collection();
                                collection.setCollectionId(noteId);
                                collection.setCreateTime(create_time);
                                collection.setUpdateTime(update_time);
                                collection.setServerCreateTime(create_time);
                                collection.setServerUpdateTime(update_time);

                                //NOTE: FILL ALL EXISTING FIELDS HERE
                                collection.setStatus(2);
                                collection.setUser(UserInfo.getInstance());
                                collection.setDeleteStatus(0);
                                // Bit 2 is always set, and bit 4 is added when a post is present,
                                // so a question alone gives 2 and any post gives 6.
                                collection.setSource(2 | (post != null ? 4 : 0));
                                if (question != null) {
                                    collection.setQuestion(question);
                                    collection.setGrade(question.getGrade());
                                    collection.setSubject(question.getSubject());
                                }
                                // Runs after the question block, so when both are present the
                                // post's grade and subject win.
                                if (post != null) {
                                    collection.setPost(post);
                                    collection.setGrade(post.getGrade());
                                    collection.setSubject(post.getSubject());
                                }
                                CollectionDao.getInstance().saveCollection(collection);
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged; onFailed is not called in this case.
                        Logger.verbose(TAG, " error: " + e);
                    }
                } else {
                    onFailed();
                }
            } else {
                onFailed();
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return requestCollection(params);
    }

    @Override
    protected void onPostExecute(String s) {
        handleResult(s);
    }
}
