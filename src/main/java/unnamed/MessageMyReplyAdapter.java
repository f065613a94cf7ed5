/*
 * Renders the "my reply" message list and opens the related post on tap. getView fills each new or
 * recycled row from a MyReplyMessage. The layout switches on status 4 or 5 and on whether the
 * reply has a nonzero reply-comment id. The per-row MyReplyClickListener gets the post from
 * MessageManager.getPostByIdNoCache, or over the network through ReplyLoadThread and
 * ReplyLoadHandler. It then opens a chat through handlePostResult for normal posts, or the
 * question board otherwise.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class MessageMyReplyAdapter extends MessageListAdapter {
    private static final int MSG_LOAD_OK = 26624;
    private static final int MSG_LOAD_FAILED = 26625;

    public MessageMyReplyAdapter(ArrayList<MessageItem2> messages, Activity act) {
        super(messages, act);
    }

    public MessageMyReplyAdapter(ArrayList<MessageItem2> messages, Activity act, MessagePagerFragment fragment) {
        super(messages, act, fragment);
    }

    /**
     * A null tag array hides the tag image so a recycled row does not keep another row's tag.
     */
    private void bindTags(MyReplyViewHolder holder, MyReplyMessage msg, int position) {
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
     * Rows are recycled through the holder tag, so each branch must set every view it may show or
     * hide. Statuses other than 4 and 5 leave the status-dependent views as the recycled row had
     * them.
     */
    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        MyReplyViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_message_my_reply, null);
            holder = new MyReplyViewHolder();
            holder.avatar = (CircleImageView) view.findViewById(2131625142);
            holder.titleView = (TextView) view.findViewById(2131625143);
            holder.timeView = (TextView) view.findViewById(2131625145);
            holder.answerLayout = (LinearLayout) view.findViewById(2131625146);
            holder.answerView = (TextView) view.findViewById(2131625148);
            holder.markIcon = (ImageView) view.findViewById(R.id.img_icon_mark);
            holder.labelView = (TextView) view.findViewById(R.id.text_label);
            holder.flagView = (TextView) view.findViewById(R.id.textflag);
            holder.flagIcon = (ImageView) view.findViewById(R.id.imgFlagIcon);
            holder.tagsView = (ImageView) view.findViewById(2131625144);
            holder.contentLayout = (RelativeLayout) view.findViewById(R.id.layout_flag);
            holder.statusIcon = (ImageView) view.findViewById(R.id.thumbnail_icon);
            view.setTag(holder);
        } else {
            holder = (MyReplyViewHolder) view.getTag();
        }

        MyReplyMessage item = (MyReplyMessage) items.get(position);
        // Status 4 marks the answer text and the mark icon; status 5 marks only the label, with no
        // icon.
        if (item.getStatus() == 4) {
            updateStatusIcon(item.getType() == 1, holder.answerView,
                    holder.markIcon, position);
        } else if (item.getStatus() == 5) {
            updateStatusIcon(item.getType() == 1, holder.labelView, null,
                    position);
        }
        holder.titleView.setText(item.getReplyUserName());
        holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
        AvatarLoader.load(holder.avatar, item.getReplyUserPhotoUrl(), position);
        // Time is multiplied by 1000, treating the stored value as seconds.
        holder.timeView.setText(TimeFormatter.formatRelative(item.getTime() * 1000));

        // A zero reply-comment id shows the post thumbnail in statusIcon. Any other id hides it
        // and shows the user's own content instead, with the flag icon only when
        // getMyContentHasImage is nonzero.
        if (item.getReplyCommentId() == 0) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.VISIBLE);
            AvatarLoader.load(holder.statusIcon, item.getThumbnailUrl(),
                    R.drawable.ic_photo_placeholder, position);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.statusIcon.setVisibility(View.GONE);
            holder.flagView.setText(item.getMyContent());
            if (item.getMyContentHasImage() == 0) {
                holder.flagIcon.setVisibility(View.GONE);
            } else {
                holder.flagIcon.setVisibility(View.VISIBLE);
                Display display = activity.getWindowManager().getDefaultDisplay();
                TextSpanUtil.applyTextSpan(item.getMyContent(), holder.flagIcon, holder.flagView, display);
            }
        }

        // Status 4 shows the reply text in the answer area; status 5 shows the label and hides the
        // answer area.
        if (item.getStatus() == 4) {
            holder.labelView.setVisibility(View.GONE);
            holder.answerLayout.setVisibility(View.VISIBLE);
            holder.answerView.setText(item.getReplyContent());
        } else if (item.getStatus() == 5) {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.answerLayout.setVisibility(View.GONE);
        }

        // 设置内容监听
        holder.setListener(new MyReplyClickListener(item.getPostId(), item));

        bindTags(holder, item, position);

        // Same width reserve as the question list: 241 dp with tags, 197 dp without, subtracted
        // from the screen width.
        int offsetPx;
        if (null != item.getTags()) {
            offsetPx = 241;
        } else {
            offsetPx = 197;
        }
        // 设置title的长度，显示不全显示省略号
        int maxWidth = DisplayUtils.getScreenWidth(activity)
                - DisplayUtils.dpToPx(offsetPx, activity);
        holder.titleView.setMaxWidth(maxWidth);

        return view;
    }

    /**
     * Per-row tap handler holding the dialog, the result Handler and the loaded post. Its Handler
     * binds to the Looper of the thread running getView.
     */
    class MyReplyClickListener implements MessageManager.MessageChangeListener {
        MyReplyMessage item;

        long postId;

        ProgressDialog progressDialog;

        Handler handler = new ReplyLoadHandler(this);

        Post post;

        public MyReplyClickListener(long postId, MyReplyMessage item) {
            super();
            this.item = item;
            this.postId = postId;

            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("加载中..");
            // The dialog ignores outside touches and stays until one of the paths below dismisses
            // it.
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        public void onMessagesChanged() {
            Logger.debug("MyReply", "item click, postID:" + postId);
            AnalyticsUtils.trackEvent("message_clicked_" + item.getId(), null);
            // When the network check fails, nothing further happens, not even the dialog.
            if (LoginChecker.checkNetworkOrToast()) {
                progressDialog.show();

                // Unlike the question list, this uses getPostByIdNoCache, and no author fields are
                // changed before the post is opened.
                post = MessageManager.getInstance().getPostByIdNoCache(postId);
                if (post == null) {
                    new ReplyLoadThread(this).start();
                } else {
                    progressDialog.dismiss();
                    if (PostFilter.isNormalPost(post)) {
                        handlePostResult(post, item, progressDialog);
                    } else {
                        openQuestionBoard(post, item, progressDialog);
                    }
                }
            }
        }

        /**
         * Passes the UserInfo singleton as the user argument to openChat, where the question list
         * builds a User from the reply fields. The direct path and the loaded path both come
         * through here.
         */
        final void handlePostResult(Post post, MyReplyMessage item, ProgressDialog progressDialog) {
            openChat(post, UserInfo.getInstance(), item, progressDialog);
        }

    }

    class MyReplyViewHolder extends MessageManager.ChangeListenerHolder {
        CircleImageView avatar;

        TextView titleView;

        TextView timeView;

        TextView labelView;

        LinearLayout answerLayout;

        ImageView markIcon;

        RelativeLayout contentLayout;

        TextView answerView;

        ImageView flagIcon;

        TextView flagView;

        ImageView tagsView;

        ImageView statusIcon;
    }

    /**
     * Runs on the listener's Looper. Unlike the question list, it saves nothing locally after a
     * successful load.
     */
    class ReplyLoadHandler extends Handler {
        private final MyReplyClickListener owner;

        ReplyLoadHandler(MyReplyClickListener owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_LOAD_OK:
                owner.progressDialog.dismiss();

                Post post = (Post) msg.obj;
                if (PostFilter.isNormalPost(post)) {
                    owner.handlePostResult(post, owner.item, owner.progressDialog);
                } else {
                    openQuestionBoard(post, owner.item, owner.progressDialog);
                }
                break;
            // Covers a nonzero status and any exception raised in ReplyLoadThread.
            case MSG_LOAD_FAILED:
                Toast.makeText(LeshangxueApplication.getInstance(), "系统错误", Toast.LENGTH_LONG).show();
                owner.progressDialog.dismiss();
                break;

            }
        }
    }

    /**
     * Same protocol as the question list's loader. Element 0 of the JSON array is the status,
     * where 0 means success, and element 1 is the post, stored on owner before MSG_LOAD_OK is
     * sent.
     */
    class ReplyLoadThread extends Thread {
        private final MyReplyClickListener owner;

        ReplyLoadThread(MyReplyClickListener owner) {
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
                // Any network or parse exception becomes MSG_LOAD_FAILED, so the dialog is still
                // dismissed.
                owner.handler.sendEmptyMessage(MSG_LOAD_FAILED);
            }

        }
    }

}
