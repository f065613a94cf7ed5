/*
 * Runs the grade prompt check just before a draw, once the layout exists, then removes the
 * listener the fragment holds so the check does not repeat on later frames.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * Checks the grade prompt once the teachers tab is about to draw, then unregisters itself.
 */
public class TeachersMainPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final TeachersMainFragment fragment;

    public TeachersMainPreDrawListener(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        TeachersMainFragment.invokeCheckGradePrompt(fragment);
        if (fragment.contentView != null) {
            ViewTreeObserver observer = fragment.contentView.getViewTreeObserver();
            if (observer != null) {
                observer.removeOnPreDrawListener(TeachersMainFragment.getPreDrawListener(fragment));
            }
        }
        // Returning true lets the current frame draw as usual.
        return true;
    }
}
