/*
 * Reads the panel's popupWindow field at click time, so it dismisses whatever window the panel
 * holds at that moment.
 */
package unnamed;

import android.view.View;

/**
 * Closes the teacher picker popup when its background is tapped.
 */
class TeacherPickerDismissClickListener implements View.OnClickListener {
    final TeacherPickerPopup panel;

    TeacherPickerDismissClickListener(TeacherPickerPopup panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // Closing the popup is the only effect of this click.
        this.panel.popupWindow.dismiss();
    }
}
