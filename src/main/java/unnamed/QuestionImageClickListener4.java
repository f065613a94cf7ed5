/*
 * Opens QuestionImageActivity for a question or post when its image is tapped. If
 * QuestionInfoViewHolderSetter finds no local image name, the intent carries remote photo and
 * thumbnail URLs. Otherwise it carries a single "imageUrl" value taken from the question, the
 * post, or a question looked up for the post. The question is always checked before the post.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;

final class QuestionImageClickListener4
implements View.OnClickListener {
    final BackActionBarActivity activity;
    final Question question;
    final Post post;

    QuestionImageClickListener4(BackActionBarActivity backActionBarActivity, Question question, Post post) {
        this.activity = backActionBarActivity;
        this.question = question;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity, QuestionImageActivity.class).setFlags(268435456);
        // An empty name means no local image, so network URLs are passed instead.
        if (TextUtils.isEmpty(QuestionInfoViewHolderSetter.getImageName(this.question, this.post, this.activity))) {
            if (this.question != null) {
                intent.putExtra("QUESTION_PHOTO_URL", this.question.getPhotoUrl());
            } else if (this.post != null) {
                if (!TextUtils.isEmpty(this.post.getQuestionThumbUrl())) {
                    // The thumbnail is added only when non-empty, while a post's full photo URL is
                    // always added.
                    intent.putExtra("QUESTION_THUMBNAIL_URL", this.post.getQuestionThumbUrl());
                }
                intent.putExtra("QUESTION_PHOTO_URL", this.post.getPhotoUrl());
            }
        } else {
            String string = null;
            if (this.question != null) {
                string = this.question.getQuestionText();
            } else if (this.post != null) {
                if (this.post.getClientImageName() != null) {
                    string = this.post.getClientImageName();
                } else {
                    // Falls back to the stored question for this post when the post has no client
                    // image name.
                    Question question = QuestionManager.getInstance().getQuestionForPost(this.post, this.activity);
                    if (question != null) {
                        string = question.getQuestionText();
                    } else {
                        Logger.info("QuestionInfoViewHolderSetter", "QUESTION IMAGE URL IS NULL");
                    }
                }
            }
            // Null when nothing was found; the activity still starts.
            intent.putExtra("imageUrl", string);
        }
        this.activity.startActivity(intent.setFlags(268435456));
    }
}
