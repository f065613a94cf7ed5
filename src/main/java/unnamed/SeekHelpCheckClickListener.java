/*
 * Checkbox click handler bound to one row position; it casts the clicked view to CheckBox and lets
 * the adapter toggle that row within the three-selection limit.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

class SeekHelpCheckClickListener implements View.OnClickListener {

    private final SeekHelpAdapter adapter;
    private final int position;

    SeekHelpCheckClickListener(SeekHelpAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CheckBox box = (CheckBox) v;
        adapter.toggleSelected(box, position);
    }
}
