/*
 * Runs the three start-up steps in a fixed order, on whichever thread runs it: grade views first,
 * then the cached list so that something shows at once, then the server request.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * First load of the teachers tab: the grade views are set from the stored grade, the cached list
 * is shown at once and the list is requested from the server.
 */
public class TeachersMainInitRunnable implements Runnable {
    final TeachersMainFragment fragment;

    public TeachersMainInitRunnable(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TeachersMainFragment.invokeUpdateGradeViews(fragment);
        TeachersMainFragment.invokeShowCachedTeachers(fragment);
        TeachersMainFragment.invokeRequestTeachers(fragment);
    }
}
