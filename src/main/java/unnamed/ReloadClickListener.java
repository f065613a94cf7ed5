package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.RefreshableBaseActivity;

public class ReloadClickListener implements View.OnClickListener {
    final RefreshableBaseActivity activity;

    public ReloadClickListener(RefreshableBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same action as the retry listener: the list loads again.
        activity.loadData();
    }
}
