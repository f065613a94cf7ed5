/*
 * Maps the two pull gestures of the comment list onto one request method. Its boolean tells it to
 * load the next page (true) or start over from the beginning (false).
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeacherCommentFragment;

/**
 * Pulling down loads the comments again; pulling up loads the next page.
 */
public class TeacherCommentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TeacherCommentFragment fragment;

    public TeacherCommentRefreshListener(TeacherCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        TeacherCommentFragment.requestCommentsFor(fragment, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        TeacherCommentFragment.requestCommentsFor(fragment, true);
    }
}
