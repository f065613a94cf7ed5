/*
 * Selection callback that stores the picked grade text on the filter view through setGrade,
 * without saving it or changing the subject list.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.view.QuestionSquareFilterView;

public class GradeChangeListener2 implements SelectableStringAdapter.OnItemSelectListener {
    final QuestionSquareFilterView filterView;

    public GradeChangeListener2(QuestionSquareFilterView view) {
        filterView = view;
    }

    @Override
    public void onItemSelected(String text) {
        QuestionSquareFilterView.setGrade(filterView,text);
    }
}
