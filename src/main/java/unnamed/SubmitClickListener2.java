/*
 * Validates the edit-post form when submit is tapped and, if it passes, shows the helper's
 * progress dialog and calls its submit.
 */
package unnamed;

import android.view.View;

class SubmitClickListener2 implements View.OnClickListener {
    final ModifyPostHelper owner;

    SubmitClickListener2(ModifyPostHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled first to block repeat taps; it is re-enabled only when validation
        // fails, and stays disabled while the submit runs.
        v.setEnabled(false);
        int textLen = owner.supplementInput.getText().toString().trim().length();
        // The first check rejects the tap when there is no reward, no referred friend and no
        // non-blank text. The next rejects trimmed text longer than 100 characters.
        if (owner.rewardAmount <= 0 && (owner.referredFriends == null || owner.referredFriends.size() <= 0) && textLen <= 0) {
            ToastUtil2.showLong("还没有添加补充描述、悬赏或者@好友");
            v.setEnabled(true);
        } else if (textLen > 100) {
            ToastUtil2.showLong("问题过长，请删减再提交");
            v.setEnabled(true);
        } else {
            owner.progressDialog.show();
            owner.submit();
        }
    }
}
