/*
 * Opens the question history screen from the home fragment with a plain Intent that has no extras,
 * starting it through the fragment so the launch goes out from the fragment instead of its
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;

public class HistoryClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    public HistoryClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), QuestionHistoryActivity.class);
        fragment.startActivity(intent);
    }
}
