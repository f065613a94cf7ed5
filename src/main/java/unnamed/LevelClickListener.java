/*
 * Click handler for one level row. It only reports the row's position to the adapter's callback,
 * if one is set, and does not touch the isSelected flags, so the highlight moves only if something
 * then calls selectPojo.
 */
package unnamed;

import android.view.View;

class LevelClickListener implements View.OnClickListener {
    final int position;
    final TeacherLevelAdapter owner;

    LevelClickListener(TeacherLevelAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onPositionChanged(position);
        }
    }
}
