package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;

/**
 * Handles three messages: answers loaded (1814), post fetched (8285206) and post fetch failed (8285764).
 */
public class QuestionDiscusBoardHandler extends Handler
{
    final QuestionDiscusBoardActivity activity;

    public QuestionDiscusBoardHandler( QuestionDiscusBoardActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void handleMessage( Message message )
    {
        switch ( message.what )
        {
            // A null body and a nonzero first status both show the load error. On success, arg1 is
            // passed to showPosts.
            case 1814:
                this.activity.dismissProgress();
                if ( QuestionDiscusBoardActivity.getResponseJson( this.activity ) == null )
                {
                    QuestionDiscusBoardActivity.showLoadError( this.activity );
                }
                else
                {
                    if ( StatusDecoder.getFirstStatus( QuestionDiscusBoardActivity.getResponseJson( this.activity ) ) == 0 )
                    {
                        QuestionDiscusBoardActivity.showPosts( this.activity, message.arg1 );
                    }
                    else
                    {
                        QuestionDiscusBoardActivity.showLoadError( this.activity );
                    }
                }
                break;
            case 8285206:
                // Holds the activity lock while reading the fetched post, which PostFetcher wrote
                // under the same lock.
                synchronized ( this.activity )
                {
                    if ( QuestionDiscusBoardActivity.getPost( this.activity ) != null )
                    {
                        // Post type 1 is tracked with "_top_" and other types with "_general_",
                        // each followed by the post id.
                        if ( QuestionDiscusBoardActivity.getPost( this.activity ).getPostType() == 1 )
                        {
                            AnalyticsUtils.trackEvent( QuestionDiscusBoardActivity.getContext( this.activity ).getResources().getString( R.string.track_question_discussion_board ) + "_top_" + QuestionDiscusBoardActivity.getPost( this.activity ).getPostId(), this.activity );
                        }
                        else
                        {
                            AnalyticsUtils.trackEvent( QuestionDiscusBoardActivity.getContext( this.activity ).getResources().getString( R.string.track_question_discussion_board ) + "_general_" + QuestionDiscusBoardActivity.getPost( this.activity ).getPostId(), this.activity );
                        }

                        // The fetched post gets its reply target, share bundle and report action.
                        QuestionDiscusBoardActivity.preparePostActions( this.activity );
                    }
                }

                // The first page of answers is loaded once the post is known.
                QuestionDiscusBoardActivity.loadPosts( this.activity, 1 );
                break;
            case 8285764:
                // On failure no post is kept, so a retry fetches it again.
                this.activity.dismissProgress();
                QuestionDiscusBoardActivity.setSelectedPost( this.activity, null );
                QuestionDiscusBoardActivity.showLoadError( this.activity );
        }

    }
}
