/*
 * Click handler bound to one grade row: a click makes that row the adapter's selection through
 * setSelectedPosition, which notifies the callback and redraws.
 */
package unnamed;

import android.view.View;

class GradeClickListener implements View.OnClickListener {
    final int position;
    final CourseGradeAdapter owner;

    GradeClickListener(CourseGradeAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.setSelectedPosition(position);
    }
}
