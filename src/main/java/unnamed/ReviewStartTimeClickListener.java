/*
 * Click handler that opens the date panel to pick the review's start time, setting the begin flag
 * and clearing the end flag.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.IntoReviewActivity;

public class ReviewStartTimeClickListener implements View.OnClickListener {

    final IntoReviewActivity reviewActivity;

    public ReviewStartTimeClickListener(IntoReviewActivity intoReviewActivity) {
        reviewActivity = intoReviewActivity;
    }

    @Override
    public void onClick(View v) {
        IntoReviewActivity.setBeginTimeSelected(reviewActivity, true);
        IntoReviewActivity.setEndTimeSelected(reviewActivity, false);
        IntoReviewActivity.getDateLabel(reviewActivity).setText("请选择开始时间");
        // Unlike the end-time picker, which opens on today, this one opens on a fixed date.
        IntoReviewActivity.getDatePicker(reviewActivity).init(2015, 2, 1, null);
        reviewActivity.showDatePanel();
    }
}
