/*
 * Applies a sort pick from StagePopupController at once: it sets the sort index, shows the sort
 * text, fires onConfirm on a change, then saves state and refreshes the list before closing.
 */
package unnamed;

class StagePickListener implements PositionCallback {
    final StagePopupController owner;

    StagePickListener(StagePopupController owner) {
        this.owner = owner;
    }

    @Override
    public void onPositionChanged(int position) {
        this.owner.selection.setSortIndex(position);
        this.owner.subjectText.setText(this.owner.selection.getSortStr());
        if (this.owner.selection.isChanged()) {
            this.owner.callback.onConfirm();
        }
        this.owner.selection.saveState();
        if (this.owner.adapter != null) {
            this.owner.adapter.notifyDataSetChanged();
        }
        this.owner.popup.dismiss();
    }
}
