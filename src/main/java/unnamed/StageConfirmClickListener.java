/*
 * Commits the subject and type grids of StagePopupController into the filter. After
 * buildFilterString runs, it shows buildSubjectTypeFilter's text on the anchor, and it fires
 * onConfirm only on a change.
 */
package unnamed;

import android.view.View;

class StageConfirmClickListener implements View.OnClickListener {
    final StagePopupController owner;

    StageConfirmClickListener(StagePopupController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.selection.setSubjectIndex(this.owner.levelAdapter.getSelectedPosition());
        this.owner.selection.setTypeIndex(this.owner.typeAdapter.getSelectedPosition());
        this.owner.selection.buildFilterString();
        this.owner.levelText.setText(this.owner.selection.buildSubjectTypeFilter());
        if (this.owner.adapter != null) {
            this.owner.adapter.notifyDataSetChanged();
        }
        if (this.owner.selection.isChanged()) {
            this.owner.callback.onConfirm();
        }
        // Saved before dismiss so the dismiss listener's restore keeps the confirmed values.
        this.owner.selection.saveState();
        this.owner.popup.dismiss();
    }
}
