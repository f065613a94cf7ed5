/*
 * Click handler on the study clock settings screen that opens FeedbackActivity with the extra
 * intent_what set to 3.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.FeedbackActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockSettingActivity;

public class StudyClockFeedbackListener implements View.OnClickListener {
    final StudyClockSettingActivity activity;

    public StudyClockFeedbackListener(StudyClockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        // The same fixed value 3 is sent on every click from this screen, whatever view was
        // clicked.
        intent.putExtra("intent_what", 3);
        activity.startActivity(intent);
    }
}
