/*
 * Reply-panel callbacks on the question detail screen. Progress is shown when a submit starts and
 * dismissed when it finishes. A successful submit may update local records and refetch answers.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

public class QuestionDetailReplyListener implements ReplyView.ReplyListener
{
    final QuestionDetailActivity activity;

    public QuestionDetailReplyListener( QuestionDetailActivity activity )
    {
        this.activity = activity;
    }

    public void onSubmitSuccess( long replyId )
    {
        // Record the reply locally when replying to someone else's post
        if ( QuestionDetailActivity.getPost( this.activity ).getUser().getUserId() != UserInfo.getInstance().userID )
        {
            // A DAO on the current user's record database is opened for this success and closed at
            // the end of the block.
            ExerciseRecordDao dao = ExerciseRecordDao.getInstance( this.activity.getApplicationContext(), this.activity.getResources().getString( R.string.exercise_record_database_name ), UserInfo.getInstance().userID );
            dao.saveReply( QuestionDetailActivity.getPost( this.activity ), replyId );
            // The reply count is raised locally, for example from 4 to 5, before updatePost, so
            // the stored post matches the reply just saved.
            int replysCount = QuestionDetailActivity.getPost( this.activity ).getReplysCount() + 1;
            QuestionDetailActivity.getPost( this.activity ).setReplysCount( replysCount );
            dao.updatePost( QuestionDetailActivity.getPost( this.activity ) );
            dao.close();
        }

        // Answers are refetched with argument 1 only when none are loaded or fewer than 10 are
        // held; with 10 or more the list is left as it is.
        if ( QuestionDetailActivity.getAnswers( this.activity ) == null || QuestionDetailActivity.getAnswers( this.activity ).size() < 10 )
        {
            QuestionDetailActivity.fetchAnswersFor( this.activity, 1 );
        }

    }

    public void onSubmitStart()
    {
        this.activity.showProgress( "正在提交..." );
    }

    public void onSubmitFinished()
    {
        this.activity.dismissProgress();
    }
}
