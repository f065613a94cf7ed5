/*
 * Handler for the question detail screen that acts on two message codes. Code 3 is passed to the
 * activity's collect dispatcher. Code 1814 ends progress, shows the answer page for arg1 when the
 * stored answer JSON exists and its first status decodes to 0, and raises the load error
 * otherwise.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

public class QuestionDetailHandler extends Handler
{
    final QuestionDetailActivity activity;

    public QuestionDetailHandler( QuestionDetailActivity activity )
    {
        super();
        this.activity = activity;
    }

    public void handleMessage( Message message )
    {
        // Codes other than 3 and 1814 match no case and are ignored.
        switch ( message.what )
        {
            case 3:
                QuestionDetailActivity.dispatchCollectMessage( this.activity, message );
                break;
            case 1814:
                this.activity.dismissProgress();
                // A null answer JSON and a nonzero first status both lead to the same load-error
                // path.
                if ( QuestionDetailActivity.getAnswerJson( this.activity ) == null )
                {
                    QuestionDetailActivity.triggerLoadError( this.activity );
                }
                else
                {
                    if ( StatusDecoder.getFirstStatus( QuestionDetailActivity.getAnswerJson( this.activity ) ) == 0 )
                    {
                        QuestionDetailActivity.showAnswerPage( this.activity, message.arg1 );
                    }
                    else
                    {
                        QuestionDetailActivity.triggerLoadError( this.activity );
                    }
                }

                // The list's refresh is completed after every 1814 message, success or error, so
                // the pull spinner does not stay on; a null list view is skipped.
                if ( QuestionDetailActivity.getListView( this.activity ) != null )
                {
                    QuestionDetailActivity.getListView( this.activity ).onRefreshComplete();
                }
        }
    }
}
