/*
 * Handles a grade pick. It records the grade on the filter view and narrows the subject list to a
 * leading part of the full list for 八年级, 七年级 or 小学. It also clears a chosen subject that falls
 * outside that grade's allowed names. It then saves the grade under GRADE, saves a null
 * FILTERED_SUBJECT when no subject remains, and pushes the list into the view's subject adapter.
 * Any other grade keeps the full list.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.view.QuestionSquareFilterView;

import java.util.List;

/**
 * Like FilterGradeChangeListener, but it also saves the grade and its prefixes are one shorter, since
 * this list has no 全部 entry.
 */
public class GradeStoreListener implements SelectableStringAdapter.OnItemSelectListener {
    final QuestionSquareFilterView filterView;
    /**
     * Full subject list; the grade decides how many leading entries of it are offered.
     */
    final List items;

    public GradeStoreListener(QuestionSquareFilterView view, List list) {
        filterView = view;
        items = list;
    }

    @Override
    public void onItemSelected(String text) {
        QuestionSquareFilterView.setGrade(filterView,text);
        // Lower grades offer fewer subjects; drop a subject the grade doesn't have.
        List subjects = this.items;
        if (QuestionSquareFilterView.getGrade(filterView).equals("八年级")) {
            // subList needs the list to hold at least eight entries; with seven it throws
            // IndexOutOfBoundsException.
            subjects = this.items.subList(0, 8);
            if (QuestionSquareFilterView.getSubject(filterView) != null && QuestionSquareFilterView.getSubject(filterView).equals("化学")) {
                QuestionSquareFilterView.setSubject(filterView, null);
            }
        } else if (QuestionSquareFilterView.getGrade(filterView).equals("七年级")) {
            subjects = this.items.subList(0, 7);
            if (QuestionSquareFilterView.getSubject(filterView) != null && (QuestionSquareFilterView.getSubject(filterView).equals("化学") || QuestionSquareFilterView.getSubject(filterView).equals("物理"))) {
                QuestionSquareFilterView.setSubject(filterView, null);
            }
        } else if (QuestionSquareFilterView.getGrade(filterView).equals("小学")) {
            subjects = this.items.subList(0, 3);
            if (QuestionSquareFilterView.getSubject(filterView) != null && !QuestionSquareFilterView.getSubject(filterView).equals("数学") && !QuestionSquareFilterView.getSubject(filterView).equals("语文") && !QuestionSquareFilterView.getSubject(filterView).equals("英语")) {
                QuestionSquareFilterView.setSubject(filterView, null);
            }
        }
        PrefsManager.getInstance().setString("GRADE", QuestionSquareFilterView.getGrade(filterView)).commit();
        // A subject that was kept is not written again here; only a cleared one is saved, as null.
        if (QuestionSquareFilterView.getSubject(filterView) == null) {
            PrefsManager.getInstance().setString("FILTERED_SUBJECT", null).commit();
        }
        if (filterView.subjectAdapter != null) {
            // Only a cleared subject resets the adapter's selection; a kept subject stays
            // selected.
            if (QuestionSquareFilterView.getSubject(filterView) == null) {
                filterView.subjectAdapter.clearSelection();
            }
            filterView.subjectAdapter.setItems(subjects);
            filterView.subjectAdapter.notifyDataSetChanged();
        }
    }
}
