/*
 * Bound to the Looper of the thread that builds it, as the no-argument Handler constructor does.
 * Each message is passed to the fragment's static handleCommentMessage, but only while the
 * fragment is still attached.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeacherCommentFragment;

/**
 * Hands a loaded page of comments to the fragment on the UI thread.
 */
public class TeacherCommentHandler extends Handler {
    final TeacherCommentFragment fragment;

    public TeacherCommentHandler(TeacherCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The fragment may have been taken off screen while the page loaded.
        if (fragment.getActivity() != null) {
            TeacherCommentFragment.handleCommentMessage(fragment, msg);
        }
    }
}
