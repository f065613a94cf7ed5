/*
 * Keeps the square filter's subject list consistent with its grade. Each grade pick cuts the list
 * to a fixed-length prefix of items, clears a picked subject the prefix lacks, and pushes the
 * result to the subject adapter. Any other grade keeps the whole list and the current subject.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.view.QuestionSquareFilterView;

import java.util.List;

/**
 * On a grade pick, narrows the subject list to the prefix that grade offers and clears a subject
 * outside it, then refreshes the subject adapter.
 */
public class FilterGradeChangeListener implements SelectableStringAdapter.OnItemSelectListener {
    final QuestionSquareFilterView filterView;
    final List items;

    public FilterGradeChangeListener(QuestionSquareFilterView view, List list) {
        filterView = view;
        items = list;
    }

    @Override
    public void onItemSelected(String text) {
        // The grade is stored first, because the checks below read it back from the view.
        QuestionSquareFilterView.setGrade(filterView,text);
        // Lower grades offer fewer subjects; drop a subject the grade doesn't have.
        List subjects = this.items;
        if (QuestionSquareFilterView.getGrade(filterView).equals("八年级")) {
            // Each prefix length relies on the order of items; for example the first 9 entries
            // leave out 化学, so its cutoff must move if items is reordered.
            subjects = this.items.subList(0, 9);
            // A null subject means none is picked, and it is left as it is.
            if (QuestionSquareFilterView.getSubject(filterView) != null && QuestionSquareFilterView.getSubject(filterView).equals("化学")) {
                QuestionSquareFilterView.setSubject(filterView, null);
            }
        } else if (QuestionSquareFilterView.getGrade(filterView).equals("七年级")) {
            // Eight entries leave out both 化学 and 物理, so either one is cleared here.
            subjects = this.items.subList(0, 8);
            if (QuestionSquareFilterView.getSubject(filterView) != null && (QuestionSquareFilterView.getSubject(filterView).equals("化学") || QuestionSquareFilterView.getSubject(filterView).equals("物理"))) {
                QuestionSquareFilterView.setSubject(filterView, null);
            }
        } else if (QuestionSquareFilterView.getGrade(filterView).equals("小学")) {
            subjects = this.items.subList(0, 4);
            // The kept subjects include 全部, so this list must begin with 全部 and the three core
            // subjects, unlike the one in GradeStoreListener.
            if (QuestionSquareFilterView.getSubject(filterView) != null && !QuestionSquareFilterView.getSubject(filterView).equals("数学") && !QuestionSquareFilterView.getSubject(filterView).equals("语文") && !QuestionSquareFilterView.getSubject(filterView).equals("英语") && !QuestionSquareFilterView.getSubject(filterView).equals("全部")) {
                QuestionSquareFilterView.setSubject(filterView, null);
            }
        }
        // The selection is cleared before the new items are set, so a dropped subject is never
        // shown as picked.
        if (filterView.subjectAdapter != null) {
            if (QuestionSquareFilterView.getSubject(filterView) == null) {
                // Runs whenever no subject is set, not only after one was cleared above.
                filterView.subjectAdapter.clearSelection();
            }
            // subList is a view backed by items, so changes to items also show here.
            filterView.subjectAdapter.setItems(subjects);
            filterView.subjectAdapter.notifyDataSetChanged();
        }
    }
}
