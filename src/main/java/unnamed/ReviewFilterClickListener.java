/*
 * Click handler that opens the download dialog when the activity's selection read returns true.
 * Otherwise it shows a short toast that the filter is incomplete.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.IntoReviewActivity;

public class ReviewFilterClickListener implements View.OnClickListener {

    final IntoReviewActivity reviewActivity;

    public ReviewFilterClickListener(IntoReviewActivity intoReviewActivity) {
        reviewActivity = intoReviewActivity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        if (IntoReviewActivity.accessReadSelections(reviewActivity)) {
            reviewActivity.showDownloadDialog();
        } else {
            ToastUtil2.showShort("筛选条件不完整");
        }
    }
}
