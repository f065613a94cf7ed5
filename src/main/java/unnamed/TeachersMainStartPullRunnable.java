/*
 * Does nothing until the list adapter exists and the fragment says the guide is due; the grade tab
 * is then passed to the adapter's guide method.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * Starts the whiteboard guide on the teachers list, unless it has been shown before.
 */
public class TeachersMainStartPullRunnable implements Runnable {
    final TeachersMainFragment fragment;

    public TeachersMainStartPullRunnable(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TeachersListAdapter adapter = TeachersMainFragment.getTeacherAdapter(fragment);
        if (adapter != null && TeachersMainFragment.invokeShouldShowWhiteboardGuide(fragment)) {
            adapter.showGuideIfNeeded(TeachersMainFragment.getGradeTab(fragment));
        }
    }
}
