/*
 * Renders the "my question" message list and opens the related post when a row is tapped. Each
 * bind reuses or inflates a row, fills it from a MyQuestionMessage and attaches a new
 * MyQuestionClickListener through the view holder. On a tap the listener asks MessageManager for
 * the post. If none is found, PostLoadThread fetches it in the background and sends the result to
 * PostLoadHandler. Both paths end in openChat for normal posts or openQuestionBoard otherwise.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.fragment.MessagePagerFragment;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class MessageMyQuestionAdapter extends MessageListAdapter {
    /**
     * What-codes sent from PostLoadThread to PostLoadHandler; each thread sends only to its own
     * listener's handler.
     */
    private static final int MSG_LOAD_OK = 26624;
    private static final int MSG_LOAD_FAILED = 26625;

    public MessageMyQuestionAdapter(ArrayList<MessageItem2> messages, Activity act) {
        super(messages, act);
    }

    public MessageMyQuestionAdapter(ArrayList<MessageItem2> messages, Activity act, MessagePagerFragment fragment) {
        super(messages, act, fragment);
    }

    /**
     * A null tag array hides the tag image. A recycled row could otherwise keep showing the
     * previous row's tag.
     */
    private void bindTags(MyQuestionViewHolder holder, MyQuestionMessage msg, int position) {
        if (msg == null)
            return;

        User.Tag[] tags = msg.getTags();
        if (null == tags) {
            holder.tagsView.setVisibility(View.GONE);
            return;
        }

        holder.tagsView.setVisibility(View.VISIBLE);
        TagImageHelper.showRightTag(tags, holder.tagsView, position);
    }

    /**
     * A null view means a new row is inflated and its children are looked up once and kept in the
     * tag. Otherwise the holder is read back from the tag, so every view below must be reset on
     * each bind.
     */
    public View bindItemView(int i, View view, ViewGroup viewGroup) {
        MyQuestionViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_message_my_question, null);
            holder = new MyQuestionViewHolder();
            holder.avatar = (CircleImageView) view.findViewById(2131625129);
            holder.titleView = (TextView) view.findViewById(2131625130);
            holder.timeView = (TextView) view.findViewById(2131625132);
            holder.contentView = (TextView) view.findViewById(2131625135);
            holder.statusIcon = (ImageView) view.findViewById(R.id.status_icon);
            holder.badgeIcon = (ImageView) view.findViewById(R.id.thumbnail_icon);
            holder.answerLayout = (LinearLayout) view.findViewById(2131625136);
            holder.tagsView = (ImageView) view.findViewById(2131625131);

            view.setTag(holder);
        } else {
            holder = (MyQuestionViewHolder) view.getTag();
        }

        MyQuestionMessage msg = (MyQuestionMessage) items.get(i);

        updateStatusIcon(msg.getType() == 1, holder.contentView, holder.statusIcon, i);

        AvatarLoader.load(holder.avatar, msg.getReplyUserPhotoUrl(), i);
        holder.titleView.setText(msg.getReplyUserName());
        holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
        // getTime is multiplied by 1000, so the stored time is treated as seconds and formatted as
        // milliseconds; 1,500,000,000 becomes 1,500,000,000,000.
        holder.timeView.setText(TimeFormatter.formatRelative(msg.getTime() * 1000));
        String content = msg.getCommentContent();
        if (null == content) {
            content = "";
        }

        holder.contentView.setText(content);
        AvatarLoader
                .load(holder.badgeIcon, msg.getThumbnailUrl(), R.drawable.ic_photo_placeholder, i);
        // This list never shows the answer area, so it is hidden on every bind, whatever a
        // recycled row had.
        holder.answerLayout.setVisibility(View.GONE);

        // 设置内容监听
        holder.setListener(new MyQuestionClickListener(msg.getPostId(), msg));

        // Tagged rows reserve 241 dp and untagged rows 197 dp, 44 dp more for the tag image. The
        // title's max width is screen width minus that reserve. For example, if 241 dp converts to
        // 723 px on a 1080 px screen, the title gets 357 px.
        int offsetPx;
        if (null != msg.getTags()) {
            offsetPx = 241;
        } else {
            offsetPx = 197;
        }
        // 设置title的长度，显示不全显示省略号
        int maxWidth = DisplayUtils.getScreenWidth(activity)
                - DisplayUtils.dpToPx(offsetPx, activity);
        holder.titleView.setMaxWidth(maxWidth);

        bindTags(holder, msg, i);

        return view;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return bindItemView(i, view, viewGroup);
    }

    /**
     * Per-row tap handler, built fresh on each bind. It owns the loading dialog, the Handler that
     * receives PostLoadThread's result and the post field that the thread fills. onMessagesChanged
     * carries the row's tap action.
     */
    class MyQuestionClickListener implements MessageManager.MessageChangeListener {
        MyQuestionMessage item;

        long postId;

        ProgressDialog progressDialog;

        /**
         * Created while the listener is built in getView, so the no-argument Handler binds to that
         * thread's Looper, and load results are handled back on it.
         */
        Handler handler = new PostLoadHandler(this);

        Post post;

        public MyQuestionClickListener(long postId, MyQuestionMessage item) {
            super();
            this.item = item;
            this.postId = postId;

            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("加载中..");
            // Touching outside cannot dismiss the dialog; it stays until the cache path or
            // PostLoadHandler dismisses it.
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        public void onMessagesChanged() {
            Logger.debug("MessageMyQuestion", "click, postId:" + postId);

            AnalyticsUtils.trackEvent("message_clicked_" + item.getId(), null);
            if (LoginChecker.checkNetworkOrToast()) {

                progressDialog.show();
                // A post found here skips the network. A null result hands the load to
                // PostLoadThread and leaves the dialog showing until the handler answers.
                post = MessageManager.getInstance().getPostById(postId);
                if (post == null) {
                    new PostLoadThread(this).start();
                } else {
                    progressDialog.dismiss();
                    User user = post.getUser();
                    // Before the post is opened, its author's icon URL and certification are
                    // overwritten with the current user's values.
                    user.iconURL = UserInfo.getInstance().iconURL;
                    user.setUserCertify(UserInfo.getInstance().getUserCertify());
                    if (PostFilter.isNormalPost(post)) {
                        User toUser = new User(item.getReplyUserId(), item.getReplyUserName(),
                                item.getReplyUserPhotoUrl(), 0, 0, true);
                        openChat(post, toUser, item, progressDialog);
                    } else {
                        openQuestionBoard(post, item, progressDialog);
                    }
                }
            }

        }

    }

    class MyQuestionViewHolder extends MessageManager.ChangeListenerHolder {
        public CircleImageView avatar;

        public TextView titleView;

        public TextView timeView;

        public TextView contentView;

        public ImageView statusIcon;

        public ImageView badgeIcon;

        public LinearLayout answerLayout;

        public ImageView tagsView;
    }

    class PostLoadHandler extends Handler {
        private final MyQuestionClickListener owner;

        PostLoadHandler(MyQuestionClickListener owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_LOAD_OK:
                owner.progressDialog.dismiss();

                Post post = (Post) msg.obj;
                if (PostFilter.isNormalPost(post)) {
                    User toUser = new User(owner.item.getReplyUserId(), owner.item.getReplyUserName(),
                            owner.item.getReplyUserPhotoUrl(), 0, 0, true);

                    openChat(post, toUser, owner.item, owner.progressDialog);
                } else {
                    openQuestionBoard(post, owner.item, owner.progressDialog);
                }
                // owner.post is the same object as msg.obj, set by PostLoadThread before sending.
                // When its author is the signed-in user, the post is saved through an
                // ExerciseRecordDao opened for that user id and closed right after. A post found
                // by getPostById on tap is not saved this way.
                if (null != owner.post.getUser()
                        && owner.post.getUser().getUserId() == UserInfo.getInstance().getUserId()) {
                    Context application = LeshangxueApplication.getInstance();
                    ExerciseRecordDao exerciesDao = ExerciseRecordDao.open(application, application
                            .getResources().getString(R.string.dao_exercise_name),
                            UserInfo.getInstance().getUserId());
                    QuestionManager.getInstance().savePost(post, exerciesDao);
                    exerciesDao.close();
                }

                break;

            // Reached on a nonzero status or on any exception in PostLoadThread; shows a generic
            // error toast and dismisses the dialog.
            case MSG_LOAD_FAILED:
                Toast.makeText(LeshangxueApplication.getInstance(), "系统错误", Toast.LENGTH_LONG)
                        .show();
                owner.progressDialog.dismiss();
                break;
            }
        }
    }

    /**
     * Loads the post off the calling thread. The response must be a JSON array whose element 0 is
     * a status string that decodes to 0 on success, and whose element 1 is the post JSON. The post
     * is stored on owner before MSG_LOAD_OK is sent.
     */
    class PostLoadThread extends Thread {
        private final MyQuestionClickListener owner;

        PostLoadThread(MyQuestionClickListener owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            try {
                String postString = ConnectionManager.getInstance().getPost(owner.postId);
                Logger.debug("getpost", postString + "");
                JSONArray jsonArray = new JSONArray(postString);
                if (StatusDecoder.getStatus(jsonArray.getString(0)) == 0) {
                    owner.post = new Post(new JSONObject(jsonArray.getString(1)));
                    Message msg = new Message();
                    msg.what = MSG_LOAD_OK;
                    msg.obj = owner.post;
                    owner.handler.sendMessage(msg);
                } else {
                    owner.handler.sendEmptyMessage(MSG_LOAD_FAILED);
                }
            } catch (Exception e) {
                Logger.verbose("MessageAdapterMyQuestion", "error," + e);
                owner.handler.sendEmptyMessage(MSG_LOAD_FAILED);
            }

        }
    }

    /**
     * No-op listener for the hint row, so its holder has a listener but a tap does nothing.
     */
    class EmptyClickListener implements MessageManager.MessageChangeListener {

        @Override
        public void onMessagesChanged() {

        }

    }

    /**
     * Inflates the prompt row only when no view is supplied; a passed-in view is returned
     * unchanged. The yellow span runs from index 7 to 12, the last five characters of the
     * twelve-character hint.
     */
    public View createHintView(View view) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_my_question_prompt, null);

            TextView hintView = (TextView) view.findViewById(R.id.txtHintColor);
            SpannableString spannableString = new SpannableString("采纳满意答案，奖励1学币");
            spannableString.setSpan(new ForegroundColorSpan(Color.YELLOW), 7, 12,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hintView.setText(spannableString);

            MyQuestionViewHolder holder = new MyQuestionViewHolder();
            holder.setListener(new EmptyClickListener());
            view.setTag(holder);
        }
        return view;
    }
}
