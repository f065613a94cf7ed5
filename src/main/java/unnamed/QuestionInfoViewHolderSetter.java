/*
 * Fills and wires a question page header from a Post, a local Question, or neither. bind fills the
 * avatar, name, time and post details, while bindActions separately attaches the image and profile
 * taps. The owner is resolved in a similar order in several places: the post's user first, then
 * the question's user or the signed-in user, then fallbacks such as the signed-in user or "学习助手".
 */
package unnamed;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

public class QuestionInfoViewHolderSetter {
    private static final String TAG = "QuestionInfoViewHolderSetter";

    /**
     * Gives the profile target for bindActions: the post's author, else the question's, else the
     * signed-in user; a post with no user gives null instead of falling through.
     */
    private static User getOwner(Question question, Post post) {
        if (post != null) {
            return post.getUser();
        } else if (question != null) {
            return question.getUser();
        }
        return UserInfo.getInstance();
    }

    /**
     * Normal posts hide the count, and other posts show "回复 (N)" with the post's reply count; a
     * null view or post leaves the view untouched.
     */
    private static void setReplyCount(TextView replyNumberTextView, Post post) {
        if (replyNumberTextView == null || post == null)
            return;
        if (PostFilter.isNormalPost(post)) {
            replyNumberTextView.setVisibility(View.GONE);
        } else {
            replyNumberTextView.setVisibility(View.VISIBLE);
            replyNumberTextView.setText("回复 (" + post.getReplysCount() + ")");
        }
    }

    /**
     * Without a post, the reward, subject and description views are hidden, and binding a post
     * makes them visible again.
     */
    private static void bindQuestionInfo(QuestionInfoViewHolder holder, Post post, BackActionBarActivity activity) {
        if (post != null) {
            holder.rewardText.setVisibility(View.VISIBLE);
            holder.subjectGradeText.setVisibility(View.VISIBLE);
            holder.textDescription.setVisibility(View.VISIBLE);
            holder.rewardText.setText(post.getRewards() + "");
            // With both grade and subject present, it shows "grade subject"; otherwise it shows
            // the filtered tag, else a single space.
            if (post.getGrade() != null && post.getSubject() != null) {
                holder.subjectGradeText.setText(post.getGrade() + " " + post.getSubject());

            } else if (post.getFilteredTag() != null) {
                holder.subjectGradeText.setText(post.getFilteredTag());
            } else {
                holder.subjectGradeText.setText(" ");
            }

            // A null description becomes "" before it is combined with the post's referred friends
            // into the shown text.
            String qInforation_str = post.getQuestionInformation();
            if (qInforation_str == null) {
                qInforation_str = "";
            }
            // LinkMovementMethod is needed for any clickable spans in the description to receive
            // taps.
            holder.textDescription.setMovementMethod(LinkMovementMethod.getInstance());

            SpannableReferredString spannableReferredString =
                    new SpannableReferredString(qInforation_str,post.getReferedFriends(), activity);
            holder.textDescription.setText(spannableReferredString.getSpannable());
        } else {
            holder.rewardText.setVisibility(View.GONE);
            holder.subjectGradeText.setVisibility(View.GONE);
            holder.textDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Call this alongside bind, because bind sets no listeners.
     */
    public static void bindActions(final QuestionInfoViewHolder viewHolder, final Question question,
                                   final Post post, final BackActionBarActivity activity) {
        viewHolder.image.setOnClickListener(new QuestionImageClickListener4(activity, question, post));
        ProfileClickListener listener = new ProfileClickListener(getOwner(question, post), activity);
        viewHolder.replyerName.setOnClickListener(listener);
        viewHolder.avatar.setOnClickListener(listener);
    }

    public static void bind(final QuestionInfoViewHolder viewHolder, final Question question,
                            final Post post, BackActionBarActivity activity, final BaseAdapter adapter) {
        // Without a post, a local question is treated as the signed-in user's and its user id is
        // overwritten with theirs; with neither, user stays null, and the avatar, name and level
        // are skipped.
        User user = null;
        if (post != null) {
            user = post.getUser();
        } else if (question != null) {
            user = UserInfo.getInstance();
            question.setUserId(user.getUserId());
        }

        if (user != null) {
            AvatarLoader.display(viewHolder.avatar, user.getIconUrl(), user.getCertify());
            String name = getDisplayName(question, post);
            viewHolder.replyerName.setText(name == null ? "" : name);

            viewHolder.mFcloverView.loadFclover(user.getFcloverLevel(), new AdapterRefreshListener(adapter));
        }
        String start_time = getTimeText(question, post);
        viewHolder.postTime.setText(start_time == null ? "" : start_time);
        bindQuestionInfo(viewHolder, post, activity);
    }

    /**
     * An anonymous sign-in shows "用户" for a local question instead of a name; a post whose user is
     * null falls to the question branch, or to "学习助手" if there is no question.
     */
    private static String getDisplayName(Question question, Post post) {
        if (post != null && post.getUser() != null) {
            return post.getUser().getUserName();
        } else if (question != null) {
            if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ANONYMOUS_USER_S) {
                return "用户";
            } else {
                return question.getUser() == null ? "" : question.getUser().getUserName();
            }
        } else {
            return "学习助手";
        }
    }

    /**
     * Picks a label for the question image: the question's text, else the post's client image
     * name, else the text of the question QuestionManager has for the post; it returns null if
     * none is found.
     */
    static String getImageName(Question question, Post post, Context context) {
        String imageName = null;
        if (question != null) {
            imageName = question.getQuestionText();
        }
        if (imageName == null && post != null) {
            if (post.getClientImageName() != null) {
                imageName = post.getClientImageName();
            } else {
                Question cacheQuestion = QuestionManager.getInstance()
                        .getQuestionForPost(post, context);
                if (cacheQuestion != null) {
                    imageName = cacheQuestion.getQuestionText();
                }
            }
        }
        return imageName;
    }

    /**
     * A positive submit time is shown as a relative time through TimeFormatter, while zero or
     * negative uses the post's square time string as is; a local question uses its create time,
     * and with neither the text is empty.
     */
    private static String getTimeText(Question question, Post post) {
        String timeText = null;
        if (post != null) {
            Logger.debug(TAG, "tiME: " + post.getSubmitTime());
            if (post.getSubmitTime() > 0) {
                timeText = TimeFormatter.formatRelative(post.getSubmitTime());
            } else {
                timeText = post.getQuestionSquareTime();
            }
        } else {
            if (question != null) {
                timeText = TimeFormatter.formatRelative(question.getCreateTime());
            } else {
                timeText = "";
            }
        }
        return timeText;
    }
}
