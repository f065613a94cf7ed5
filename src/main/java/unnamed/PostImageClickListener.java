/*
 * Opens the full image of a post when its picture is clicked, passing both the thumbnail URL held
 * by this listener and the post's photo URL to the image screen. Non-spam posts also log an
 * analytics event whose label is a string resource followed by the post id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

public class PostImageClickListener implements View.OnClickListener {
    final QuestionSquareListAdapter adapter;
    final Post post;
    final String thumbnailUrl;

    public PostImageClickListener(QuestionSquareListAdapter adapter, Post post, String thumbnailUrl) {
        this.adapter = adapter;
        this.post = post;
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public void onClick(View v) {
        // Spam posts skip tracking but still open the image.
        if (!post.isSpam()) {
            AnalyticsUtils.trackEvent((QuestionSquareListAdapter.getActivity(adapter).getResources().getString(R.string.ACTION_STAT_LABEL_POST_IMG_CLICK)) + post.getPostId(), QuestionSquareListAdapter.getActivity(adapter));
        }
        Intent intent = new Intent(QuestionSquareListAdapter.getActivity(adapter), QuestionImageActivity.class);
        intent.putExtra("QUESTION_THUMBNAIL_URL", thumbnailUrl);
        intent.putExtra("QUESTION_PHOTO_URL", post.getPhotoUrl());
        Logger.debug("QuestionSquareListAdapter", "post id " + post.getPostId() + " photo url " + post.getPhotoUrl());

        // setFlags replaces any flags already on the intent, leaving FLAG_ACTIVITY_NEW_TASK as the
        // only one.
        QuestionSquareListAdapter.getActivity(adapter).startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
