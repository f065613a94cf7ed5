/*
 * Confirm handler for the gender dialog. It does nothing when no listener is set. With a chosen
 * index it starts the loading state and reports GENDERS[sexIndex]; otherwise it shows a toast.
 */
package unnamed;

import android.view.View;

class GenderSelectListener implements View.OnClickListener {
    final ProfileEditDialogs owner;

    GenderSelectListener(ProfileEditDialogs dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            // A negative sexIndex means no gender has been picked yet.
            if (owner.sexIndex >= 0) {
                owner.startLoading();
                owner.listener.onGenderChanged(ProfileEditDialogs.GENDERS[owner.sexIndex]);
            } else {
                ToastUtil2.showShort("\u8bf7\u9009\u62e9\u6027\u522b");
            }
        }
    }
}
