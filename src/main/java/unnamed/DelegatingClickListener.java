/*
 * Wraps another click listener and forwards each click, with its view, straight to it.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;

public class DelegatingClickListener implements View.OnClickListener {
    final QuestionSquareListAdapter adapter;
    final View.OnClickListener delegate;

    public DelegatingClickListener(QuestionSquareListAdapter adapter, View.OnClickListener listener) {
        this.adapter = adapter;
        this.delegate = listener;
    }

    @Override
    public void onClick(View v) {
        // A null delegate given to the constructor only fails here, with a NullPointerException on
        // the first click.
        this.delegate.onClick(v);
    }
}
