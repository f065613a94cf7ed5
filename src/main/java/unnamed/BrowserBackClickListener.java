/*
 * Click listener whose clicks open the share action of the held BaseBrowserActivity through its
 * static openShare helper.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

public class BrowserBackClickListener implements View.OnClickListener {
	final BaseBrowserActivity activity;

	public BrowserBackClickListener(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		BaseBrowserActivity.openShare(activity);
	}
}
