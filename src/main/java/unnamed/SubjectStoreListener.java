/*
 * Selection callback that sets the subject on the filter view. It then saves the view's current
 * subject under FILTERED_SUBJECT, read back through getSubject rather than taken from the text
 * directly.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.view.QuestionSquareFilterView;

public class SubjectStoreListener implements SelectableStringAdapter.OnItemSelectListener {
    final QuestionSquareFilterView filterView;

    public SubjectStoreListener(QuestionSquareFilterView view) {
        filterView = view;
    }

    @Override
    public void onItemSelected(String text) {
        QuestionSquareFilterView.setSubject(filterView, text);
        PrefsManager.getInstance().setString("FILTERED_SUBJECT", QuestionSquareFilterView.getSubject(filterView)).commit();
    }
}
