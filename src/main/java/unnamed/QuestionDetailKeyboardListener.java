/*
 * Infers the soft keyboard's state from global layout passes by comparing the photo frame's height
 * with its root view, and keeps the reply panel in step.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

public class QuestionDetailKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final QuestionDetailActivity activity;

    public QuestionDetailKeyboardListener( QuestionDetailActivity activity )
    {
        this.activity = activity;
    }

    public void onGlobalLayout()
    {
        int rootHeight = QuestionDetailActivity.getPhotoFrame( this.activity ).getRootView().getHeight();
        int frameHeight = QuestionDetailActivity.getPhotoFrame( this.activity ).getHeight();
        // Example: a root of 2000 gives a threshold of 300. A frame of 1800 leaves 200, read as
        // keyboard hidden; a frame of 1200 leaves 800, read as shown.
        int heightDiff = rootHeight - frameHeight;
        // A small difference means the soft keyboard is hidden
        if ( heightDiff < ( int ) ( ( double ) QuestionDetailActivity.getPhotoFrame( this.activity ).getRootView().getHeight() * 0.15D ) )
        {
            // The panel is hidden only when the adapter exists and the shown flag is set, so
            // layout passes before the keyboard ever opened do not hide it.
            if ( QuestionDetailActivity.getListAdapter( this.activity ) != null && QuestionDetailActivity.isReplyShown( this.activity ) )
            {
                QuestionDetailActivity.hideReplyPanelStatic( this.activity );
            }
        }
        else
        {
            QuestionDetailActivity.setReplyShown( this.activity, true );
        }

    }
}
