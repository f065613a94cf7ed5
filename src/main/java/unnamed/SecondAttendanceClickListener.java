/*
 * Click handler for the grid row's bottom button; like the subtitle text, it opens the teachers
 * sub-screen with index 2.
 */
package unnamed;

import android.view.View;

class SecondAttendanceClickListener implements View.OnClickListener {

    final TeachersListAdapter owner;

    SecondAttendanceClickListener(TeachersListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.startSubActivity(2);
    }

}
