/*
 * Selection callback that writes the chosen subject text onto the filter view through the static
 * setSubject, without saving it or touching the grade.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.view.QuestionSquareFilterView;

public class SubjectChangeListener implements SelectableStringAdapter.OnItemSelectListener {
    final QuestionSquareFilterView filterView;

    public SubjectChangeListener(QuestionSquareFilterView view) {
        filterView = view;
    }

    @Override
    public void onItemSelected(String text) {
        QuestionSquareFilterView.setSubject(filterView,text);
    }
}
