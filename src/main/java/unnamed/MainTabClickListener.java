/*
 * Attached to the name and avatar of every history row. When ObtezoUtils.checkAccountLogin returns
 * true for the activity, it opens MainActivity with a TARGET_TAB extra from
 * ActivityRouter.getTabTitle(14); otherwise the tap does nothing here.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

class MainTabClickListener implements View.OnClickListener {
    final QuestionHistoryAdapter adapter;
    final QuestionHistoryActivity activity;

    MainTabClickListener(QuestionHistoryAdapter adapter, QuestionHistoryActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        if (ObtezoUtils.checkAccountLogin(activity))
            activity.startActivity(new Intent(activity, MainActivity.class)
                    .putExtra("TARGET_TAB", ActivityRouter.getTabTitle(14)));
    }
}
