/*
 * On click, reloads the remaining homework correction count through SubmitPostHelper.
 */
package unnamed;

import android.view.View;

class CommitClickListener implements View.OnClickListener {
    final SubmitPostHelper helper;

    CommitClickListener(SubmitPostHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.loadHomeworkRemain();
    }
}
