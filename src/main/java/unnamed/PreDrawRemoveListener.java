/*
 * Before a draw, asks the dispatch fragment to run its grade prompt check. It then removes, from
 * the content view's observer, the listener the fragment returns from getPreDrawListener.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardDispatchFragment;

/**
 * Runs once before the first draw, then unregisters itself.
 */
public class PreDrawRemoveListener implements ViewTreeObserver.OnPreDrawListener {

    final WhiteBoardDispatchFragment fragment;

    public PreDrawRemoveListener(WhiteBoardDispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        WhiteBoardDispatchFragment.invokeCheckGradePrompt(fragment);
        // The null checks only skip the removal when the view or observer is missing; the prompt
        // check above has already run.
        if (fragment.contentView != null) {
            ViewTreeObserver observer = fragment.contentView.getViewTreeObserver();
            if (observer != null) {
                observer.removeOnPreDrawListener(WhiteBoardDispatchFragment.getPreDrawListener(fragment));
            }
        }
        // Returning true lets the pending draw go ahead.
        return true;
    }

}
