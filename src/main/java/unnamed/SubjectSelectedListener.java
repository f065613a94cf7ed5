/*
 * Selection callback that sets the filter view's subject to the picked text via setSubject;
 * nothing is persisted and the grade list is left alone.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.view.QuestionSquareFilterView;

public class SubjectSelectedListener implements SelectableStringAdapter.OnItemSelectListener {
    final QuestionSquareFilterView filterView;

    public SubjectSelectedListener(QuestionSquareFilterView view) {
        filterView = view;
    }

    @Override
    public void onItemSelected(String text) {
        QuestionSquareFilterView.setSubject(filterView,text);
    }
}
