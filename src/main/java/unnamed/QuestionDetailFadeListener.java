/*
 * Animator callbacks that change the question header's visibility around a fade; the show flag
 * picks which edge of the animation acts.
 */
package unnamed;

import com.nineoldandroids.animation.Animator;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

public class QuestionDetailFadeListener implements Animator.AnimatorListener
{
    final QuestionDetailActivity activity;
    /**
     * When false, the header is made VISIBLE at start; when true, it is made GONE at end. Each
     * instance therefore touches the header on one edge only, and repeat and cancel do nothing.
     */
    final boolean show;

    public QuestionDetailFadeListener( QuestionDetailActivity activity, boolean show )
    {
        this.activity = activity;
        this.show = show;
    }

    // Animation start: make the header visible before fading it in
    public void onAnimationStart( Animator animator )
    {
        if ( !this.show )
        {
            QuestionDetailActivity.getHeaderLayout( this.activity ).setVisibility( 0 );
        }
    }

    public void onAnimationRepeat( Animator animator )
    {

    }

    // Animation end: hide the header after fading it out
    public void onAnimationEnd( Animator animator )
    {
        if ( this.show )
        {
            QuestionDetailActivity.getHeaderLayout( this.activity ).setVisibility( 8 );
        }
    }

    public void onAnimationCancel( Animator animator )
    {

    }

}
