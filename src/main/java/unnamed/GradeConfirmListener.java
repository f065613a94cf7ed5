/*
 * Confirm handler for the grade dialog that sends the chosen GRADES entry to the owner's listener,
 * or shows a short toast when nothing is chosen.
 */
package unnamed;

import android.view.View;

class GradeConfirmListener implements View.OnClickListener {
    final ProfileEditDialogs owner;

    GradeConfirmListener(ProfileEditDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            // gradeIndex stays -1 until a cell is tapped or the stored grade matched an entry when
            // the dialog opened.
            if (owner.gradeIndex >= 0) {
                owner.startLoading();
                owner.listener.onGradeChanged(ProfileEditDialogs.GRADES[owner.gradeIndex]);
            } else {
                ToastUtil2.showShort("请选择年级");
            }
        }
    }
}
