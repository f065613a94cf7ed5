/*
 * Click handler that opens the date panel to pick the review's end time.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.IntoReviewActivity;

import java.util.Calendar;

public class ReviewEndTimeClickListener implements View.OnClickListener {

    final IntoReviewActivity reviewActivity;

    public ReviewEndTimeClickListener(IntoReviewActivity intoReviewActivity) {
        reviewActivity = intoReviewActivity;
    }

    @Override
    public void onClick(View v) {
        // The end flag is set and the begin flag cleared, so only the end flag is on while this
        // panel is open.
        IntoReviewActivity.setEndTimeSelected(reviewActivity, true);
        IntoReviewActivity.setBeginTimeSelected(reviewActivity, false);
        IntoReviewActivity.getDateLabel(reviewActivity).setText("请选择结束时间");
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDate = calendar.get(Calendar.DAY_OF_MONTH);
        // The picker starts at today's date, taken from Calendar, with no change listener
        // attached.
        IntoReviewActivity.getDatePicker(reviewActivity).init(curYear, curMonth, curDate, null);
        reviewActivity.showDatePanel();
    }
}
