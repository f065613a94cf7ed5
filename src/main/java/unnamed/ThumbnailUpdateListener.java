/*
 * Receives a grade and subject pair and shows it on the helper's filter control. When both are
 * non-null they are joined: grade G and subject S show as G、S with the filled icon. Otherwise the
 * select-filter hint and the add icon appear.
 */
package unnamed;

class ThumbnailUpdateListener implements ImagePickListener {
    final SubmitPostHelper.FilterClickListener outer;

    ThumbnailUpdateListener(SubmitPostHelper.FilterClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onImagePicked(String grade, String subject) {
        outer.helper.grade = grade;
        outer.helper.subject = subject;
        if (outer.helper.grade != null && outer.helper.subject != null) {
            outer.helper.filterButton
                    .setImageResource(R.drawable.ic_action_filter);
            outer.helper.filterText.setText(outer.helper.grade + "、"
                    + outer.helper.subject);
        } else {
            outer.helper.filterText
                    .setText(outer.helper.activity.getResources().getString(R.string.submit_page_select_filter_hint));
            outer.helper.filterButton
                    .setImageResource(R.drawable.ic_action_filter_add);
        }
        // Submit enabling is recomputed because grade and subject were just overwritten, even when
        // set to null.
        outer.helper.updateSubmitEnabled();
    }
}
