/*
 * Runs a reveal animation for the photo button on the first layout pass where the API level is 11
 * or higher. It reads the radius and x/y from the launching intent, each defaulting to 0, and
 * finds the photo guide view and makes it INVISIBLE. It then passes the button's size, those
 * values and the given index to the activity's animate method.
 */
package unnamed;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

public class QuestionDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final QuestionDetailActivity activity;
    final int index;
    /**
     * Global layout fires many times. This flag is set after the first handled pass, and without
     * it the animation would restart on each layout.
     */
    private boolean laidOut;

    public QuestionDetailLayoutListener( QuestionDetailActivity activity, int index )
    {
        this.activity = activity;
        this.index = index;
        this.laidOut = false;
    }

    public void onGlobalLayout()
    {
        // Below API 11 nothing happens and laidOut stays false, so the check is repeated on every
        // pass.
        if ( Build.VERSION.SDK_INT >= 11 && !laidOut )
        {
            int radius = this.activity.getIntent().getIntExtra( "r", 0 );
            float x = this.activity.getIntent().getFloatExtra( "x", 0.0F );
            float y = this.activity.getIntent().getFloatExtra( "y", 0.0F );
            QuestionDetailActivity.setPhotoGuideView( this.activity, this.activity.findViewById( R.id.photo_guide ) );
            if ( QuestionDetailActivity.getPhotoGuideView( this.activity ) != null )
            {
                // 4 is INVISIBLE, so the guide keeps its layout space but is not drawn.
                QuestionDetailActivity.getPhotoGuideView( this.activity ).setVisibility( 4 );
            }

            if ( QuestionDetailActivity.getPhotoButton( this.activity ) != null )
            {
                QuestionDetailActivity.animatePhotoButtonStatic( this.activity, QuestionDetailActivity.getPhotoButton( this.activity ), QuestionDetailActivity.getPhotoWidth( this.activity ), QuestionDetailActivity.getPhotoHeight( this.activity ), x, y, radius, index );
            }

            laidOut = true;
        }

    }
}
