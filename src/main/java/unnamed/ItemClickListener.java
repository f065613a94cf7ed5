/*
 * Click handler for one row of a SelectableStringAdapter. It reports the row's string to the
 * adapter's listener, marks that string as selected and refreshes so the highlight moves.
 */
package unnamed;

import android.view.View;

/**
 * Selects the clicked item and notifies the adapter's listener
 */
class ItemClickListener implements View.OnClickListener{
    final SelectableStringAdapter adapter;
    final int position;

    ItemClickListener(SelectableStringAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        // The listener must be set before any click, because it is dereferenced without a check.
        adapter.listener.onItemSelected(adapter.items.get(position));
        adapter.selected = adapter.items.get(position);
        adapter.notifyDataSetChanged();
    }
}
