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
        // Retry only registers the activity with the event bus; nothing else is done here.
        activity.registerEventBus();
    }
}
