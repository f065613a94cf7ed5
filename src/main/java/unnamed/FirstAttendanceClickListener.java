/*
 * Click handler for the grid row's subtitle text; it opens the teachers sub-screen with index 2.
 */
package unnamed;

import android.view.View;

class FirstAttendanceClickListener implements View.OnClickListener {

    final TeachersListAdapter owner;

    FirstAttendanceClickListener(TeachersListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.startSubActivity(2);
    }

}
