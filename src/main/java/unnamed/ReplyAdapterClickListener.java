/*
 * Click handler that has ReplyViewAdapter show content for the adapter it was built with, through
 * the static showContentOf helper.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.ReplyViewAdapter;

public class ReplyAdapterClickListener implements View.OnClickListener {

    private final ReplyViewAdapter adapter;

    public ReplyAdapterClickListener(ReplyViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ReplyViewAdapter.showContentOf(adapter);
    }

}
