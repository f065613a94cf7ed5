/*
 * Submit button handler: it logs the click under the SubmitPostHelper tag and calls helper.submit.
 */
package unnamed;

import android.view.View;

class SubmitClickListener3 implements View.OnClickListener {
    final SubmitPostHelper helper;

    SubmitClickListener3(SubmitPostHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("SubmitPostHelper", "submit button clicked");
        helper.submit();
    }
}
