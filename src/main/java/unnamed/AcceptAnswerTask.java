/*
 * Sends an accept request for an answer or a user's reply to a post in the background, then
 * applies the server's verdict on the UI thread. When the first element of the JSON array response
 * has status 0, it marks the post resolved in memory and in the local exercise record database,
 * reads an optional notebook flag from the second element, broadcasts the changed post and shows a
 * toast. Whatever the outcome, the listener registered through setListener, if it is still
 * reachable, receives the post, the user and a success flag.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class AcceptAnswerTask extends AsyncTask<String, Integer, String> {
    private Post post;
    private User user;
    /**
     * Only one of answer and user is set, by whichever constructor was used; the other stays null
     * and is passed to the request as null.
     */
    private Discussion answer;
    /**
     * Held weakly so a pending task does not keep the listener alive; a listener that has been
     * collected simply gets no callback.
     */
    private WeakReference<ChatAdapter.OnAcceptListener> listenerRef;

    public AcceptAnswerTask(Post post, Discussion answer) {
        this.post = post;
        this.answer = answer;
    }

    public AcceptAnswerTask(Post post, User user) {
        this.post = post;
        this.user = user;
    }

    protected String requestAccept(String... strings) {
        String regId = UserInfo.getInstance().getPushId();
        // The post id, the push id and the constant 1 go with the request; a null return means no
        // usable response, which handleResult treats as failure.
        String result = ConnectionManager.getInstance().commentFeedback(answer,
                user,
                post.getPostId(),
                regId,
                1);
        return result;
    }

    public void setListener(ChatAdapter.OnAcceptListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    protected void handleResult(String result) {
        boolean success = false;

        if (result != null) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                String descriptor = jsonArray.getString(0);
                if (StatusDecoder.getStatus(descriptor) == 0) {
                    post.setResolveStatus(1);
                    // Set here, before the local updates, so the flag depends only on the status
                    // code.
                    success = true;

                    //对列表中的帖子进行标记更改
                    Context context = LeshangxueApplication.getInstance();

                    ExerciseRecordDao dao = ExerciseRecordDao.getInstance(context, context.getResources().getString(R.string.database_name), UserInfo.getInstance().userID);
                    dao.markSolved(post.getPostId());

                    //注意关闭数据库
                    dao.close();
                    Logger.debug("AcceptUserAnswerTask", "solve status " + post.getPostStatus().getSolveStatus());

                    // The second element is itself a JSON object string; if the in_my_notebook key
                    // is absent, the post's notebook flag stays as it was.
                    if (jsonArray.length() > 1) {
                        String additionalDescriptor = jsonArray.getString(1);
                        JSONObject object = new JSONObject(additionalDescriptor);
                        if (object.has("in_my_notebook")) {
                            int inNoteBook = object.getInt("in_my_notebook");
                            post.setInMyNoteBook(inNoteBook);
                        }
                    }

                    //发送广播，使得其他关注这个帖子的地方也会产生变化
                    BroadcastSender.sendPostBroadcast(post, context);

                    String msg = StatusDecoder.getMessage(descriptor);
                    ToastUtil2.showLong(TextUtils.isEmpty(msg) ? "采纳成功" : msg);
                }
            } catch (Exception e) {
                Logger.verbose("AcceptUserAnswerTask", e.toString());
            }
        }
        // Runs for every result, including null and parse failures, so the listener learns when
        // the attempt ended; success stays false unless status 0 was seen.
        if (listenerRef != null) {
            ChatAdapter.OnAcceptListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAccept(post, user, success);
            }
        }
    }


    @Override
    protected String doInBackground(String... params) {
        return requestAccept(params);
    }

    @Override
    protected void onPostExecute(String s) {
        handleResult(s);
    }
}
