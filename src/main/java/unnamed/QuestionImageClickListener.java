/*
 * Click handler for a question photo. When the record has a non-empty image URL, it starts
 * QuestionImageActivity and passes the URL under the extra key QUESTION_PHOTO_URL.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

/**
 * Opens the question photo in QuestionImageActivity
 */
class QuestionImageClickListener implements View.OnClickListener{
    final QuestionAdapter owner;
    final TutorRecord item;

    QuestionImageClickListener(QuestionAdapter owner,TutorRecord item){
        this.owner=owner;
        this.item=item;

    }
    @Override
    public void onClick(View view) {
        if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
            Intent intent = new Intent(owner.context, QuestionImageActivity.class);
            intent.putExtra("QUESTION_PHOTO_URL", item.getImageUrl());
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from the adapter's context even when
            // that context is not an Activity.
            owner.context.startActivity(intent
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
