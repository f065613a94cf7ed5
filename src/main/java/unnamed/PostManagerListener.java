/*
 * Handles the result of submitting a post from the question detail list. On success the returned
 * post replaces the adapter's post, the host activity is updated when there is one, and the views
 * are refreshed; start and failure are ignored.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

public class PostManagerListener implements SubmitPostHelper.PostListener {
    final QuestionDetailListAdapter adapter;

    public PostManagerListener(QuestionDetailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSubmitStart() {
    }

    @Override
    public void onSubmitSuccess(Post post) {
        // The post is stored before refreshViews, so the refresh draws the new post.
        QuestionDetailListAdapter.setPost(this.adapter, post);
        if (QuestionDetailListAdapter.getActivity(this.adapter) != null) {
            QuestionDetailListAdapter.getActivity(this.adapter).updatePost(post);
        }
        QuestionDetailListAdapter.refreshViews(this.adapter);
    }

    @Override
    public void onSubmitFailure(Post post) {
    }
}
