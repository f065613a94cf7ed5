/*
 * Fills a reply row from a Discussion and its Post and wires its taps: the row opens chat, the
 * names and avatar open profiles, and the accept button calls acceptAnswer. The accept controls
 * appear only for the post's author. After a local accept, acceptAnswer redraws them at once and
 * then starts AcceptAnswerTask.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

public class DiscussionItemViewHolderSetter {

    private static final String TAG = "DiscussionItemViewHolderSetter";
    /**
     * Request code for the chat screen, used by ChatOpenClickListener2.
     */
    public static final int REQUEST_CHAT = 202;

    /**
     * Hides the controls unless the signed-in user owns the post. The button is enabled only while
     * the post is unsolved and the reply comes from someone else, so authors cannot accept their
     * own replies. Solve status 1 selects the 已采纳 icon and text instead of 采纳.
     */
    private static void bindAcceptState(Post post, Discussion discussion, DiscussionItemViewHolder holder) {
        if (post == null || post.getUser() == null
                || post.getUser().getUserId() != UserInfo.getInstance().getUserId()) {
            holder.acceptLayout.setVisibility(View.GONE);
            return;
        }
        holder.acceptLayout.setVisibility(View.VISIBLE);
        holder.acceptButton.setEnabled((post == null || post.getPostStatus().getSolveStatus() != 1)
                && (post != null && post.getUser().getUserId() == UserInfo.getInstance().getUserId())
                && (discussion != null && discussion.getUser() != null && discussion.getUser().getUserId() != UserInfo.getInstance().getUserId()));
        if (post.getPostStatus().getSolveStatus() == 1) {
            holder.acceptIcon.setImageResource(2130837760);
            holder.acceptText.setText("已采纳");
            holder.acceptText.setTextColor(LeshangxueApplication.getInstance().getResources().getColor(2131558489));
        } else {
            holder.acceptIcon.setImageResource(2130838269);
            holder.acceptText.setText("采纳");
            holder.acceptText.setTextColor(LeshangxueApplication.getInstance().getResources().getColor(2131558545));
        }
    }

    public static void bind(Post post, final Discussion discussion, DiscussionItemViewHolder holder, int position,
                            BackActionBarActivity activity) {
        final User replier = discussion.getUser();
        // Only normal posts open chat; otherwise the listener is cleared so that a reused row does
        // not keep a stale one.
        if (PostFilter.isNormalPost(post)) {
            holder.container.setOnClickListener(new ChatOpenClickListener2(replier, post, activity));
        } else {
            holder.container.setOnClickListener(null);
        }
        holder.userName.setText(replier.getUserName());
        // 显示回复给谁。
        User objUser = discussion.getReplyUser();
        // A null, missing or empty reply-to name hides both the label and the name.
        if (objUser == null || objUser.getUserName() == null || objUser.getUserName().equals("")) {
            holder.replyToLabel.setVisibility(View.GONE);
            holder.replyToName.setVisibility(View.GONE);
        } else {
            holder.replyToLabel.setVisibility(View.VISIBLE);
            holder.replyToName.setVisibility(View.VISIBLE);
            holder.replyToName.setText(objUser.getUserName());
        }
        holder.timeText.setText(discussion.getTime());
        // Normal posts show "N个讨论" with the reply's comment count; other posts keep the space but
        // make it INVISIBLE.
        if (PostFilter.isNormalPost(post) && holder.replyCountText != null) {
            holder.replyCountText.setVisibility(View.VISIBLE);
            holder.replyCountText.setText(discussion.getCommentNum() + "个讨论");
        } else {
            holder.replyCountText.setVisibility(View.INVISIBLE);
        }
        DiscussionContentViewHolderSetter.bind(discussion, holder.audioHolder, position, activity);

        // The listener is set before bindAcceptState, which may disable the button, and a disabled
        // button ignores taps.
        holder.acceptButton.setOnClickListener(new DiscussionAcceptClickListener(post, activity, discussion, holder));
        bindAcceptState(post, discussion, holder);

        // status 1 marks the accepted answer
        holder.bestAnswerIcon.setVisibility(discussion.getStatus() == 1 ? View.VISIBLE
                : View.INVISIBLE);

        ProfileClickListener clickListener1 = new ProfileClickListener(replier, activity);
        ProfileClickListener clickListener2 = new ProfileClickListener(objUser, activity);
        holder.userName.setOnClickListener(clickListener1);
        holder.avatar.setOnClickListener(clickListener1);
        holder.replyToName.setOnClickListener(clickListener2);

        User tagUser = discussion.getUser();
        // Null tag data hides all three icons; otherwise TagImageHelper fills them and all three
        // are shown.
        if (tagUser.getUserTag() == null) {
            holder.tagIcon1.setVisibility(View.GONE);
            holder.tagIcon2.setVisibility(View.GONE);
            holder.tagIcon3.setVisibility(View.GONE);
        } else {
            TagImageHelper.showThreeTags(tagUser.getUserTag(), holder.tagIcon1,
                    holder.tagIcon2, holder.tagIcon3, position);
            holder.tagIcon1.setVisibility(View.VISIBLE);
            holder.tagIcon2.setVisibility(View.VISIBLE);
            holder.tagIcon3.setVisibility(View.VISIBLE);
        }
        AvatarLoader.display(holder.avatar, replier.getIconUrl(), replier.getCertify());
    }

    /**
     * Marks the reply accepted (status 1) and the post solved in memory, redraws the accept
     * controls right away, then starts AcceptAnswerTask with the post and the reply's author.
     */
    static void acceptAnswer(BackActionBarActivity activity, Post post, Discussion discussion, DiscussionItemViewHolder holder) {
        if (post == null || discussion == null) {
            Logger.verbose(TAG, "post and discussion are null. How can this happen?");
            return;
        }
        discussion.setStatus(1);
        if (post != null) {
            post.getPostStatus().markThisQuestionAsSolved();
        }
        bindAcceptState(post, discussion, holder);
        new AcceptAnswerTask(post, discussion.getUser()).execute();
    }
}
