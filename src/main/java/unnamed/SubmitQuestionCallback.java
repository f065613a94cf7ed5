/*
 * Listener for question submission in which only success does anything. It opens
 * QuestionDetailActivity for the new post and then closes the submit screen with RESULT_OK. The
 * start and failure callbacks are empty.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.SubmitQuestionActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

public class SubmitQuestionCallback implements SubmitPostHelper.PostListener {
    final SubmitQuestionActivity activity;

    public SubmitQuestionCallback(SubmitQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmitStart() {
    }

    @Override
    public void onSubmitSuccess(Post post) {
        // The post is sent both whole and as its id. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
        // detail screen in the task and closes the screens above it, instead of stacking a new
        // one.
        activity.startActivity(new Intent(
                activity.getApplicationContext(), QuestionDetailActivity.class)
                .putExtra("POST", post)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("POST_ID", post.getPostId()));

        // The result is set before finish so the calling screen receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onSubmitFailure(Post post) {
    }
}
