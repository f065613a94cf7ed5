/*
 * Reloads the refreshable screen on each tap by calling loadData directly, without the isLoading
 * check the pull listener makes.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.RefreshableBaseActivity;

public class RetryClickListener implements View.OnClickListener {
    final RefreshableBaseActivity activity;

    public RetryClickListener(RefreshableBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadData();
    }
}
