/*
 * Handles a tap on a row of QuestionDiscussAdapter. For a post that PostFilter.isNormalPost
 * accepts, it opens ChatActivity with the post and the tapped answer's user. For any other post,
 * it stores the row as the adapter's selected index and opens the reply input.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChatActivity;

class ChatOpenClickListener implements View.OnClickListener {
    final QuestionDiscussAdapter owner;
    final int position;

    ChatOpenClickListener(QuestionDiscussAdapter owner, int index) {
        this.owner = owner;
        this.position = index;
    }


    @Override
    public void onClick(View v) {
        if (PostFilter.isNormalPost(owner.post)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("POST", owner.post);
            // position is fixed when the listener is built, so it must still index owner.answers
            // when the tap arrives.
            Discussion discussioin = owner.answers.get(position);
            bundle.putParcelable("USER", discussioin.getUser());
            bundle.putBoolean("SHOW_KEYBOARD", true);
            owner.activity.startActivity(new Intent(owner.activity, ChatActivity.class).putExtras(bundle));
        } else {
            owner.selectedIndex = position;
            owner.openReplyInput();
        }
    }
}
