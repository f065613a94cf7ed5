/*
 * Applies a pick from the DropdownPopup sort grid: stores the position as the filter's sort index,
 * shows the resulting sort string in the anchor text and refreshes the list adapter.
 */
package unnamed;

import android.widget.BaseAdapter;
import android.widget.TextView;

class DropdownPickListener implements PositionCallback {
    final DropdownPopup owner;
    final TextView view;
    final BaseAdapter adapter;

    DropdownPickListener(DropdownPopup owner, TextView view, BaseAdapter adapter) {
        this.owner = owner;
        this.view = view;
        this.adapter = adapter;
    }

    @Override
    public void onPositionChanged(int position) {
        this.owner.selection.setSortIndex(position);
        this.view.setText(this.owner.selection.getSortStr());
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        // Dismissing triggers DropdownDismissListener, which restores the anchor's style and calls
        // onCancel.
        this.owner.popup.dismiss();
    }
}
