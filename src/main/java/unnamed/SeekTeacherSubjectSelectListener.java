/*
 * Stores a subject picked in the subject adapter on the activity and persists it under
 * FILTERED_SUBJECT. SeekTeacherSubjectFilterListener can later clear both when a grade change
 * rejects the subject.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;

public class SeekTeacherSubjectSelectListener implements SelectableStringAdapter.OnItemSelectListener {

    final SeekTeacherActivity activity;

    public SeekTeacherSubjectSelectListener(SeekTeacherActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemSelected(String item) {
        SeekTeacherActivity.setFilteredSubject(activity, item);
        PrefsManager.getInstance().setString("FILTERED_SUBJECT", SeekTeacherActivity.getFilteredSubject(activity)).commit();
    }
}
