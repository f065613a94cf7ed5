/*
 * Grade popup callback: on a real change it refreshes the grade views, reloads the teachers and
 * records the new id in the fragment's static lastGrade.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * A grade picked in the grade popup: the filter and texts follow it and the teachers are loaded
 * again for it.
 */
public class TeachersMainStringChangeListener implements GradePopupWindow.GradeSelectListener {
    final TeachersMainFragment fragment;

    public TeachersMainStringChangeListener(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGradeSelected(String oldGradeId, String newGradeId) {
        // The same grade again changes nothing.
        if (TextUtils.isEmpty(newGradeId) || newGradeId.equals(oldGradeId)) {
            return;
        }
        TeachersMainFragment.invokeUpdateGradeViews(fragment);
        TeachersMainFragment.invokeReloadTeachers(fragment);
        // Written after the reload call, so code run during invokeReloadTeachers still sees the
        // previous grade in lastGrade.
        TeachersMainFragment.lastGrade = newGradeId;
    }
}
