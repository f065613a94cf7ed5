/*
 * Click handler that hides the date panel, applies the date change and then refreshes the results.
 * The date is applied first so the refresh uses it.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.IntoReviewActivity;

public class ReviewResetClickListener implements View.OnClickListener {

    final IntoReviewActivity reviewActivity;

    public ReviewResetClickListener(IntoReviewActivity intoReviewActivity) {
        reviewActivity = intoReviewActivity;
    }

    @Override
    public void onClick(View v) {
        reviewActivity.hideDatePanel();
        IntoReviewActivity.accessApplyDateChange(reviewActivity);
        IntoReviewActivity.accessRefreshResults(reviewActivity);
    }
}
