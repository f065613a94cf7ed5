/*
 * Click handler for the grid row's title text; it opens the teachers sub-screen with index 1.
 */
package unnamed;

import android.view.View;

class FirstTrainingClickListener implements View.OnClickListener {

    final TeachersListAdapter owner;

    FirstTrainingClickListener(TeachersListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.startSubActivity(1);
    }

}
