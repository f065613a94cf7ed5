/*
 * Forwards a click on an option card to the adapter's position callback, with the position
 * captured when the card was bound. It does nothing when no callback has been set.
 */
package unnamed;

import android.view.View;

class OptionClickListener2 implements View.OnClickListener {

    final OptionAdapter2 adapter;
    final int position;

    OptionClickListener2(OptionAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onPositionChanged(position);
        }
    }
}
