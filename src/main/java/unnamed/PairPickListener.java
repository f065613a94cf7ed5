/*
 * Stores the grade and subject chosen in GradeSubjectFilterView on the helper. Nulls still
 * overwrite the stored values, but the choice is logged only when both are set.
 */
package unnamed;

class PairPickListener implements GradeSubjectFilterView.OnFilterListener {
    final SubmitPostHelper helper;

    PairPickListener(SubmitPostHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onFilterChanged(String grade, String subject) {
        helper.grade = grade;
        helper.subject = subject;
        if (helper.grade != null && helper.subject != null) {
            SubmitPostHelper.logFilterSelection(helper.grade, helper.subject);
        }
    }
}
