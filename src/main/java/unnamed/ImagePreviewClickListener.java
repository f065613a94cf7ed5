/*
 * Opens QuestionImageActivity for a history row's image after logging an analytics event with the
 * adapter's activity. It sends imageUrl when set and falls back to photoUrl; when both are null,
 * nothing opens.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

class ImagePreviewClickListener implements View.OnClickListener {
    final QuestionHistoryAdapter adapter;

    String questionText;
    String imageUrl;
    String photoUrl;

    ImagePreviewClickListener(QuestionHistoryAdapter adapter, String eventName, String textDescurl, String imagePath) {
        this.adapter = adapter;
        this.questionText = eventName;
        this.imageUrl = textDescurl;
        this.photoUrl = imagePath;
    }

    @Override
    public void onClick(View v) {
        // The event is logged before the null checks, so it is recorded even when no screen opens.
        AnalyticsUtils.trackEvent(questionText, adapter.activity);
        Intent intent = new Intent(adapter.activity, QuestionImageActivity.class);
        if (imageUrl != null) {
            intent.putExtra("imageUrl", imageUrl);
        } else {
            if (photoUrl == null)
                return;
            intent.putExtra("QUESTION_PHOTO_URL", photoUrl);
        }
        adapter.activity.startActivity(intent);
    }
}
