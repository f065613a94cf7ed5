/*
 * Row click handler bound to one position; it finds the checkbox inside the clicked view and hands
 * it to toggleSelected, which sets the box itself since the box was not clicked directly.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

class SeekHelpItemClickListener implements View.OnClickListener {

    private final SeekHelpAdapter adapter;
    private final int position;

    SeekHelpItemClickListener(SeekHelpAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 点击整行时切换勾选状态
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.seek_helper_checkbox);
        adapter.toggleSelected(checkBox, position);
    }
}
