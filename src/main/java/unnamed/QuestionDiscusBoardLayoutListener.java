/*
 * Watches the global layout of a given view to infer the soft keyboard from that view's height
 * against its root view. When the keyboard goes away the reply panel is hidden, and when it is up
 * the panel is marked as shown. Each pass also logs both heights at debug level.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;

public class QuestionDiscusBoardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final QuestionDiscusBoardActivity activity;
    final View view;

    public QuestionDiscusBoardLayoutListener( QuestionDiscusBoardActivity activity, View view )
    {
        this.activity = activity;
        this.view = view;
    }

    public void onGlobalLayout()
    {
        // Example: a root of 1600 and a view of 1100 give a difference of 500 against a threshold
        // of 240, so the keyboard counts as shown.
        int heightDiff = this.view.getRootView().getHeight() - this.view.getHeight();
        Logger.debug( "QuestionDiscusBoardActivity", "HEIGHT: " + this.view.getRootView().getHeight() + " :: " + this.view.getHeight() );
        // A small difference means the soft keyboard is hidden
        if ( heightDiff < ( int ) ( ( double ) this.view.getRootView().getHeight() * 0.15D ) )
        {
            // Hiding requires a reply panel and the shown flag, so a layout change before the
            // keyboard ever appeared leaves things alone.
            if ( QuestionDiscusBoardActivity.getReplyPanel( this.activity ) != null && QuestionDiscusBoardActivity.isReplyShown( this.activity ) )
            {
                QuestionDiscusBoardActivity.hideReplyPanel( this.activity );
            }
        }
        else
        {
            QuestionDiscusBoardActivity.setReplyShown( this.activity, true );
        }

    }
}
