/*
 * Drives the reply submission stages on the discussion board: a progress message at start, local
 * bookkeeping and a possible reload on success, and dismissal of the progress message when
 * finished.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

/**
 * Handles reply submission events.
 */
public class QuestionDiscusBoardReplyListener implements ReplyView.ReplyListener
{
    final QuestionDiscusBoardActivity activity;

    public QuestionDiscusBoardReplyListener(final QuestionDiscusBoardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSubmitStart()
    {
        activity.showProgress("正在提交...");
    }

    @Override
    public void onSubmitSuccess(long replyId)
    {
        // Bookkeeping runs only when the post's author is someone other than the current user, so
        // replying to one's own post skips the local record and the count update.
        if (QuestionDiscusBoardActivity.getPost(activity).getUser().getUserId() != UserInfo.getInstance().userID)
        {
            // The DAO is opened on each success with a name taken from a string resource and the
            // user id, and it is closed at the end of this block.
            ExerciseRecordDao exerciseRecordDao = ExerciseRecordDao.getInstance(activity.getApplicationContext(), activity.getResources().getString(
                    2131165281), UserInfo.getInstance().userID);
            exerciseRecordDao.saveReply(QuestionDiscusBoardActivity.getPost(activity), replyId);
            // The count is raised on the in-memory post before updatePost stores it. Example: 4
            // replies becomes 5.
            int replysCount = QuestionDiscusBoardActivity.getPost(activity).getReplysCount() + 1;
            QuestionDiscusBoardActivity.getPost(activity).setReplysCount(replysCount);
            exerciseRecordDao.updatePost(QuestionDiscusBoardActivity.getPost(activity));
            exerciseRecordDao.close();
        }
        // Reloads from the start only when no list exists or fewer than 10 replies are shown.
        // Example: 3 replies triggers a reload, while 10 or more leaves the list as it is.
        if (QuestionDiscusBoardActivity.getReplyList(activity) == null || QuestionDiscusBoardActivity.getReplyList(activity).size() < 10)
        {
            QuestionDiscusBoardActivity.loadPosts(activity, 1);
        }
    }

    @Override
    public void onSubmitFinished()
    {
        activity.dismissProgress();
    }
}
