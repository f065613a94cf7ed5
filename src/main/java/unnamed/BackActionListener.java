/*
 * Submits the post through SubmitPostHelper when the back action bar callback fires.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;

class BackActionListener implements BackActionBarActivity.Callback {
    final SubmitPostHelper helper;

    BackActionListener(SubmitPostHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCallback() {
        helper.submit();
    }
}
