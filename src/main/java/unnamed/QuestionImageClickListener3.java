/*
 * Opens the image screen for a reply with a picture, passing its audio, thumbnail URL and image
 * URL as "AUDIO", "QUESTION_THUMBNAIL_URL" and "QUESTION_PHOTO_URL";
 * DiscussionContentViewHolderSetter attaches it to the thumbnail.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

final class QuestionImageClickListener3 implements View.OnClickListener {
    final Context context;
    final Discussion discussion;

    QuestionImageClickListener3(Context context, Discussion discussion) {
        this.context = context;
        this.discussion = discussion;
    }

    @Override
    public void onClick(View v) {
        context.startActivity(new Intent(context, QuestionImageActivity.class)
                .putExtra("AUDIO", discussion.getAudio())
                .putExtra("QUESTION_THUMBNAIL_URL", discussion.getFirstThumbnailUrl())
                .putExtra("QUESTION_PHOTO_URL", discussion.getFirstImageUrl()));
    }
}
