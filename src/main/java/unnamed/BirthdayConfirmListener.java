/*
 * Confirm handler for the birthday dialog that turns the owner's stored year, month and day into a
 * Date and passes it to the owner's listener.
 */
package unnamed;

import android.view.View;

import java.util.Calendar;

class BirthdayConfirmListener implements View.OnClickListener {
    final ProfileEditDialogs owner;

    BirthdayConfirmListener(ProfileEditDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The Calendar starts at the current instant and only year, month and day are set, so the
        // resulting Date keeps the present time of day.
        Calendar c = Calendar.getInstance();
        c.set(owner.birthYear, owner.birthMonth, owner.birthDay);
        owner.startLoading();
        if (owner.listener != null) {
            owner.listener.onBirthdaySelected(c.getTime());
        }
    }
}
