/*
 * A click handler whose onClick does nothing, so clicks on the view it is set on have no effect.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

public class NoOpClickListener implements View.OnClickListener {
    final QuestionDetailListAdapter adapter;

    public NoOpClickListener(QuestionDetailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
