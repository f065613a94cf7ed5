/*
 * Handles the invite-code submit button: it reads and stores the code, then checks it. The upload
 * task starts only when the code is valid and the network check passes.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.InviteFriendActivity;

public class InviteSubmitClickListener implements View.OnClickListener {

    final InviteFriendActivity inviteActivity;

    public InviteSubmitClickListener(InviteFriendActivity inviteFriendActivity) {
        inviteActivity = inviteFriendActivity;
    }

    @Override
    public void onClick(View v) {
        // The trimmed input is stored first, so the validation below reads the stored value. An
        // entry of only spaces becomes an empty string.
        InviteFriendActivity.setInviteCode(inviteActivity, InviteFriendActivity.getInviteCodeInput(inviteActivity).getText().toString().trim());

        if (InviteFriendActivity.validateInviteCode(inviteActivity, InviteFriendActivity.getInviteCode(inviteActivity))) {

            // When the network check returns false, nothing more happens in this handler.
            if (LoginChecker.checkNetworkOrToast()) {
                inviteActivity.new InviteCodeTask().execute(new String[0]);
            }
        } else {
            ToastUtil2.showShort("无效邀请码");
        }
    }
}
