/*
 * Click handler that only hides the review screen's date panel. Unlike the reset handler, it
 * applies no date change and refreshes no results.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.IntoReviewActivity;

public class ReviewRefreshClickListener implements View.OnClickListener {

    final IntoReviewActivity reviewActivity;

    public ReviewRefreshClickListener(IntoReviewActivity intoReviewActivity) {
        reviewActivity = intoReviewActivity;
    }

    @Override
    public void onClick(View v) {
        reviewActivity.hideDatePanel();
    }
}
