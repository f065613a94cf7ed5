/*
 * Base list adapter for message rows; subclasses build each row in getView. It keeps a reference
 * to the caller's message list and the host activity, not a copy, and optionally the pager
 * fragment. Its helpers mark a message read, dismiss any progress dialog, open the friends,
 * question-board or chat screen, then ask the pager fragment to refresh its unread counts.
 * updateStatusIcon colours a row's status text and picks its attachment icon from the item's read
 * state and comment flags.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.ChatActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ViewFriendsActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.fragment.MessagePagerFragment;

import java.util.ArrayList;

public abstract class MessageListAdapter extends BaseAdapter {
    protected Activity activity;
    /**
     * Shared with the caller, so changes to the list show up in getCount and updateStatusIcon
     * without copying.
     */
    protected ArrayList<MessageItem2> items;
    protected MessagePagerFragment messageFragment;

    /**
     * Without a pager fragment, refreshFragment does nothing, so unread counts are not refreshed
     * after a row is opened.
     */
    public MessageListAdapter(ArrayList<MessageItem2> msgs, Activity act ) {
        this.items = msgs;
        this.activity = act;
    }

    public MessageListAdapter(ArrayList<MessageItem2> msgs, Activity act, MessagePagerFragment fragment) {
        this.items = msgs;
        this.activity = act;
        this.messageFragment = fragment;
    }

    /**
     * Safe to call with no fragment set; only the three-argument constructor sets messageFragment.
     */
    public void refreshFragment() {
        if (messageFragment != null) {
            messageFragment.refreshUnreadCounts();
        }
    }

    /**
     * The message is marked read before the screen opens, so the count refresh that follows runs
     * after the item is marked.
     */
    protected void openFriendsPage(MessageItem2 msg) {
        msg.markRead();
        Intent i = new Intent(activity, ViewFriendsActivity.class).putExtra("IS_FROM_NOTIFICATION", true);
        activity.startActivity(i);
        refreshFragment();
    }

    /**
     * The dialog may be null or already closed. It is dismissed only while showing, so a dialog
     * closed elsewhere is not dismissed twice.
     */
    protected void openQuestionBoard(Post post, MessageItem2 msg, ProgressDialog dialog) {
        msg.markRead();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Intent intent = new Intent(activity, QuestionDiscusBoardActivity.class);
        intent.putExtra("POST", post);
        activity.startActivity(intent);
        refreshFragment();
    }

    /**
     * Marks the message read through markReadSync, passing whether PostFilter counts the post as
     * normal. It then opens the chat with the post, the user and ENABLE_ORIGIN_QUESTION set to
     * true.
     */
    protected void openChat(Post post, User user, MessageItem2 msg, ProgressDialog dialog) {
        msg.markReadSync(PostFilter.isNormalPost(post));
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        Bundle extras = new Bundle();
        extras.putParcelable("POST", post);
        extras.putParcelable("USER", user);
        extras.putBoolean("ENABLE_ORIGIN_QUESTION", true);
        Intent intent = new Intent(activity, ChatActivity.class).putExtras(extras);
        activity.startActivity(intent);
        refreshFragment();
    }

    /**
     * Read rows use the have-read text colour and the plain icons; unread rows use the not-read
     * colour and the _item_red icons. For MyQuestionMessage and MyReplyMessage, both flags equal
     * to 1 give the image-and-sound icon, then image only, then audio only. With neither flag the
     * icon is hidden. Only the value 1 counts as set, so a flag of 2 is treated as absent. Other
     * item types leave the icon unchanged, and a null view skips its part.
     */
    protected void updateStatusIcon(boolean isRead, TextView status, ImageView icon, int position) {
        if (isRead) {
            if (status != null) {
                status.setTextColor(activity.getResources().getColor(R.color.message_have_read));
            }

            // position must index into items whenever the list is non-empty; a null or empty list
            // skips the icon entirely.
            if (icon != null && items != null && !items.isEmpty()) {
                MessageItem2 item = items.get(position);
                if (item instanceof MyQuestionMessage) {
                    MyQuestionMessage q = (MyQuestionMessage) item;
                    icon.setVisibility(View.VISIBLE);
                    if (q.getCommentHasImage() == 1 && q.getCommentHasAudio() == 1) {
                        icon.setImageResource(R.drawable.ic_comment_has_image_and_sound);
                    } else if (q.getCommentHasImage() == 1) {
                        icon.setImageResource(R.drawable.ic_comment_has_image);
                    } else if (q.getCommentHasAudio() == 1) {
                        icon.setImageResource(R.drawable.ic_comment_has_sound);
                    } else {
                        icon.setVisibility(View.GONE);
                    }
                }
                else if (item instanceof MyReplyMessage) {
                    MyReplyMessage reply = (MyReplyMessage) item;
                    icon.setVisibility(View.VISIBLE);
                    if (reply.getCommentHasImage() == 1 && reply.getCommentHasAudio() == 1) {
                        icon.setImageResource(R.drawable.ic_comment_has_image_and_sound);
                    } else if (reply.getCommentHasImage() == 1) {
                        icon.setImageResource(R.drawable.ic_comment_has_image);
                    } else if (reply.getCommentHasAudio() == 1) {
                        icon.setImageResource(R.drawable.ic_comment_has_sound);
                    } else {
                        icon.setVisibility(View.GONE);
                    }
                }
            }

        } else {
            // Same icon choice as the read branch, but using the red variants so unread rows stand
            // out.
            if (status != null) {
                status.setTextColor(activity.getResources().getColor(R.color.message_not_read));
            }

            if (icon != null && items != null && !items.isEmpty()) {
                MessageItem2 item = items.get(position);
                if (item instanceof MyQuestionMessage) {
                    MyQuestionMessage q = (MyQuestionMessage) item;
                    icon.setVisibility(View.VISIBLE);
                    if (q.getCommentHasImage() == 1 && q.getCommentHasAudio() == 1) {
                        icon.setImageResource(R.drawable.ic_comment_has_image_and_sound_item_red);
                    } else if (q.getCommentHasImage() == 1) {
                        icon.setImageResource(R.drawable.ic_comment_has_image_item_red);
                    } else if (q.getCommentHasAudio() == 1) {
                        icon.setImageResource(R.drawable.ic_comment_has_sound_item_red);
                    } else {
                        icon.setVisibility(View.GONE);
                    }
                }
                else if (item instanceof MyReplyMessage) {
                    MyReplyMessage reply = (MyReplyMessage) item;
                    icon.setVisibility(View.VISIBLE);
                    if (reply.getCommentHasImage() == 1 && reply.getCommentHasAudio() == 1) {
                        icon.setImageResource(R.drawable.ic_comment_has_image_and_sound_item_red);
                    } else if (reply.getCommentHasImage() == 1) {
                        icon.setImageResource(R.drawable.ic_comment_has_image_item_red);
                    } else if (reply.getCommentHasAudio() == 1) {
                        icon.setImageResource(R.drawable.ic_comment_has_sound_item_red);
                    } else {
                        icon.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Subclasses build or recycle the row here and can call updateStatusIcon with the row's
     * position.
     */
    @Override
    public abstract View getView(int position, View itemView, ViewGroup parent);

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the adapter shows no rows.
        return (items == null) ? 0 : items.size();
    }
}
