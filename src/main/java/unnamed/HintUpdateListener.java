/*
 * Applies a tag chosen in the subject filter popup to the submit form. A non-null tag fills the
 * filter label and icon, and also the content hint when tagLabels maps it. A null tag restores the
 * placeholder label and the add-filter icon.
 */
package unnamed;

class HintUpdateListener implements SubjectFilterPopup.FilterCallback {
    final SubmitPostHelper.FilterClickListener outer;

    HintUpdateListener(SubmitPostHelper.FilterClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onFilterSelected(String hint) {
        outer.helper.filteredTag = hint;
        if (outer.helper.filteredTag != null) {
            outer.helper.filterButton
                    .setImageResource(R.drawable.ic_action_filter);
            outer.helper.filterText.setText(outer.helper.filteredTag);
            // tagLabels may be null or lack the tag; in either case the content hint keeps its
            // current text.
            if(outer.helper.tagLabels != null) {
                String name = outer.helper.tagLabels.get(outer.helper.filteredTag);
                if (name != null) {
                    outer.helper.contentEditText.setHint(name);
                }
            }
        } else {
            outer.helper.filterText
                    .setText(outer.helper.activity.getResources().getString(R.string.submit_page_select_tag_hint));
            outer.helper.filterButton
                    .setImageResource(R.drawable.ic_action_filter_add);
        }
        // Submit enabling is recomputed after every selection, including one that clears the tag.
        outer.helper.updateSubmitEnabled();
    }
}
