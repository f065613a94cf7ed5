/*
 * Opens the chat screen for the board's current post when clicked, handing it the post, the
 * current user and a flag set to true so the chat starts with the keyboard shown.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChatActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

public class QuestionDiscusBoardChatClickListener implements View.OnClickListener
{
    final QuestionDiscusBoardActivity activity;

    public QuestionDiscusBoardChatClickListener(final QuestionDiscusBoardActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final View v)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable("POST", QuestionDiscusBoardActivity.getPost(activity));
        bundle.putParcelable("USER", UserInfo.getInstance());
        bundle.putBoolean("SHOW_KEYBOARD", true);
        // Extras are read back by key, so renaming POST, USER or SHOW_KEYBOARD here means changing
        // the receiving side as well.
        activity.startActivity(new Intent(activity, ChatActivity.class).putExtras(bundle));
    }
}
