/*
 * Dialog callback for the first filter tab. Confirming reloads the teacher list through
 * refreshTeachers; cancelling only deselects the tab button and keeps the current list.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.TeachersSubActivity;

public class TeachersSubTabCallback implements DialogActionListener {
    final TeachersSubActivity activity;

    public TeachersSubTabCallback(TeachersSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        TeachersSubActivity.refreshTeachers(this.activity);
    }

    @Override
    public void onCancel() {
        TeachersSubActivity.getTabButton(this.activity).setSelected(false);
    }
}
