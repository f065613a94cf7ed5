/*
 * Click handler that closes the filter popup by passing its captured QuestionSquareFilterView to
 * the static dismissPopup, ignoring the clicked view.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.view.QuestionSquareFilterView;

public class FilterApplyClickListener implements View.OnClickListener {
    final QuestionSquareFilterView filterView;

    public FilterApplyClickListener(QuestionSquareFilterView view) {
        filterView = view;
    }

    @Override
    public void onClick(View v) {
        QuestionSquareFilterView.dismissPopup(filterView);
    }
}
