/*
 * Click handler that closes the adapter's host activity with RESULT_CANCELED, so whoever started
 * it for a result sees the edit as cancelled.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.AudioEditAdapter;

public class CancelClickListener implements View.OnClickListener{
    final AudioEditAdapter adapter;

    public CancelClickListener(AudioEditAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The result has to be set before finish(), because the activity hands back its result
        // when it finishes.
        AudioEditAdapter.getActivity(adapter).setResult(Activity.RESULT_CANCELED);
        AudioEditAdapter.getActivity(adapter).finish();
    }
}
