/*
 * Click handler for the filter header's title that forwards to the owner's first-item callback;
 * the owner's listener must be non-null.
 */
package unnamed;

import android.view.View;

class FirstHeaderClickListener implements View.OnClickListener {

    final TeachersListAdapter owner;

    FirstHeaderClickListener(TeachersListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onFirstItemClick();
    }

}
