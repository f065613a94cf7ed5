/*
 * Click handler bound to one option row; it selects that row's position in the adapter, which
 * redraws and notifies the adapter's callback.
 */
package unnamed;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    final OptionAdapter adapter;
    final int position;

    OptionClickListener(OptionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.setSelected(position);
    }
}
