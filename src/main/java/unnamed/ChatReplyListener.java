/*
 * Callbacks from the chat reply view. A progress dialog covers the whole submission, and on
 * success the reply may be stored locally before the chat loads more.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.ChatActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

public class ChatReplyListener implements ReplyView.ReplyListener {

    // Reference to the activity
    final ChatActivity activity;

    public ChatReplyListener(ChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSubmitStart() {
        activity.showProgress("正在提交...");
    }

    @Override
    public void onSubmitSuccess(long id) {
        // Record the reply locally when replying to another user's post
        if (ChatActivity.getPost(activity).getUser().getUserId() != UserInfo.getInstance().userID) {
            // The DAO is opened for the current user id and the database name taken from
            // resources, and it is closed at the end of this block.
            ExerciseRecordDao dao = ExerciseRecordDao.getInstance(activity.getApplicationContext()
                    , activity.getResources().getString(R.string.obtezo_db_name)
                    , UserInfo.getInstance().userID);
            dao.saveReply(ChatActivity.getPost(activity), id);
            // The post's reply count is increased in memory, for example from 3 to 4, and then
            // written back with updatePost so the stored post matches.
            int rlys = ChatActivity.getPost(activity).getReplysCount();
            ++rlys;
            ChatActivity.getPost(activity).setReplysCount(rlys);
            dao.updatePost(ChatActivity.getPost(activity));
            dao.close();
        }
        // This runs for every successful reply, whether or not the post is the user's own, so the
        // new reply appears in the list.
        ChatActivity.triggerLoadMore(activity);
    }

    @Override
    public void onSubmitFinished() {
        activity.dismissProgress();
    }
}
