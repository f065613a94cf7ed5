/*
 * Opens the camera screen from the question history, tagging the request with its source and
 * waiting for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;

public class QuestionHistoryCameraClickListener implements View.OnClickListener
{
    final QuestionHistoryActivity activity;

    public QuestionHistoryCameraClickListener(final QuestionHistoryActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final View v)
    {
        // The button is disabled at once so repeated taps cannot start several camera screens.
        // Nothing in this listener enables it again.
        v.setEnabled(false);
        final Intent intent = new Intent(this.activity.getApplicationContext(), CameraActivity.class);
        // CLEAR_TOP reuses an existing camera screen in the task and removes the activities above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("SOURCE", "question_history");
        // The result comes back to the activity's onActivityResult under request code 10.
        this.activity.startActivityForResult(intent, 10);
    }
}
