/*
 * Track click handler that resets every discussion content view holder and stops all audio
 * playback at once.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.ReplyViewAdapter;

public class ReplyTrackClickListener implements View.OnClickListener {

    private final ReplyViewAdapter adapter;

    public ReplyTrackClickListener(ReplyViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        DiscussionContentViewHolderSetter.resetAll();
        AudioPlayController.stopAll();
    }

}
