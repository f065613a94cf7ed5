/*
 * Click handler for the filter header's subtitle that forwards to the owner's second-item
 * callback; the owner's listener must be non-null.
 */
package unnamed;

import android.view.View;

class SecondHeaderClickListener implements View.OnClickListener {

    final TeachersListAdapter owner;

    SecondHeaderClickListener(TeachersListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onSecondItemClick();
    }

}
