/*
 * Passes the fragment and the tapped view to MessagePagerFragment.showPopup. The clicked view
 * itself is the anchor, so the popup appears under whichever button this listener is set on.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.MessagePagerFragment;

/**
 * The "more" button of the message page opens its popup under the button.
 */
public class MoreButtonClickListener implements View.OnClickListener {
    final MessagePagerFragment fragment;

    public MoreButtonClickListener(MessagePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MessagePagerFragment.showPopup(fragment, v);
    }
}
