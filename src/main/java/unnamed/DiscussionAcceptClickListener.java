/*
 * Handles a tap on a reply's accept button. For an unsolved post it accepts the reply via
 * acceptAnswer, then flags the user's first accept in preferences.
 */
package unnamed;

import static unnamed.DiscussionItemViewHolderSetter.acceptAnswer;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

final class DiscussionAcceptClickListener implements View.OnClickListener {
    final Post post;
    final BackActionBarActivity activity;
    final Discussion discussion;
    final DiscussionItemViewHolder holder;

    DiscussionAcceptClickListener(Post post, BackActionBarActivity activity, Discussion discussion, DiscussionItemViewHolder holder) {
        this.post = post;
        this.activity = activity;
        this.discussion = discussion;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Solve status 1 means the post is solved, so once a reply is accepted, later taps do
        // nothing; a null post also does nothing.
        if (post != null && post.getPostStatus().getSolveStatus() != 1) {
            acceptAnswer(activity, post, discussion, holder);
            PrefsManager pm = PrefsManager.getInstance();
            String userId = pm.getString("USER_ID", "");
            Logger.warn("DiscussionItemViewHolderSetter", "FIRST_ACCEPT");
            // The key is the stored user id plus "FIRST_ACCEPT"; an absent key reads as "init", so
            // only the first accept writes "is_first".
            if (pm.getString(userId + "FIRST_ACCEPT", "init").equals("init")) {
                pm.setString(userId + "FIRST_ACCEPT", "is_first").commit();
                Logger.warn("DiscussionItemViewHolderSetter", "finish it");
            }
        }
    }
}
