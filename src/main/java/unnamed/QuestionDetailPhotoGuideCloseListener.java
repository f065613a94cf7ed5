/*
 * Close tap on the photo guide. It asks the activity to animate the guide with flag true, then
 * logs an event whose name joins the question id, the current time in milliseconds and
 * "_photo_guide_close".
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

public class QuestionDetailPhotoGuideCloseListener implements View.OnClickListener
{
    final QuestionDetailActivity activity;

    public QuestionDetailPhotoGuideCloseListener( QuestionDetailActivity activity )
    {
        this.activity = activity;
    }

    public void onClick( View view )
    {
        QuestionDetailActivity.animatePhotoGuideStatic( this.activity, true );
        AnalyticsUtils.trackEvent( QuestionDetailActivity.getQuestion( this.activity ).getSearchResultQuestionId() + "_" + System.currentTimeMillis() + "_photo_guide_close", this.activity );
    }
}
