/*
 * Binds a list of posts to list rows that mix four kinds of row: sticky posts at the head, an
 * optional animated banner built from the spams list, an optional sliding banner of flying info
 * panels, and ordinary or advertisement posts. updateStickyIndex runs from the constructors and
 * from every notifyDataSetChanged, and it fixes where the head block ends. createView, getCount
 * and getItemViewType all read that index and the two banner flags, so the three must keep the
 * same row arithmetic. Each banner owns a pair of ObjectAnimator fields, and pauseAnimations and
 * resumeAnimations drive the two pairs together. Listener classes in the unnamed package reach the
 * private state and actions through the static accessors at the end, so they share the counters,
 * the current spam post and the posts list with the adapter.
 */
package com.obtezo.zuoyeshenqi.afanti.adapter;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;
import com.obtezo.zuoyeshenqi.afanti.utils.FlyingInfo;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.FcloverView;
import com.obtezo.zuoyeshenqi.afanti.view.VView;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdClickListener;
import unnamed.AnalyticsUtils;
import unnamed.AvatarLoader;
import unnamed.BitmapUtil;
import unnamed.ButtonBinder;
import unnamed.ClearFilterClickListener;
import unnamed.DelegatingClickListener;
import unnamed.DisableFilterClickListener;
import unnamed.DisplayUtils;
import unnamed.EnableFilterClickListener;
import unnamed.ExerciseRecordDao;
import unnamed.FcloverRefreshListener;
import unnamed.FlipTimerListener;
import unnamed.FlyingInfoLoadingListener;
import unnamed.FlyingInfoTimerListener;
import unnamed.Logger;
import unnamed.PostFlipListener;
import unnamed.PostImageClickListener;
import unnamed.PostLabelBinder;
import unnamed.PostOpenClickListener;
import unnamed.PostTouchListener;
import unnamed.ProfileClickListener;
import unnamed.Promotion;
import unnamed.QuestionManager;
import unnamed.SkinBaseAdapter;
import unnamed.SpannableReferredString;
import unnamed.SquareEntryClickListener;
import unnamed.SquareSecondEntryClickListener;
import unnamed.TimeFormatter;
import zuoyeshenqi.HuiDaKeXian.R;

public class QuestionSquareListAdapter extends SkinBaseAdapter {
    private static final String TAG = "QuestionSquareListAdapter";

    /**
     * Last row index, counted from zero, of the leading run of sticky posts. It is -1 when there
     * are none, so every position test against it fails from row 0 upward.
     */
    private int stickyIndex;
    /**
     * When false, createView and getItemViewType ignore the sticky and banner layout and treat
     * each row as a plain post at the same index.
     */
    private boolean specialEnabled = true;
    /**
     * Whether the spam banner row follows the sticky posts; getCount adds one row for it.
     */
    private boolean hasFirstFake = false;
    /**
     * Opaque blue that buildPostSpan uses to color the user name.
     */
    private final int highlightColor = Color.argb(255, 0x5A, 0x84, 0xB1);

    private boolean loaded;
    private boolean filtered;
    private boolean showKeyboard = false;
    /**
     * Holds 100 by default; the value 102 switches the reply label wording in getPostView.
     */
    private int listMode = 100;
    private BackActionBarActivity activity;
    private List<Post> posts;
    /**
     * Number of spam banners inflated. inflateSpamBanner bumps it, and listeners read and change
     * it through the static accessors.
     */
    private int spamCount = 0;
    /**
     * Stays null until setFirstFakeEnabled creates it with two placeholder entries; setSpams then
     * refills that same list object.
     */
    private ArrayList<Post> spams;

    private QuestionSquareFragment.Callback listener;

    /**
     * Only the listeners use this counter, reading, setting and incrementing it through the static
     * accessors.
     */
    private int fakeCounter = 0;
    private boolean showStats = true;
    /**
     * Spam post shown by the banner. inflateSpamBanner seeds it with the first entry, and
     * listeners replace it through setCurrentPost.
     */
    private Post currentPost;
    /**
     * Animators for the spam banner. They are null until that banner is first inflated, and each
     * fresh inflation replaces them.
     */
    private ObjectAnimator upperAnimator;
    private ObjectAnimator lowerAnimator;
    private boolean hasLastFake = false;

    /**
     * Supplied through setFlyingInfos and read only by the listeners, through getFlyingInfos.
     */
    private ArrayList<FlyingInfo> flyingInfos;
    private ObjectAnimator slideOutAnimator;
    private ObjectAnimator slideInAnimator;

    /**
     * Stored for the listeners, which read it through isFooterVisible.
     */
    private boolean footerVisible = false;
    /**
     * True after resumeAnimations and false after pauseAnimations. Banners built later read it to
     * decide whether their paused animators run at once.
     */
    private boolean showing;

    /**
     * Uses list mode 100, the same default the field holds.
     */
    public QuestionSquareListAdapter(ArrayList<Post> posts, BackActionBarActivity activity) {
        this(posts, activity, 100);
    }

