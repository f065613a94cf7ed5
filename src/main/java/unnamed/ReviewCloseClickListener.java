/*
 * Click handler that closes the review screen by finishing the activity passed to its constructor.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.IntoReviewActivity;

public class ReviewCloseClickListener implements View.OnClickListener {

    final IntoReviewActivity reviewActivity;

    public ReviewCloseClickListener(IntoReviewActivity intoReviewActivity) {
        reviewActivity = intoReviewActivity;
    }

    @Override
    public void onClick(View v) {
        reviewActivity.finish();
    }
}
