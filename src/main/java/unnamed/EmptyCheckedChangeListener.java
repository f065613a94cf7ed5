/*
 * Ignores checked-state changes. bindCheckBox attaches it to each row's check box, so selection is
 * driven only by the click listener.
 */
package unnamed;

import android.widget.CompoundButton;

class EmptyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final QuestionHistoryAdapter adapter;

    EmptyCheckedChangeListener(QuestionHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    // do nothing
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
