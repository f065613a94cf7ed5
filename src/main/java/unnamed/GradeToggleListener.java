/*
 * Keeps the level list of LevelPopupController in step with the grade grid. When the grade
 * selection moves onto position 1, the level adapter shows levelItems; when it moves off position
 * 1, it shows schoolItems. A move that stays on one side leaves the list alone.
 */
package unnamed;

class GradeToggleListener implements PositionCallback {
    final LevelPopupController owner;

    GradeToggleListener(LevelPopupController owner) {
        this.owner = owner;
    }

    @Override
    public void onPositionChanged(int position) {
        // gradeAdapter.selectedPosition must still hold the previous choice here, since it is
        // overwritten only at the end.
        if (this.owner.gradeAdapter.selectedPosition == 1 || position != 1) {
            if (this.owner.gradeAdapter.selectedPosition == 1 && position != 1) {
                this.owner.levelAdapter.items.clear();
                this.owner.levelAdapter.items.addAll(TeacherFilter.schoolItems);
                if (this.owner.levelAdapter.selectedPosition == TeacherFilter.levelItems.size() - 1) {
                    this.owner.levelAdapter.selectedPosition = TeacherFilter.schoolItems.size() - 1;
                }
                this.owner.levelAdapter.notifyDataSetChanged();
            }
        } else {
            this.owner.levelAdapter.items.clear();
            this.owner.levelAdapter.items.addAll(TeacherFilter.levelItems);
            // A selection on the last item moves to the last item of the new list; with 3 school
            // items, position 2 becomes levelItems.size() - 1.
            if (this.owner.levelAdapter.selectedPosition == TeacherFilter.schoolItems.size() - 1) {
                this.owner.levelAdapter.selectedPosition = TeacherFilter.levelItems.size() - 1;
            } else if (this.owner.levelAdapter.selectedPosition >= TeacherFilter.levelItems.size() - 1) {
                this.owner.levelAdapter.selectedPosition = 0;
            }
            this.owner.levelAdapter.notifyDataSetChanged();
        }
        this.owner.gradeAdapter.selectedPosition = position;
    }
}
