/*
 * Logs an analytics event each time the question pager selects a page; scroll and scroll-state
 * callbacks are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

public class QuestionDetailPageChangeListener implements ViewPager.OnPageChangeListener
{
    final QuestionDetailActivity activity;

    public QuestionDetailPageChangeListener( QuestionDetailActivity activity )
    {
        this.activity = activity;
    }

    public void onPageScrollStateChanged( int state )
    {

    }

    public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
    {

    }

    public void onPageSelected( int position )
    {
        // Example: question id 42 selected at position 3 gives "42_<current
        // millis>_slide_position_3". null is passed as the second argument here.
        AnalyticsUtils.trackEvent( QuestionDetailActivity.getQuestion( this.activity ).getSearchResultQuestionId() + "_" + System.currentTimeMillis() + "_slide_position_" + position, null );
    }
}
