/*
 * Commits the level panel of LevelPopupController. It copies each grid's selected position into
 * the TeacherFilter, grade and course only when those sections exist, then rebuilds and shows the
 * filter string, and fires onConfirm only when the filter reports a change.
 */
package unnamed;

import android.view.View;

class PopupConfirmClickListener implements View.OnClickListener {
    final LevelPopupController owner;

    PopupConfirmClickListener(LevelPopupController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.hasGrade) {
            this.owner.selection.setGradeIndex(this.owner.gradeAdapter.getSelectedPosition());
        }
        this.owner.selection.setSubjectIndex(this.owner.levelAdapter.getSelectedPosition());
        this.owner.selection.setTypeIndex(this.owner.typeAdapter.getSelectedPosition());
        if (this.owner.extraVisible) {
            this.owner.selection.setCourseIndex(this.owner.extraAdapter.getSelectedPosition());
        }
        this.owner.selection.buildFilterString();
        this.owner.levelText.setText(this.owner.selection.getFilterStr());
        if (this.owner.adapter != null) {
            this.owner.adapter.notifyDataSetChanged();
        }
        if (this.owner.selection.isChanged()) {
            this.owner.callback.onConfirm();
        }
        // Saving before dismiss matters: the dismiss listener restores the saved state, now the
        // confirmed one, and then also calls onCancel.
        this.owner.selection.saveState();
        this.owner.popup.dismiss();
    }
}
