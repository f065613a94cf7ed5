/*
 * Keeps the owner's birthYear, birthMonth and birthDay in step with the date picker as the user
 * scrolls, so the confirm handler reads the latest date.
 */
package unnamed;

import android.widget.DatePicker;

class BirthdayChangedListener implements DatePicker.OnDateChangedListener {
    final ProfileEditDialogs owner;

    BirthdayChangedListener(ProfileEditDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        Logger.debug("ChangeBirthday", "arg1:" + year + " arg2:" + month + " arg3:" + day);
        // DatePicker reports a zero-based month, the same base as Calendar.MONTH, so the value is
        // stored unchanged.
        owner.birthYear = year;
        owner.birthMonth = month;
        owner.birthDay = day;
    }
}
