/*
 * Logs the stored analytics event and then opens the image screen for the stored image URL, using
 * the history adapter's activity as both the tracking context and the launcher.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

class QuestionImageClickListener2 implements View.OnClickListener {
    final QuestionHistoryAdapter adapter;
    final String eventName;
    final String imageUrl;

    QuestionImageClickListener2(QuestionHistoryAdapter adapter, String eventName, String imageUrl) {
        this.adapter = adapter;
        this.eventName = eventName;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtils.trackEvent(eventName, adapter.activity);
        // Here the URL goes under the imageUrl extra key, not the QUESTION_PHOTO_URL key used by
        // PostImageClickListener.
        adapter.activity.startActivity(new Intent(adapter.activity, QuestionImageActivity.class).putExtra("imageUrl", imageUrl));
    }
}
