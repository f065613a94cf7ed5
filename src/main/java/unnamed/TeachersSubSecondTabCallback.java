/*
 * Dialog callback for the second filter tab. Confirming reloads the teacher list through
 * refreshTeachers; cancelling only clears the second tab button's selected state.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.TeachersSubActivity;

public class TeachersSubSecondTabCallback implements DialogActionListener {
    final TeachersSubActivity activity;

    public TeachersSubSecondTabCallback(TeachersSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        TeachersSubActivity.refreshTeachers(this.activity);
    }

    @Override
    public void onCancel() {
        TeachersSubActivity.getSecondTabButton(this.activity).setSelected(false);
    }
}
