/*
 * Spinner listener for the grade choice. Every item selection, whatever its position or id,
 * triggers the review activity's results refresh; when nothing is selected, nothing happens.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti.activity.IntoReviewActivity;

public class ReviewGradeSelectListener implements AdapterView.OnItemSelectedListener {

    final IntoReviewActivity reviewActivity;

    public ReviewGradeSelectListener(IntoReviewActivity intoReviewActivity) {
        reviewActivity = intoReviewActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        IntoReviewActivity.accessRefreshResults(reviewActivity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
