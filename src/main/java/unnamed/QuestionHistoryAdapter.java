/*
 * Backs the question history list, where every item is a SearchResultItem whose status picks one
 * of three row layouts: resolved question, discussion post, or question still in progress. Each
 * layout follows the same path: on first use it inflates the views and caches them in a holder set
 * as the view's tag, then on every call it binds user info, image, status labels and the selection
 * check box for the position. Selection state lives in the checkedStates list passed in by the
 * activity, indexed by position. selectedCount and the count label are kept in step by
 * toggleSelection and clearSelection. Row listeners call back into the adapter to toggle
 * selection, dismiss red points, or refresh once an FcloverView loads.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.FcloverView;
import com.obtezo.zuoyeshenqi.afanti.view.VView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：问题历史列表的Adapter，按状态装载不同类型的item
 */
public class QuestionHistoryAdapter extends BaseAdapter {
    // TAG for logger
    private static final String TAG = QuestionHistoryAdapter.class.getName();

    // data members
    private TextView redPointView;
    /**
     * Rows in display order, never null after construction. Resolved rows are cast to Question and
     * post rows to Post, so items must also be of those types.
     */
    private List<Object> items;

    // activity
    QuestionHistoryActivity activity;

    /**
     * A single MainTabClickListener built in the constructor and shared by the name and avatar of
     * every row.
     */
    private View.OnClickListener itemClickListener;

    /**
     * While true, row taps toggle selection instead of opening details, check boxes are shown, and
     * the image and avatar are made unclickable on rebind.
     */
    boolean selectMode = false;
    /**
     * Request code passed to startActivityForResult when a row opens QuestionDetailActivity, so
     * the activity can match the returned result.
     */
    public static final int DETAIL_REQUEST_CODE = 10;

    /**
     * One flag per row, indexed like items and owned by the caller. Only the four-argument
     * constructor assigns it, and bindCheckBox and toggleSelection both read it.
     */
    private ArrayList<Boolean> checkedStates;
    private TextView selectedCountView;
    /**
     * Running count of selected rows. setSelectedCount can overwrite it, and toggleSelection
     * compares it with activity.getQuestionCount() to decide the select-all state.
     */
    private int selectedCount = 0;
    /**
     * Select-all box supplied by the activity, if any. A single toggle unchecks it, and it is
     * checked again when the count reaches the question count.
     */
    private CheckBox selectAllBox;

    /**
     * A null list becomes an empty one, so getCount returns 0. A non-null list is kept by
     * reference, so the caller's later edits appear after notifyDataSetChanged.
     */
    public QuestionHistoryAdapter(ArrayList<Object> items, QuestionHistoryActivity activity2) {
        if (items == null) {
            this.items = new ArrayList<Object>();
        } else {
            this.items = items;
        }
        this.activity = activity2;
        itemClickListener = new MainTabClickListener(this, activity);
    }

    /**
     * Adds the selection wiring. states needs one entry per row, and selectedCount is the label
     * that shows how many rows are chosen.
     */
    public QuestionHistoryAdapter(ArrayList<Object> items, ArrayList<Boolean> states,
                                  TextView selectedCount, QuestionHistoryActivity activity2) {
        this(items, activity2);
        this.checkedStates = states;
        this.selectedCountView = selectedCount;

    }


    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    /**
     * The position doubles as the id, so an id follows the slot, not the item, when rows are
     * inserted or removed.
     */
    public long getItemId(int i) {
        return i;
    }

