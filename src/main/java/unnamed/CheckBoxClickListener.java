/*
 * Forwards a tap on a row's check box to QuestionHistoryAdapter.toggleSelection, using the row
 * position bound at construction, so the flag, count and label change together.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
    final QuestionHistoryAdapter adapter;
    final int position;

    CheckBoxClickListener(QuestionHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleSelection((CheckBox) v, position);
    }
}
