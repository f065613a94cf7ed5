/*
 * Reacts to a grade picked in a SelectableStringAdapter. It stores the grade on the activity,
 * narrows the subject list to a leading slice chosen by the grade branches, and drops a saved
 * subject that the matching branch rejects. A null filtered subject is the shared signal
 * afterwards: it clears the FILTERED_SUBJECT preference and the subject adapter's selection before
 * the new items are shown.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;

import java.util.List;

public class SeekTeacherSubjectFilterListener implements SelectableStringAdapter.OnItemSelectListener {

    final SeekTeacherActivity activity;
    /**
     * Full subject list; the branches take subList(0, 8), (0, 7) or (0, 3), so it must hold at
     * least as many entries as the slice taken, or subList throws IndexOutOfBoundsException.
     */
    final List subjectList;

    public SeekTeacherSubjectFilterListener(SeekTeacherActivity act, List l) {
        this.activity = act;
        this.subjectList = l;
    }

    @Override
    public void onItemSelected(String item) {
        // The grade is stored before any test, so every branch below reads the new value through
        // getGrade.
        SeekTeacherActivity.setGrade(activity, item);
        // Defaults to the whole list when no grade branch matches.
        List subs = subjectList;
        if (SeekTeacherActivity.getGrade(activity).equals("")) {
            // Example: with 10 subjects this passes the first 8 on; subList gives a view backed by
            // subjectList, not a copy.
            subs = subjectList.subList(0, 8);
            if (SeekTeacherActivity.getFilteredSubject(activity) != null &&
                    SeekTeacherActivity.getFilteredSubject(activity).equals("")) {
                SeekTeacherActivity.setFilteredSubject(activity, null);
            }
        } else if (SeekTeacherActivity.getGrade(activity).equals("")) {
            subs = subjectList.subList(0, 7);
            if (SeekTeacherActivity.getFilteredSubject(activity) != null &&
                    (SeekTeacherActivity.getFilteredSubject(activity).equals("")
                            || SeekTeacherActivity.getFilteredSubject(activity).equals(""))) {
                SeekTeacherActivity.setFilteredSubject(activity, null);
            }
        } else if (SeekTeacherActivity.getGrade(activity).equals("")) {
            subs = subjectList.subList(0, 3);
            if (SeekTeacherActivity.getFilteredSubject(activity) != null && (
                    !SeekTeacherActivity.getFilteredSubject(activity).equals("")
                            && !SeekTeacherActivity.getFilteredSubject(activity).equals("")
                            && !SeekTeacherActivity.getFilteredSubject(activity).equals("")
            )) {
                SeekTeacherActivity.setFilteredSubject(activity, null);
            }
        }

        // 未选择科目时清除已保存的科目
        if (SeekTeacherActivity.getFilteredSubject(activity) == null) {
            PrefsManager.getInstance().setString("FILTERED_SUBJECT", null).commit();
        }

        // Without a subject adapter, only the stored grade and the preference change.
        if (SeekTeacherActivity.getSubjectAdapter(activity) != null) {
            if (SeekTeacherActivity.getFilteredSubject(activity) == null) {
                // The rejected subject's highlight is cleared before the shorter list is
                // installed.
                SeekTeacherActivity.getSubjectAdapter(activity).clearSelection();
            }
            SeekTeacherActivity.getSubjectAdapter(activity).setItems(subs);
            // Makes the bound list redraw with the new items.
            SeekTeacherActivity.getSubjectAdapter(activity).notifyDataSetChanged();
        }
    }
}