    /**
     * The list is kept by reference, so later changes to it, including getPostView dropping an
     * invalid advertisement, are seen on both sides.
     */
    public QuestionSquareListAdapter(ArrayList<Post> posts, BackActionBarActivity activity, int listMode) {
        super(activity);

        this.posts = posts;
        this.activity = activity;
        this.loaded = false;
        this.listMode = listMode;

        // Calculate the last index of the posts that should be sticked.
        updateStickyIndex();
    }

    /**
     * Leaves listMode at 100. Passing false for showStats hides the reward count, the reward icon
     * and the action text on normal posts.
     */
    public QuestionSquareListAdapter(ArrayList<Post> posts, boolean showStats, BackActionBarActivity activity) {
        super(activity);

        this.posts = posts;
        this.activity = activity;
        this.loaded = false;
        this.showStats = showStats;

        // Calculate the last index of the posts that should be sticked.
        updateStickyIndex();
    }

    /**
     * Placeholder post whose filtered tag is empty, so buildPostSpan renders its fallback line for
     * it; setFirstFakeEnabled fills the spam list with two of these.
     */
    class FakeSpam extends Post {
        public FakeSpam() {
            this.setUser(0, "", "", 0, 0, true);
            this.setFilteredTag("");
        }
    }

    /**
     * Cached child views for a sticky row, stored in the row's tag so a recycled row skips
     * findViewById.
     */
    static class ReplyViewHolder {
        Button replyButton;
        ImageView thumbView;
        TextView questionText;
    }

    /**
     * Cached child views for a post row, stored the same way. One holder serves both advertisement
     * and normal posts, so settings left by one kind can carry over into a recycled row of the
     * other.
     */
    static class PostViewHolder {
        LinearLayout root;
        VView avatarView;
        ImageButton thumbButton;
        TextView nameText;
        TextView timeText;
        TextView actionText;
        Button adButton;
        TextView contentText;
        ImageView rewardIcon;
        TextView rewardsText;
        TextView repliesText;
        ImageView solvedIcon;
        ImageView statusIcon;
        FcloverView clover;
        TextView replyLabel;
        LinearLayout userContainer;
        LinearLayout footer;
    }

