/*
 * Opens the chat screen for a reply's author on its post when a discussion row is tapped;
 * DiscussionItemViewHolderSetter.bind attaches this listener only to normal posts.
 */
package unnamed;

import static unnamed.DiscussionItemViewHolderSetter.REQUEST_CHAT;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChatActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

final class ChatOpenClickListener2 implements View.OnClickListener {
    final User user;
    final Post post;
    final BackActionBarActivity activity;

    ChatOpenClickListener2(User user, Post post, BackActionBarActivity activity) {
        this.user = user;
        this.post = post;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("USER", user);
        bundle.putParcelable("POST", post);
        // Started for a result with request code REQUEST_CHAT (202), so the host activity gets the
        // chat's outcome under that code; the receiver must read the same "USER" and "POST" keys.
        activity.startActivityForResult(new Intent(activity, ChatActivity.class).putExtras(bundle), REQUEST_CHAT);
    }
}
