/*
 * Animation callbacks for a button on the question detail screen. The button is shown while its
 * animation runs and removed once it ends.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.ImageButton;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

public class QuestionDetailButtonAnimationListener implements Animation.AnimationListener
{
    final QuestionDetailActivity activity;
    final ImageButton button;

    public QuestionDetailButtonAnimationListener( QuestionDetailActivity activity, ImageButton button )
    {
        this.activity = activity;
        this.button = button;
    }

    public void onAnimationEnd( Animation animation )
    {
        // At the end the button goes GONE, the photo guide becomes VISIBLE if it was found, and
        // the activity is marked as measured. Repeats change nothing.
        this.button.setVisibility( 8 );
        if ( QuestionDetailActivity.getPhotoGuideView( this.activity ) != null )
        {
            QuestionDetailActivity.getPhotoGuideView( this.activity ).setVisibility( 0 );
        }

        QuestionDetailActivity.setViewMeasured( this.activity, true );
    }

    public void onAnimationRepeat( Animation animation )
    {

    }

    public void onAnimationStart( Animation animation )
    {
        this.button.setVisibility( 0 );
    }
}