    /**
     * Builds the banner line for a post. With both a user name and a filtered tag, the text is the
     * name, a fixed phrase, then the tag, and only the name is colored; for the name "Li" the span
     * covers characters 0 to 2. A null post, a null user, or an empty name or tag gives the fixed
     * fallback line instead.
     */
    private SpannableString buildPostSpan(Post post) {
        String description = null;
        String tag = null;
        if (post != null && post.getUser() != null) {
            description = post.getUser().getUserName();
            tag = post.getFilteredTag();
        }

        SpannableString spannable;
        if (TextUtils.isEmpty(description) || TextUtils.isEmpty(tag)) {
            spannable = new SpannableString("作业写累了吗？点这里看看吧");
        } else {
            spannable = new SpannableString(description + "刚刚发了一个" + tag);
            spannable.setSpan(new ForegroundColorSpan(highlightColor), 0, description.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Renders the description in green, followed by a space and the content, by placing both
     * strings directly into the HTML markup.
     */
    private Spanned formatHtmlPair(String description, String content) {
        return Html.fromHtml("<font color='#4fbe00'>" + description + " </font>" + content);
    }

    /**
     * Binds a sticky row. Only the reply button listener and the question text are set, and null
     * text is shown as empty.
     */
    private View getQuestionView(final int position, View getView) {
        ReplyViewHolder viewHolder;
        if (getView == null) {
            getView = LayoutInflater.from(activity).inflate(R.layout.layout_item_replys, null);

            viewHolder = new ReplyViewHolder();
            viewHolder.replyButton = (Button) getView.findViewById(R.id.btn_aixat_reply);
            viewHolder.thumbView = (ImageView) getView.findViewById(R.id.iv_aixat_reply_thumbnail);
            viewHolder.questionText = (TextView) getView.findViewById(R.id.iv_aixat_question_info);

            getView.setTag(viewHolder);
        } else {
            viewHolder = (ReplyViewHolder) getView.getTag();
        }

        // The listener is rebuilt on every bind because a recycled row may have served another
        // position.
        viewHolder.replyButton.setOnClickListener(new PostOpenClickListener(this, position));

        String questionInfo = posts.get(position).getQuestionInformation();
        if (questionInfo != null) {
            viewHolder.questionText.setText(questionInfo);
        } else {
            viewHolder.questionText.setText("");
        }
        return getView;
    }

    /**
     * Scans at most the first ten posts and stops at the first post of type 0, so only an unbroken
     * run from the top counts. For types 1, 2, 0, 1 the index becomes 1; for an empty or null list
     * it stays -1.
     */
    public void updateStickyIndex() {
        // Calculate the last index of the posts that should be sticked.
        stickyIndex = -1;
        if (posts != null && posts.size() > 0) {
            int size = Math.min(10, posts.size());
            for (int i = 0; i < size; i++) {
                if (posts.get(i).getPostType() != 0) {
                    stickyIndex = i;
                } else {
                    break;
                }
            }
            Logger.debug(TAG, "last index of sticked view is " + stickyIndex);
        }
    }

    /**
     * Opens the record store for the current user, saves the post id with record code 4, and
     * closes the store on each call.
     */
    private void reportPostView(long id) {
        ExerciseRecordDao dao = ExerciseRecordDao.open(activity, activity.getResources().getString(R.string.app_name_for_dao), UserInfo.getInstance().userID);
        dao.saveRecord(id, 4);
        dao.close();
    }

    public void setListener(QuestionSquareFragment.Callback listener) {
        this.listener = listener;
    }

    /**
     * Opens a post. The viewer's own post goes to QuestionDetailActivity; anyone else's post, or a
     * post with a null user, goes to QuestionDiscusBoardActivity. The intent carries the post plus
     * the current showKeyboard and filtered flags.
     */
    private void openPostDetail(User user, int position) {
        Intent intent = new Intent();
        Class nextClass;
        if (user != null && user.getUserId() == UserInfo.getInstance().getUserId())
            nextClass = QuestionDetailActivity.class;
        else
            nextClass = QuestionDiscusBoardActivity.class;

        intent.setClass(activity, nextClass).putExtra("POST", posts.get(position))
                .putExtra("SHOW_KEYBOARD", showKeyboard)
                .putExtra("FLAG_FILTERED", filtered);

        // The view is recorded, the post's status view is hidden and the list is refreshed, all
        // before the new screen starts.
        reportPostView(posts.get(position).getPostId());
        posts.get(position).getPostStatus().setVisibility(View.GONE);
        notifyDataSetChanged();

        // Post type 1 is logged as top and every other type as general, each suffixed with the
        // post id.
        if (posts.get(position).getPostType() == 1)
            AnalyticsUtils.trackEvent(activity.getResources().getString(R.string.question_square_trace_post_open) + "_" + "top" + "_" + posts.get(position).getPostId(), activity);
        else
            AnalyticsUtils.trackEvent(activity.getResources().getString(R.string.question_square_trace_post_open) + "_" + "general" + "_" + posts.get(position).getPostId(), activity);

        activity.startActivity(intent);
    }

    /**
     * Fills one flying info panel, looking each view up on every call instead of through a holder.
     * The asker's user gets the certify and star values from the info, while the answerer's user
     * is built with zeros for both. Each user's avatar and name open that user's profile.
     */
    private void bindFlyingInfo(FlyingInfo info, View root) {
        VView seekAvatar = (VView) root.findViewById(R.id.iv_circular_head);
        TextView seekName = (TextView) root.findViewById(R.id.tv_texthead);
        TextView seekContent = (TextView) root.findViewById(R.id.tv_textleft);

        VView answerAvatar = (VView) root.findViewById(R.id.iv_circular_right);
        TextView answerName = (TextView) root.findViewById(R.id.tv_textright);
        TextView answerContent = (TextView) root.findViewById(R.id.tv_textcontent);
        ImageView answerThumb = (ImageView) root.findViewById(R.id.iv_photo);
        ImageView excellent = (ImageView) root.findViewById(R.id.iv_excellent);
        TextView timeText = (TextView) root.findViewById(R.id.tv_flying_time);

        seekContent.setText(formatHtmlPair(info.getSeekHighlightContent(), info.getSeekContent()));
        seekName.setText(info.getSeekUserName());
        AvatarLoader.bindAvatar(seekAvatar, info.getSeekPhotoUrl(), VView.V.DEFAULT);
        answerContent.setText(formatHtmlPair(info.getAnswerHighlightContent(), info.getAnswerContent()));
        answerName.setText(info.getAnswerUserName());
        AvatarLoader.bindAvatar(answerAvatar, info.getAnswerPhotoUrl(), VView.V.DEFAULT);

        // The excellent badge shows only for adopted status 1.
        if (info.getAdoptedStatus() != 1) {
            excellent.setVisibility(View.GONE);
        } else {
            excellent.setVisibility(View.VISIBLE);
        }

        // The thumbnail is replaced only when a gold teacher image is given; otherwise the view
        // keeps what it showed before.
        if (!TextUtils.isEmpty(info.getGoldTeacher())) {
            BitmapUtil.displayImage8(answerThumb, info.getGoldTeacher(), true);
        }

        timeText.setText(info.getTimeStr());

        User user = new User(info.getSeekUserId(), info.getSeekUserName(),
                info.getSeekPhotoUrl(), info.getUserCertify(), info.getUserStar());
        ProfileClickListener profileClickListener = new ProfileClickListener(user, activity);
        seekAvatar.setOnClickListener(profileClickListener);
        seekName.setOnClickListener(profileClickListener);

        User user2 = new User(info.getAnswerUserId(), info.getAnswerUserName(),
                info.getAnswerPhotoUrl(), 0, 0);
        ProfileClickListener profileClickListener2 = new ProfileClickListener(user2, activity);
        answerAvatar.setOnClickListener(profileClickListener2);
        answerName.setOnClickListener(profileClickListener2);
    }

    /**
     * Needs at least two posts. A null or shorter list is logged and ignored, and the current
     * entries stay.
     */
    public void setSpams(ArrayList<Post> spams) {
        if (spams == null || spams.size() < 2) {
            Logger.verbose(TAG, "spams should not be null or shorter than 2");
            return;
        }

        this.spams.clear();
        this.spams.addAll(spams);
    }

    /**
     * Sizes the thumbnail from the screen width less 22 dp of side margins. A width or height of 0
     * means the size is unknown, so the image fills the width with its height capped at 60% of
     * that space. If the screen is 1080 px and 22 dp is 66 px, the space is 1014 px: an 800x600
     * image gets 1014x760, and a 600x800 image gets height 608 and width 456.
     */
    private void loadThumbnail(String url, Post post, ImageButton button, int width, int height) {
        int screenWidth = DisplayUtils.getScreenWidth(activity);
        int marginWidth = DisplayUtils.dpToPx(11 + 11, activity);

        if (width == 0 || height == 0) {
            // Invalid size
            button.setMaxHeight((int)((screenWidth - marginWidth) * 0.6));
            button.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            button.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            BitmapUtil.displayImage4(button, zuoyeshenqi.HuiDaKeXian.R.drawable.obtezo_icon_bg_image, url, true, true);
        } else {
            // Height over width; the width is nonzero in this branch.
            float ratio = (float)height / width;
            if (width >= height) {
                // Landscape
                button.getLayoutParams().width = screenWidth - marginWidth;
                button.getLayoutParams().height = (int)((screenWidth - marginWidth) * ratio);
            } else {
                // Portrait
                button.getLayoutParams().width = (int)((screenWidth - marginWidth) * 0.6 / ratio);
                button.getLayoutParams().height = (int)((screenWidth - marginWidth) * 0.6);
            }
            // Prefer the post's new thumbnail URL when it has one
            if (post != null && !TextUtils.isEmpty(post.getNewQuestionThumbUrl())) {
                url = post.getNewQuestionThumbUrl();
            }
            BitmapUtil.displayImage5(button, zuoyeshenqi.HuiDaKeXian.R.drawable.obtezo_icon_bg_image, url,
                    new ImageSize(width, height), true, true);
        }
    }

    /**
     * Binds a post row, inflating and caching its views on first use. Posts with target 4 are
     * drawn as advertisements from their Promotion, and all others as normal posts. The normal
     * branch turns the footer and time text back on, hides the ad button and clears the name
     * margin after an advertisement has used the row.
     */
    public View getPostView(final int position, View getView) {
        PostViewHolder viewHolder;
        if (getView == null) {
            getView = LayoutInflater.from(activity).inflate(R.layout.layout_item, null);

            viewHolder = new PostViewHolder();
            viewHolder.root = (LinearLayout) getView.findViewById(R.id.ll_item_root);

            viewHolder.avatarView = (VView) getView.findViewById(R.id.iv_circular);
            viewHolder.thumbButton = (ImageButton) getView.findViewById(R.id.iv_post_thumb);

            viewHolder.nameText = (TextView) getView.findViewById(R.id.tv_name);
            viewHolder.timeText = (TextView) getView.findViewById(R.id.tv_time);
            viewHolder.actionText = (TextView) getView.findViewById(R.id.tv_action);
            viewHolder.adButton = (Button) getView.findViewById(R.id.btn_action);
            viewHolder.contentText = (TextView) getView.findViewById(R.id.tv_question);

            viewHolder.rewardIcon = (ImageView) getView.findViewById(R.id.iv_reward_question);
            viewHolder.rewardsText = (TextView) getView.findViewById(R.id.tv_reward_question);
            viewHolder.repliesText = (TextView) getView.findViewById(R.id.tv_reply_question);

            viewHolder.solvedIcon = (ImageView) getView.findViewById(R.id.iv_state_question);
            viewHolder.statusIcon = (ImageView) getView.findViewById(R.id.iv_question_status);
            viewHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.clover = (FcloverView) getView.findViewById(zuoyeshenqi.HuiDaKeXian.R.id.imageview_clover);
            viewHolder.replyLabel = (TextView) getView.findViewById(R.id.btn_question);
            viewHolder.userContainer = (LinearLayout) getView.findViewById(zuoyeshenqi.HuiDaKeXian.R.id.ll_AvatarName);
            viewHolder.footer = (LinearLayout) getView.findViewById(R.id.ll_bottom_tab);

            getView.setTag(viewHolder);
        } else {
            viewHolder = (PostViewHolder) getView.getTag();
        }

        // A recycled row is made visible again before binding.
        getView.setVisibility(View.VISIBLE);

        final Post post = posts.get(position);
        final User user = post.getUser();

        // Adjust the layout based on whether it's a advertisement or a normal post
        if (post.getPostTarget() == 4) {
            // This is a advertisement
            Promotion post_ad = post.getPostAD();
            // Removing the entry shifts every later post up one index. notifyDataSetChanged then
            // recomputes the sticky index and redraws, while this call returns the row without
            // binding new content.
            if (post_ad == null) {
                // invalid post ad
                posts.remove(position);
                notifyDataSetChanged();
            } else {
                if (!TextUtils.isEmpty(post_ad.getIconUrl())) {
                    AvatarLoader.bindAvatar(viewHolder.avatarView, post_ad.getIconUrl(), VView.V.DEFAULT);
                }
                if (!TextUtils.isEmpty(post_ad.getName())) {
                    viewHolder.nameText.setVisibility(View.VISIBLE);
                    viewHolder.nameText.setText(post_ad.getName());
                    // The ad name gets an 8 dp top margin, which the normal branch sets back to
                    // zero.
                    LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    nameLayoutParams.setMargins(0, DisplayUtils.dpToPx(8, activity), 0, 0);
                    viewHolder.nameText.setLayoutParams(nameLayoutParams);
                }
                viewHolder.clover.setVisibility(View.GONE);
                viewHolder.timeText.setVisibility(View.GONE);
                // Type 1 shows the category as text, and type 2 shows the action button bound to
                // the ad.
                if (post_ad.getType() == 1) {
                    viewHolder.actionText.setVisibility(View.VISIBLE);
                    viewHolder.adButton.setVisibility(View.GONE);
                    viewHolder.actionText.setText(post_ad.getCategory());
                } else if (post_ad.getType() == 2) {
                    viewHolder.actionText.setVisibility(View.GONE);
                    viewHolder.adButton.setVisibility(View.VISIBLE);
                    ButtonBinder.bindClick(activity, viewHolder.adButton, post_ad);
                }
                if (!TextUtils.isEmpty(post_ad.getDescription())) {
                    viewHolder.contentText.setText(post_ad.getDescription());
                }
                if (!TextUtils.isEmpty(post_ad.getImageUrl())) {
                    // The image size comes from the post, not from the promotion.
                    int imageWidth = post.getImageWidth();
                    int imageHeight = post.getImageHeight();
                    loadThumbnail(post_ad.getImageUrl(), null, viewHolder.thumbButton, imageWidth, imageHeight);
                }
                viewHolder.statusIcon.setVisibility(View.GONE);
                viewHolder.footer.setVisibility(View.GONE);

                String destinationUrl = post_ad.getTargetUrl();
                String title = post_ad.getTitle();

                // These stop taking clicks, so taps reach the ad listener on the container and the
                // root. setOnClickListener in the normal branch makes them clickable again.
                viewHolder.avatarView.setClickable(false);
                viewHolder.nameText.setClickable(false);
                viewHolder.thumbButton.setClickable(false);

                AdClickListener adClickListener = new AdClickListener(this, destinationUrl, title);
                viewHolder.userContainer.setOnClickListener(adClickListener);
                viewHolder.root.setOnClickListener(adClickListener);
                // Taps on the content text go through a touch listener that wraps the same ad
                // listener.
                viewHolder.contentText.setOnTouchListener(
                        new PostTouchListener(new DelegatingClickListener(this, adClickListener))
                );
            }
        } else {
            // This is a normal post
            if (listMode == 102) {
                // List mode 102 picks the reply wording, and any other mode picks the answer
                // wording.
                viewHolder.replyLabel.setText("立即回复");
            } else {
                viewHolder.replyLabel.setText("立即回答");
            }
            if (!showStats) {
                viewHolder.rewardsText.setVisibility(View.INVISIBLE);
                viewHolder.rewardIcon.setVisibility(View.INVISIBLE);
                viewHolder.actionText.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.rewardsText.setVisibility(View.VISIBLE);
                viewHolder.rewardIcon.setVisibility(View.VISIBLE);
                viewHolder.actionText.setVisibility(View.VISIBLE);
            }
            viewHolder.footer.setVisibility(View.VISIBLE);
            viewHolder.adButton.setVisibility(View.GONE);
            viewHolder.nameText.setText((user == null) ? "" : user.getUserName());
            LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            nameLayoutParams.setMargins(0, 0, 0, 0);
            viewHolder.nameText.setLayoutParams(nameLayoutParams);
            viewHolder.timeText.setVisibility(View.VISIBLE);
            // A submit time above 0 is shown as relative time; otherwise the post's preformatted
            // square time string is shown.
            if (post.getSubmitTime() > 0) {
                viewHolder.timeText.setText(TimeFormatter.formatRelative(posts.get(position).getSubmitTime()));
            } else {
                viewHolder.timeText.setText(posts.get(position).getQuestionSquareTime());
            }

            // The container, the root and the content text each get a different listener class,
            // built from the same user and position.
            viewHolder.userContainer.setOnClickListener(new EnableFilterClickListener(this, user, position));
            viewHolder.root.setOnClickListener(new DisableFilterClickListener(this, user, position));
            viewHolder.contentText.setOnTouchListener(new PostTouchListener(
                    new ClearFilterClickListener(this, user, position)));

            // When a post has no thumbnail URL, the question text of the matching question from
            // QuestionManager takes its place; it stays null if no question is found.
            String thumbnailUrl = post.getQuestionThumbUrl();
            if (thumbnailUrl == null) {
                Question question = QuestionManager.getInstance().getQuestionForPost(post, activity);
                if (question != null)
                    thumbnailUrl = question.getQuestionText();
            }
            int imageWidth = post.getImageWidth();
            int imageHeight = post.getImageHeight();
            loadThumbnail(thumbnailUrl, post, viewHolder.thumbButton, imageWidth, imageHeight);

            // The avatar is bound, and later the clover loaded, only for a non-null user.
            if (user != null) {
                String avatarUrl = user.getIconUrl();
                VView.V certifyState = user.getCertify();
                AvatarLoader.bindAvatar(viewHolder.avatarView, avatarUrl, certifyState);
            }

            // Bind the listeners
            ProfileClickListener profileClickListener = new ProfileClickListener(user, activity);
            viewHolder.avatarView.setOnClickListener(profileClickListener);
            viewHolder.nameText.setOnClickListener(profileClickListener);
            viewHolder.thumbButton.setOnClickListener(new PostImageClickListener(this, post, thumbnailUrl));

            // Load the clover here using the level
            if (user != null) {
                viewHolder.clover.loadFclover(user.getFcloverLevel(), new FcloverRefreshListener(this));
            }

            // PostLabelBinder fills the action text, with code 4.
            PostLabelBinder.bindPostTitle(viewHolder.actionText, post, 4);
            String questionDescription = post.getQuestionInformation();
            SpannableReferredString spanString = new SpannableReferredString(questionDescription,
                    post.getReferedFriends(), activity);
            viewHolder.contentText.setText(spanString.getSpannable());
            viewHolder.rewardsText.setText(post.getRewards() + "");
            viewHolder.repliesText.setText(post.getReplysCount() + "");
            // The status icon shows when either the post status's solve status or the post's
            // resolve status equals 1.
            if (post.getPostStatus().getSolveStatus() == 1
                    || post.getResolveStatus() == 1) {
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.statusIcon.setVisibility(View.GONE);
            }
        }

        return getView;
    }

    public void setSpecialEnabled(boolean enabled) {
        this.specialEnabled = enabled;
    }

    /**
     * Replaces spams with two FakeSpam placeholders whether enabling or disabling, so any earlier
     * setSpams content is dropped. The sticky index is recomputed only when enabling with a list
     * present.
     */
    public void setFirstFakeEnabled(boolean enabled) {
        this.hasFirstFake = enabled;
        spams = new ArrayList<Post>();
        spams.add(new FakeSpam());
        spams.add(new FakeSpam());
        if (enabled) {
            if (posts != null) {
                updateStickyIndex();
            }
        }
    }

    public void ignoreFlag(boolean flag) {

    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    public void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
    }

    /**
     * Builds the spam banner only when no view is passed in. A recycled view is returned
     * untouched, with no new animators and no count change.
     */
    private View inflateSpamBanner(View currentView) {
        if (currentView == null) {
            currentView = LayoutInflater.from(activity).inflate(R.layout.item_critical_information, null);
            final TextView descriptionText = (TextView)currentView.findViewById(R.id.tv_hint);
            final TextView infoText = (TextView)currentView.findViewById(R.id.tv_student_info);
            final Button jumpButton;

            jumpButton = (Button) currentView.findViewById(R.id.btn_jump);
            // The jump button gets its listener here, and the flip and timer behaviour sits in the
            // listeners attached below.
            jumpButton.setOnClickListener(new SquareSecondEntryClickListener(this));

            // With fewer than two spam posts, the banner is built without animators or a current
            // post.
            if (spams.size() >= 2) {
                currentPost = spams.get(0);
                // The description slides up 25 dp while the info text slides in from 25 dp below,
                // over 700 ms. Both animators start paused and run at once if the screen is showing.
                float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, activity.getResources().getDisplayMetrics());
                upperAnimator = ObjectAnimator.ofFloat(descriptionText, "translationY", 0.0f, 0.0f - dp);
                upperAnimator.setDuration(700);
                lowerAnimator = ObjectAnimator.ofFloat(infoText, "translationY", dp, 0.0f);
                lowerAnimator.setDuration(700);
                upperAnimator.addListener(new PostFlipListener(this, descriptionText, infoText));
                lowerAnimator.addListener(new FlipTimerListener(this));
                // Starting and then pausing sets each text to its start offset and leaves the
                // animators in a started state; pause and resume act only on started animators.
                upperAnimator.start();
                lowerAnimator.start();
                upperAnimator.pause();
                lowerAnimator.pause();
                if (showing) {
                    resumeAnimations();
                }
                spamCount++;
            }
        }
        return currentView;
    }

    /**
     * Marks the screen as hidden and pauses each banner pair that exists. The flag also keeps
     * banners built later paused.
     */
    public void pauseAnimations() {
        showing = false;
        if (upperAnimator != null && lowerAnimator != null) {
            upperAnimator.pause();
            lowerAnimator.pause();
        }

        if (slideOutAnimator != null && slideInAnimator != null) {
            slideOutAnimator.pause();
            slideInAnimator.pause();
        }
    }

    public void setLastFakeEnabled(boolean enabled) {
        this.hasLastFake = enabled;
    }

    /**
     * Marks the screen as showing and resumes each existing pair. The inflate methods also call
     * this for newly built banners while showing is true.
     */
    public void resumeAnimations() {
        showing = true;
        if (upperAnimator != null && lowerAnimator != null) {
            upperAnimator.resume();
            lowerAnimator.resume();
        }

        if (slideOutAnimator != null && slideInAnimator != null) {
            slideOutAnimator.resume();
            slideInAnimator.resume();
        }
    }

    /**
     * Builds the slide banner only when no view is passed in, like the spam banner. Only the more
     * button gets a listener here; the progress, error and loading views go to the slide-out
     * animator's listener.
     */
    private View inflateSlideBanner(View currentView) {
        final Button moreButton;
        final View progress;
        final ImageView error;
        final TextView loading;
        final View flyingInfoLayout;
        final View downFlyingInfoLayout;
        final float screenWidth;

        if (currentView == null) {
            currentView = LayoutInflater.from(activity).inflate(R.layout.item_gold_information, null);
            moreButton = (Button) currentView.findViewById(R.id.iv_more);
            progress = currentView.findViewById(R.id.pb_loading);
            error = (ImageView) currentView.findViewById(R.id.iv_error);
            loading = (TextView) currentView.findViewById(R.id.tv_loading);
            flyingInfoLayout = currentView.findViewById(R.id.rl_flyingr);
            downFlyingInfoLayout = currentView.findViewById(R.id.rl_flyingr2);

            moreButton.setOnClickListener(new SquareEntryClickListener(this));

            // Takes the width from ObtezoUtils as a float, unlike loadThumbnail, which measures
            // through DisplayUtils.
            screenWidth = ObtezoUtils.getScreenWidth();
            Logger.debug(TAG, "Screen width " + screenWidth);
            // The current panel slides out left by the full screen width while the second slides
            // in from the right, over 500 ms. Both animators start paused unless the screen is showing.
            slideOutAnimator = ObjectAnimator.ofFloat(flyingInfoLayout, "translationX", 0, -screenWidth);
            slideOutAnimator.setDuration(500);
            slideInAnimator = ObjectAnimator.ofFloat(downFlyingInfoLayout, "translationX", screenWidth, 0);
            slideInAnimator.setDuration(500);
            slideOutAnimator.addListener(new FlyingInfoLoadingListener(this, flyingInfoLayout,
                    downFlyingInfoLayout, error, loading, progress));
            slideInAnimator.addListener(new FlyingInfoTimerListener(this));
            slideOutAnimator.start();
            slideInAnimator.start();
            slideOutAnimator.pause();
            slideInAnimator.pause();
            if (showing) {
                resumeAnimations();
            }
        }

        return currentView;
    }

    @Override
    public View createView(int position, View getView, ViewGroup parent) {
        View newView;

        // With special rows off, each row index is also the post index.
        if (!specialEnabled) {
            newView = getPostView(position, getView);
        } else {
            // Row layout with special rows on: positions 0..stickyIndex are sticky posts,
            // stickyIndex + 1 is the spam banner when hasFirstFake is set, and the next row after
            // it, or after the sticky posts, is the slide banner when hasLastFake is set. Every
            // other row maps back to a post by
            // subtracting one for each enabled banner. For example, with stickyIndex 2 and both
            // banners on, rows 0-2 are sticky, 3 and 4 are banners, and row 5 shows post 3.
            if (position <= stickyIndex) {
                newView = getQuestionView(position, getView);
            } else if (hasFirstFake && position == stickyIndex + 1) {
                newView = inflateSpamBanner(getView);
            } else if (hasLastFake && position == stickyIndex + (hasFirstFake ? 2 : 1)) {
                newView = inflateSlideBanner(getView);
            } else {
                if (hasFirstFake && !hasLastFake) {
                    newView = getPostView(position - 1, getView);
                } else if (!hasFirstFake && hasLastFake) {
                    newView = getPostView(position - 1, getView);
                } else if (hasFirstFake && hasLastFake) {
                    newView = getPostView(position - 2, getView);
                } else {
                    newView = getPostView(position, getView);
                }
            }
        }

        return newView;
    }

    public void setFlyingInfos(ArrayList<FlyingInfo> flyingInfos) {
        this.flyingInfos = flyingInfos;
    }

    /**
     * The sticky index is refreshed on the next notifyDataSetChanged, not here.
     */
    public void setPosts(ArrayList<Post> posts) {
        this.posts = posts;
    }

    /**
     * Counts the posts plus one row for each enabled banner; for example, 5 posts with both
     * banners give 7 rows. A null list gives 0 rows even with banners on.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (posts == null) {
            count = 0;
        } else {
            count = posts.size();
            if (hasLastFake) {
                count++;
            }
            if (hasFirstFake) {
                count++;
            }
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes: 0 is a normal post, 1 a sticky post, 2 the spam banner, and the slide
        // banner takes the next free code, 3 or 2. These tests follow the same order as
        // createView, so a recycled view always
        // matches the layout it is bound to.
        int result = 0;
        if (specialEnabled) {
            if (position <= stickyIndex) {
                result = 1;
            } else if (hasFirstFake && position == stickyIndex + 1) {
                result = 2;
            } else if (hasLastFake && position == stickyIndex + (hasFirstFake ? 2 : 1)) {
                result = hasFirstFake ? 3 : 2;
            } else {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Gives one type without special rows and two with them, plus one for each banner flag. Both
     * banners on gives 4, matching codes 0 to 3 from getItemViewType, and only the slide banner
     * gives 3, matching codes 0 to 2.
     */
    @Override
    public int getViewTypeCount() {
        int count = 1;

        if (specialEnabled) {
            count = 2;
        }

        if (hasFirstFake) {
            count++;
        }

        if (hasLastFake) {
            count++;
        }

        return count;
    }

    @Override
    public void notifyDataSetChanged() {
        // The sticky index is recomputed first, so row types match the changed list before the
        // base notification asks the list to redraw.
        updateStickyIndex();
        super.notifyDataSetChanged();
    }

    // Accessors for the listeners in the unnamed package.

    public static BackActionBarActivity getActivity(QuestionSquareListAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Returns the live list, so listener changes to it are seen by the adapter.
     */
    public static List<Post> getPosts(QuestionSquareListAdapter adapter) {
        return adapter.posts;
    }

    public static boolean isFiltered(QuestionSquareListAdapter adapter) {
        return adapter.filtered;
    }

    public static void setShowKeyboard(QuestionSquareListAdapter adapter, boolean showKeyboard) {
        adapter.showKeyboard = showKeyboard;
    }

    public static QuestionSquareFragment.Callback getListener(QuestionSquareListAdapter adapter) {
        return adapter.listener;
    }

    public static boolean isFooterVisible(QuestionSquareListAdapter adapter) {
        return adapter.footerVisible;
    }

    public static ArrayList<FlyingInfo> getFlyingInfos(QuestionSquareListAdapter adapter) {
        return adapter.flyingInfos;
    }

    /**
     * Lets listeners open a post through the private openPostDetail, with the position indexing
     * straight into posts.
     */
    public static void openPostDetailFor(QuestionSquareListAdapter adapter, User user, int position) {
        adapter.openPostDetail(user, position);
    }

    public static void bindFlyingInfoFor(QuestionSquareListAdapter adapter, FlyingInfo info, View root) {
        adapter.bindFlyingInfo(info, root);
    }

    public static SpannableString buildPostSpanFor(QuestionSquareListAdapter adapter, Post post) {
        return adapter.buildPostSpan(post);
    }

    public static int getFakeCounter(QuestionSquareListAdapter adapter) {
        return adapter.fakeCounter;
    }

    public static void setFakeCounter(QuestionSquareListAdapter adapter, int fakeCounter) {
        adapter.fakeCounter = fakeCounter;
    }

    public static void incrementFakeCounter(QuestionSquareListAdapter adapter) {
        adapter.fakeCounter++;
    }

    public static int getSpamCount(QuestionSquareListAdapter adapter) {
        return adapter.spamCount;
    }

    public static void setSpamCount(QuestionSquareListAdapter adapter, int spamCount) {
        adapter.spamCount = spamCount;
    }

    public static void incrementSpamCount(QuestionSquareListAdapter adapter) {
        adapter.spamCount++;
    }

    /**
     * Returns the live spam list, not a copy.
     */
    public static ArrayList<Post> getSpams(QuestionSquareListAdapter adapter) {
        return adapter.spams;
    }

    public static Post getCurrentPost(QuestionSquareListAdapter adapter) {
        return adapter.currentPost;
    }

    public static void setCurrentPost(QuestionSquareListAdapter adapter, Post post) {
        adapter.currentPost = post;
    }

    public static ObjectAnimator getUpperAnimator(QuestionSquareListAdapter adapter) {
        return adapter.upperAnimator;
    }

    public static ObjectAnimator getLowerAnimator(QuestionSquareListAdapter adapter) {
        return adapter.lowerAnimator;
    }

    public static ObjectAnimator getSlideInAnimator(QuestionSquareListAdapter adapter) {
        return adapter.slideInAnimator;
    }

    public static ObjectAnimator getSlideOutAnimator(QuestionSquareListAdapter adapter) {
        return adapter.slideOutAnimator;
    }
}
