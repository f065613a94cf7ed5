/*
 * Click handler for the grid row's top button; like the title text, it opens the teachers
 * sub-screen with index 1.
 */
package unnamed;

import android.view.View;

class SecondTrainingClickListener implements View.OnClickListener {

    final TeachersListAdapter owner;

    SecondTrainingClickListener(TeachersListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.startSubActivity(1);
    }

}
