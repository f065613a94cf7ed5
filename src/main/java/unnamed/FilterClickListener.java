/*
 * Click handler that hands its captured filter view to the static dismissPopup to close the popup,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.view.QuestionSquareFilterView;

public class FilterClickListener implements View.OnClickListener {
    final QuestionSquareFilterView filterView;

    public FilterClickListener(QuestionSquareFilterView view) {
        filterView = view;
    }

    @Override
    public void onClick(View v) {
        QuestionSquareFilterView.dismissPopup(filterView);
    }
}