    /**
     * Matches the three values 0 to 2 from getItemViewType, so ListView hands a recycled
     * convertView only to rows of the same layout.
     */
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Must agree with getView. Status 1 gives 0 (resolved); status 4 or more with askable type 2
     * gives 1 (post); anything else gives 2. For example, status 5 with askable type 1 falls to 2.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        SearchResultItem resultItem = (SearchResultItem) item;
        if (resultItem.getStatus().questionStatus == 1)
            return 0;
        else if (resultItem.getStatus().questionStatus >= 4 && resultItem.getAskableType() == 2)
            return 1;
        else
            return 2;
    }


    /**
     * Uses the same rules as getItemViewType, so a recycled convertView always carries the holder
     * class that the chosen builder casts its tag to.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View result;
        SearchResultItem tempItem = (SearchResultItem) items.get(position);
        if (tempItem.getStatus().questionStatus == 1)
            result = getResolvedView(position, convertView);
        else if ((tempItem.getStatus().questionStatus >= 4)&&(tempItem.getAskableType() == 2))   // discussion
            result= getPostView(position, convertView);
        else
            result = getQuestionView(position, convertView);
        return result;
    }

    /**
     * Inflates and looks up views only when no recycled view is given; otherwise it reuses the
     * holder stored in the tag. The item is read both as a SearchResultItem and as a Question.
     */
    private View getResolvedView(final int position, View convertView) {
        ResolvedViewHolder holder;
        if (convertView == null) {
            holder = new ResolvedViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.history_question_status_solved, null);
            holder.container = (LinearLayout) convertView.findViewById(2131625289);
            holder.avatar = (VView) convertView.findViewById(2131625290);
            holder.imageButton = (ImageButton) convertView.findViewById(R.id.solved_image_view);
            holder.statusIcon = (ImageView) convertView.findViewById(2131625295);
            holder.titleView = (TextView) convertView.findViewById(2131625291);
            holder.statusView = (TextView) convertView.findViewById(2131625292);
            holder.timeView = (TextView) convertView.findViewById(R.id.sr_question_time);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.history_status_text);
            // The name and avatar get the shared itemClickListener once, at inflation; the
            // container's listener is replaced on every bind below.
            holder.titleView.setOnClickListener(itemClickListener);
            holder.avatar.setOnClickListener(itemClickListener);
            holder.solvedIcon = (ImageView) convertView.findViewById(R.id.history_question_solved_icon);
            holder.fcloverView = (FcloverView) convertView.findViewById(R.id.fclover_view);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.resolved_selected_todel);
            convertView.setTag(holder);
        } else {
            holder = (ResolvedViewHolder) convertView.getTag();
        }

        SearchResultItem question = (SearchResultItem) items.get(position);

        Question realQuestion = (Question) items.get(position);

        CheckBox checkBox = holder.checkBox;

        // A new listener on each bind ties the container to this position and item, replacing
        // whatever a recycled row carried.
        QuestionClickListener clickListener = new QuestionClickListener(this, checkBox, position, question);
        holder.container.setOnClickListener(clickListener);

        // The avatar, certification and fclover level come from UserInfo.getInstance(), not from
        // the item.
        AvatarLoader.load(holder.avatar,UserInfo.getInstance().iconURL, UserInfo.getInstance().getCertify());
        bindUserName(holder.titleView, question);
        holder.fcloverView.loadFclover(UserInfo.getInstance().getFcloverLevel(), new QuestionFcloverListener(this));
        // The abstract goes in timeView and the display time in statusView. A null abstract clears
        // any text left by a recycled row.
        if (realQuestion.getAbstract() != null) {
            holder.timeView.setText(realQuestion.getAbstract());
        } else {
            holder.timeView.setText("");
        }

        holder.statusView.setText(question.getDisplayTime());

        String imageUrl = realQuestion.getQuestionText();
        // Analytics key: the string resource, then "q_" and the question id; for example, id 123
        // yields the resource text followed by q_123.
        String eventName = activity.getResources().getString(
                R.string.umeng_analytics_super_property_key_question_id)
                + "q_" + realQuestion.getSearchResultQuestionId();

        // Height is capped at 60% of the screen width, for example 648 px on a screen 1080 px
        // wide.
        holder.imageButton.setMaxHeight((int) (0.6 * ObtezoUtils.getScreenWidth()));

        // A non-null question text is treated as a local file path. Otherwise displayImage6 draws
        // from the question, and since the text is null, a tap opens the photo URL.
        if (imageUrl != null) {
            bindImage(holder.imageButton, imageUrl, position, eventName);
        } else {
            //Load image in PhotoUrl
            BitmapUtil.displayImage6(holder.imageButton, R.drawable.ic_bg, realQuestion, null, true);

            bindImageWithUrl(holder.imageButton, realQuestion.getQuestionText(), realQuestion.getPhotoUrl(), eventName);
        }

        bindStatusText(holder.subtitleView, question, 4);

        bindSolvedIcon(holder.statusIcon, question, position);

        bindCheckBox(checkBox, position);

        // In select mode the avatar and image stop handling taps, so they no longer open their own
        // screens while rows are being chosen.
        if (selectMode) {
            holder.avatar.setClickable(false);
            holder.imageButton.setClickable(false);
        }

        // UNSPECIFIED specs measure the subtitle and check box at their natural size now, before
        // layout, so the title width can be computed during this bind.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.subtitleView.measure(w ,h);

        holder.checkBox.measure(w, h);

        // The title width is the screen width minus 83 dp, the subtitle width, and in select mode
        // the check box plus 5 dp. For example, on a 1080 px screen where 83 dp is 166 px, with a
        // 200 px subtitle outside select mode: 1080 - 166 - 200 = 714 px.
        int checkBoxWidth = selectMode ? (holder.checkBox.getMeasuredWidth() + DisplayUtils.dpToPx(5, activity))
                : 0;
        int maxWidth = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPx(72 + 11, activity)
                - holder.subtitleView.getMeasuredWidth() - checkBoxWidth;

        holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
        holder.titleView.setMaxWidth(maxWidth);
        return convertView;
    }

    /**
     * Holds a resolved row's child views in the view's tag, so rebinding skips findViewById.
     */
    static class ResolvedViewHolder {
        LinearLayout container;
        VView avatar;
        ImageView statusIcon;
        TextView subtitleView;
        CheckBox checkBox;
        TextView titleView;
        TextView statusView;
        TextView timeView;
        FcloverView fcloverView;
        ImageView solvedIcon;
        ImageButton imageButton;
    }

    @SuppressLint("NewApi")
    private void bindImage(ImageButton button, String path, int itemPosition, String eventName) {
        BitmapUtil.displayImage4(button, R.drawable.ic_bg, "file://" + path, true, false);

        button.setOnClickListener(new QuestionImageClickListener2(this, eventName, path));
    }

    /**
     * Argument order matters: question becomes the preview's imageUrl and path its photoUrl, so a
     * non-null question is used first.
     */
    private void bindImageWithUrl(ImageButton button, String question, String path, String eventName) {
        button.setOnClickListener(new ImagePreviewClickListener(this, eventName, question, path));
    }

    /**
     * Shows the box only in select mode, then restores its checked state from checkedStates. A
     * position outside that list is only logged, and a recycled box keeps its old state and
     * listeners.
     */
    private void bindCheckBox(CheckBox checkBox, int position) {

        if (selectMode) {
            checkBox.setVisibility(CheckBox.VISIBLE);
        } else {
            checkBox.setVisibility(CheckBox.GONE);
        }

        if (position >= 0 && position < checkedStates.size()) {
            checkBox.setChecked(checkedStates.get(position));

            // setChecked runs before the listeners are replaced. Taps then go through
            // CheckBoxClickListener to toggleSelection, which keeps the count and select-all box
            // in step.
            checkBox.setOnCheckedChangeListener(new EmptyCheckedChangeListener(this));
            checkBox.setOnClickListener(new CheckBoxClickListener(this, position));
        } else {
            Logger.verbose(TAG, "Index out of bounds");
        }

    }

    /**
     * Solve status 1 shows the icon. Any other value hides it with INVISIBLE, so it keeps its
     * space in the layout.
     */
    private void bindSolvedIcon(ImageView iconView, SearchResultItem question, int position) {

            if (question.getStatus().getSolveStatus() == 1) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.INVISIBLE);
            }
    }

    /**
     * questionType goes straight to PostLabelBinder.bindQuestionLabel; both callers here pass 4.
     */
    private void bindStatusText(TextView statusView, SearchResultItem question, int questionType) {
        PostLabelBinder.bindQuestionLabel(statusView, question, questionType);
    }

    /**
     * Tries the UserInfo name first, then the item's user name, then a fixed label for anonymous
     * logins. If none applies, a recycled row keeps its previous text.
     */
    private void bindUserName(TextView titleView, SearchResultItem question) {
        if (UserInfo.getInstance().getUserName() != null) {
            titleView.setText(UserInfo.getInstance().getUserName());
        } else if (question.getUser().getUserName() != null) {
            titleView.setText(question.getUser().getUserName());
        } else if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ANONYMOUS_USER_S) {
            titleView.setText("用户");
        }
    }

    /**
     * Builds a post row. An item that is not a Post is logged and handed to getResolvedView
     * instead.
     */
    private View getPostView(final int position, View convertView) {
        Post post;
        try {
            post = (Post) items.get(position);
        } catch (ClassCastException e) {
            Logger.verbose(TAG, "This should not happen! error: " + e.toString());
            return getResolvedView(position, convertView);
        }

        SearchResultItem question = (SearchResultItem) items.get(position);

        PostViewHolder holder;

        if (convertView == null) {
            holder = new PostViewHolder();

            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.history_question_post_status, null);

            // The red status bar is hidden once at inflation, and nothing in this method shows it
            // again.
            convertView.findViewById(R.id.status_bar_red_view).setVisibility(View.GONE);

            holder.container = (LinearLayout) convertView.findViewById(2131625254);
            holder.avatar = (VView) convertView.findViewById(2131625256);
            holder.title = (TextView) convertView.findViewById(2131625258);
            holder.imageFlag = (ImageView) convertView.findViewById(R.id.sr_question_flag);
            holder.imageButton = (ImageButton) convertView.findViewById(2131625261);
            holder.timeView = (TextView) convertView.findViewById(R.id.history_post_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.history_post_content);
            holder.rewardsView = (TextView) convertView.findViewById(R.id.history_post_rewards);
            holder.repliesView = (TextView) convertView.findViewById(R.id.history_post_replies);
            holder.statusView = (TextView) convertView.findViewById(2131625271);
            holder.statusIcon = (ImageView) convertView.findViewById(2131625262);
            holder.fcloverView = (FcloverView) convertView.findViewById(R.id.fclover_view);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.resolved_selected_todel);
            holder.hiddenView = (TextView) convertView.findViewById(R.id.hidden_view);

            holder.title.setOnClickListener(itemClickListener);
            holder.avatar.setOnClickListener(itemClickListener);
            // LinkMovementMethod lets clickable spans in the content text receive taps.
            holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());

            convertView.setTag(holder);
        } else {
            holder = (PostViewHolder) convertView.getTag();
        }

        // Reset on every bind, so a recycled row never shows the hidden view.
        holder.hiddenView.setVisibility(View.GONE);

        CheckBox checkBox = holder.checkBox;
        // Any exception while binding is logged and the row is returned partly bound, instead of
        // failing the whole list.
        try {
            PostClickListener2 postClickListener = new PostClickListener2(this, checkBox, position, question, post);
            holder.container.setOnClickListener(postClickListener);

            AvatarLoader.load(holder.avatar, UserInfo.getInstance().iconURL, UserInfo.getInstance().getCertify());
            bindUserName(holder.title, question);
            holder.fcloverView.loadFclover(UserInfo.getInstance().getFcloverLevel(), new PostFcloverListener(this));
            holder.timeView.setText(question.getDisplayTime());

            // Image path: the post's client image name first, otherwise the question text of the
            // Question that QuestionManager links to the post; null when neither exists.
            String path = null;
            if (post.getClientImageName() != null) {
                path = post.getClientImageName();
            } else {
                //Question-based photo
                Question q = QuestionManager.getInstance().getQuestionForPost(post, activity);
                if (q != null)
                    path = q.getQuestionText();
            }

            String eventName = activity.getResources().getString(
                    R.string.umeng_analytics_super_property_key_question_id)
                    + "p_" + post.getPostId();
            ImageButton button = holder.imageButton;

            holder.imageButton.setMaxHeight((int) (0.6 * ObtezoUtils.getScreenWidth()));
            // Posted rather than run now, so the width cap is computed after the parent has been
            // laid out.
            button.post(new ImageWidthAdjuster(this, button));

            if (path != null) {
                bindImage(holder.imageButton, path, position, eventName);
            } else {
                //Load image in PhotoUrl
                BitmapUtil.displayImage6(holder.imageButton, R.drawable.ic_bg, null, post, true);

                // On this branch getClientImageName is null, so the preview falls back to the
                // post's photo URL.
                bindImageWithUrl(holder.imageButton, post.getClientImageName(), post.getPhotoUrl(), eventName);
            }
        bindStatusText(holder.statusView, question, 4);
            bindSolvedIcon(holder.statusIcon, question, position);

            // The content's spans come from SpannableReferredString. PostTouchListener wraps the
            // container's listener, so the content text is tied to the same row action.
            SpannableReferredString referredString = new SpannableReferredString(
                    post.getQuestionInformation(), post.getReferedFriends(), activity);
            holder.contentView.setText(referredString.getSpannable());
            holder.contentView.setOnTouchListener(new PostTouchListener(postClickListener));

            // Prepending an empty string turns the numbers into text, so setText does not take the
            // int as a resource id.
            holder.rewardsView.setText("" + post.getRewards());
            holder.repliesView.setText("" + post.getReplysCount());
            bindCheckBox(checkBox, position);
            if (selectMode) {
                holder.imageButton.setClickable(false);
                holder.avatar.setClickable(false);
            }


            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.statusView.measure(w ,h);

            holder.checkBox.measure(w, h);

            // Same width rule as the resolved row, but measured against statusView instead of the
            // subtitle.
            int checkBoxWidth = selectMode ? (holder.checkBox.getMeasuredWidth() + DisplayUtils.dpToPx(5, activity))
                                           : 0;
            int maxWidth = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPx(72 + 11, activity)
                    - holder.statusView.getMeasuredWidth() - checkBoxWidth;

            holder.title.setEllipsize(TextUtils.TruncateAt.END);
            holder.title.setMaxWidth(maxWidth);
        } catch (Exception e) {
            Logger.verbose(TAG, "getPostView, error: ");
        }
        return convertView;
    }

    /**
     * Holds a post row's child views in the view's tag, so rebinding skips findViewById.
     */
    static class PostViewHolder {
        LinearLayout container;
        VView avatar;
        TextView title;
        ImageView statusIcon;
        FcloverView fcloverView;
        TextView timeView;
        ImageView imageFlag;

        ImageButton imageButton;
        TextView contentView;
        TextView statusView;
        TextView rewardsView;
        TextView repliesView;
        CheckBox checkBox;
        TextView hiddenView;
    }

    /**
     * Marks the item's status INVISIBLE in memory, stores it through ExerciseRecordDao, closes the
     * DAO and refreshes the list. A Question is stored directly; a Post is saved together with its
     * linked question, which is also stored when found. Errors are only logged.
     */
    final void dismissRedPoint(int position) {
        // initialize database
        ExerciseRecordDao dao = ExerciseRecordDao.getInstance(activity, activity.getResources().getString(R.string.sqlite_database_name), UserInfo.getInstance().userID);
        try {
            if (items.get(position) instanceof Question) {
                Logger.verbose(TAG, "dismissing red point of question");
                Question item = (Question) items.get(position);
                item.getStatusInfo().setVisibility(View.INVISIBLE);
                // update item in database
                dao.addQuestion(item, 5);
            } else if (items.get(position) instanceof Post) {
                Post item = (Post) items.get(position);
                item.getPostStatus().setVisibility(View.INVISIBLE);
                Question q = QuestionManager.getInstance().getQuestionForPost(item, activity);
                if (q != null)
                    dao.addQuestion(q, 5);
                dao.savePost(item, q, 5);
            }
        } catch (Exception e) {
            Logger.verbose(TAG, "class casting exception? error: " + e.toString());
        }
        // Reached after both success and a caught error, so the DAO is closed and the list
        // refreshed either way.
        dao.close();
        notifyDataSetChanged();
    }

    /**
     * Builds a row for a question still in progress; the image is bound only when the item is a
     * Question.
     */
    private View getQuestionView(final int position, View convertView) {
        QuestionViewHolder holder;

        if (convertView == null) {
            holder = new QuestionViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.history_question_status_normal, null);

            holder.container = (LinearLayout) convertView.findViewById(2131625272);
            holder.avatar = (VView) convertView.findViewById(2131625273);
            holder.title = (TextView) convertView.findViewById(2131625274);
            holder.timeView = (TextView) convertView.findViewById(R.id.history_question_time);
            holder.imageButton = (ImageButton) convertView.findViewById(2131625276);
            holder.statusText = (TextView) convertView.findViewById(R.id.history_question_status_text);
            holder.optionsText = (TextView) convertView.findViewById(R.id.history_question_options_text);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.submission_progress_bar);
            holder.secondProgressBar = (ProgressBar) convertView.findViewById(R.id.second_submission_progress_bar);
            holder.iconView = (ImageView) convertView.findViewById(R.id.history_question_status_image_view);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.resolved_selected_todel);
            holder.icon = (ImageView) convertView.findViewById(R.id.history_question_result_icon);
            holder.fcloverView = (FcloverView) convertView.findViewById(R.id.fclover_view);

            holder.title.setOnClickListener(itemClickListener);
            holder.avatar.setOnClickListener(itemClickListener);
            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }

        // If the Question cast fails, question and path stay null and the error is logged; name,
        // status and check box still bind below.
        SearchResultItem item = (SearchResultItem) items.get(position);
        Question question = null;
        String path = null;
        try {
            question = (Question) items.get(position);

            path = question.getQuestionText();

        } catch (Exception e) {
            Logger.verbose(TAG, "getting status view , error: " + e.toString());
        }

        AvatarLoader.load(holder.avatar, UserInfo.getInstance().iconURL, UserInfo.getInstance().getCertify());

        if (question != null) {
            String eventName = activity.getResources().getString(
                    R.string.umeng_analytics_super_property_key_question_id)
                    + "q_" + question.getSearchResultQuestionId();
            if (path != null) {
                bindImage(holder.imageButton, path, position, eventName);
            } else {

                //Load image in PhotoUrl
                BitmapUtil.displayImage6(holder.imageButton, R.drawable.ic_bg, question, null, true);

                bindImageWithUrl(holder.imageButton, question.getQuestionText(), question.getPhotoUrl(), eventName);
            }
        }
        bindUserName(holder.title, item);
        holder.fcloverView.loadFclover(UserInfo.getInstance().getFcloverLevel(), new QuestionStatusFcloverListener(this));
        QuestionListItem status = item.getStatus();
        holder.statusText.setText(status.statusText);
        holder.timeView.setText(item.getDisplayTime());

        // Status -1 or 2 shows the options text and its icon; every other status hides both with
        // GONE.
        if (status.questionStatus == -1 ||
                status.questionStatus == 2)
        {
            holder.optionsText.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.optionsText.setText(item.getStatus().optionsText);
        } else {
            holder.iconView.setVisibility(View.GONE);
            holder.optionsText.setVisibility(View.GONE);
        }

        // Status -2 shows the second bar. The ImageSearchSubmitter found by question text supplies
        // the current progress and is handed this bar so it can keep updating it.
        if (status.questionStatus == -2) {
            holder.secondProgressBar.setVisibility(View.VISIBLE);
            ImageSearchSubmitter uploadTask = QuestionCache.getUploadTask(
                    ((Question) items.get(position)).getQuestionText());
            if (uploadTask != null) {
                holder.secondProgressBar.setProgress(uploadTask.getProgress());
                uploadTask.setProgressBar(holder.secondProgressBar);
            }
        } else {
            holder.secondProgressBar.setVisibility(View.INVISIBLE);
        }

        // Status 0 uses the first bar; -2 uses the second, and every other status shows neither.
        if (status.questionStatus == 0) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        CheckBox checkBox = holder.checkBox;
        // In-progress rows route container taps through StatusCheckBoxClickListener, rebuilt on
        // every bind for this position and item.
        StatusCheckBoxClickListener questionListener = new StatusCheckBoxClickListener(this, checkBox, position, item);
        holder.container.setOnClickListener(questionListener);

        bindCheckBox(checkBox, position);

        if (selectMode) {
            holder.imageButton.setClickable(false);
            holder.avatar.setClickable(false);
        }

        return convertView;
    }

    static class QuestionViewHolder {
        LinearLayout container;
        VView avatar;
        TextView title;
        TextView timeView;
        ImageButton imageButton;
        TextView statusText;
        TextView optionsText;
        ProgressBar progressBar;
        ProgressBar secondProgressBar;
        ImageView iconView;
        ImageView icon;
        CheckBox checkBox;
        FcloverView fcloverView;
    }

    /**
     * Resets the count, the label and every flag. Check boxes on screen change only when rows are
     * bound again.
     */
    public void clearSelection() {
        selectedCount = 0;
        selectedCountView.setText("已选" + selectedCount + "题");
        for (int i = 0; i < checkedStates.size(); i++) {
            checkedStates.set(i, false);
        }
    }


    public void setSelectedCount(int count) {
        selectedCount = count;
    }

    public void setSelectAllBox(CheckBox box) {
        selectAllBox = box;
    }

    /**
     * Rows read the flag only when bound, so the list must be refreshed for a change to show.
     */
    public void setSelectMode(boolean bool) {
        selectMode = bool;
    }

    /**
     * Flips the flag at position, moves the count by one, updates the label and syncs select-all.
     * For example, with 3 questions and 2 selected, checking a third gives a count of 3 and checks
     * select-all.
     */
    void toggleSelection(CheckBox checkBox, int position) {

        if (checkedStates.get(position)) {
            checkedStates.set(position, false);
            selectedCount--;
        } else {
            checkedStates.set(position, true);
            selectedCount++;
        }

        if (position >= 0 && position < checkedStates.size()) {
            selectedCountView.setText("已选" + selectedCount + "题");

            // Any single change clears select-all first; it is set again below only when the count
            // reaches the value from activity.getQuestionCount().
            if (selectAllBox != null && selectAllBox.isChecked()) {
                selectAllBox.setChecked(false);
                activity.dirty = false;
            }

            if (selectedCount == activity.getQuestionCount()) {
                selectAllBox.setChecked(true);
            }

            // The box is set from the stored flag instead of its own toggled state, so the view
            // and the list agree.
            checkBox.setChecked(checkedStates.get(position));
        } else {
            Logger.verbose(TAG, "Index out of bounds");
        }
    }

    /**
     * Detaches redPointView from StudyClockManager when one is held. The field is then nulled, so
     * a second call does nothing.
     */
    public void releaseResources() {
        if (redPointView != null) {
            StudyClockManager.getInstance(activity).removeTimeView(redPointView);
            redPointView = null;
        }
    }

}
