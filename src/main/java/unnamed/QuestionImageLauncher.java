/*
 * Opens QuestionImageActivity for a question picture, passing the photo URL and thumbnail URL as
 * the QUESTION_PHOTO_URL and QUESTION_THUMBNAIL_URL extras. Both values are passed exactly as
 * given, with no check for null or empty strings.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

class QuestionImageLauncher implements Runnable {
    final BrowserBridge bridge;
    final String photoUrl;
    final String thumbnailUrl;

    QuestionImageLauncher(final BrowserBridge bridge, final String photoUrl, final String thumbnailUrl) {
        this.bridge = bridge;
        this.photoUrl = photoUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public void run() {
        this.bridge.activity.startActivity(new Intent(this.bridge.activity, QuestionImageActivity.class).putExtra("QUESTION_PHOTO_URL", this.photoUrl).putExtra("QUESTION_THUMBNAIL_URL", this.thumbnailUrl));
    }
}
