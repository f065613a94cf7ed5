/*
 * Volley callback for a tips request on the question detail screen. Both the error and the success
 * path clear the seek-help flag. Success stores the tips info as answer state and reloads the
 * question, while an error is only logged at verbose level. onParsedResult casts to TipsResponse
 * and returns 1 through checkResponse.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

public class QuestionDetailPostEntranceCallback implements GsonRequest.Listener
{
    final QuestionDetailActivity activity;

    public QuestionDetailPostEntranceCallback( QuestionDetailActivity activity )
    {
        this.activity = activity;
    }

    public int onParsedResult( AnalyticsResponse response )
    {
        // The cast throws ClassCastException if the parsed response is not a TipsResponse.
        return checkResponse( ( TipsResponse ) response );
    }

    public int checkResponse( TipsResponse response )
    {
        return 1;
    }

    public void onErrorResponse( VolleyError error )
    {
        QuestionDetailActivity.setSeekHelpRequested( this.activity, false );
        Logger.verbose( "QuestionDetailActivity", "initPostEntranceInfo error ignored. " + error );
    }

    public void onResponse( Object response )
    {
        // onResponse casts its Object to TipsResponse the same way before delegating.
        onTipsLoaded( ( TipsResponse ) response );
    }

    public void onTipsLoaded( TipsResponse response )
    {
        QuestionDetailActivity.setSeekHelpRequested( this.activity, false );
        // The tips info is stored before reloadQuestion runs, and the log line afterwards reads it
        // back, so it must not be null.
        QuestionDetailActivity.setAnswerState( this.activity, response.getTipsInfo() );
        this.activity.reloadQuestion();
        Logger.debug( "QuestionDetailActivity", "tips " + QuestionDetailActivity.getAnswerState( this.activity ).getPriceShow() );
    }

}
