/*
 * Click handler that closes the invite-friend screen by finishing the activity passed to its
 * constructor.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.InviteFriendActivity;

public class InviteCloseClickListener implements View.OnClickListener {

    final InviteFriendActivity inviteActivity;

    public InviteCloseClickListener(InviteFriendActivity inviteFriendActivity) {
        inviteActivity = inviteFriendActivity;
    }

    @Override
    public void onClick(View v) {
        inviteActivity.finish();
    }
}
