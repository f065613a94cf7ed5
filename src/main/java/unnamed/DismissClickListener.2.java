package unnamed;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final TeacherPickerPopup panel;

    DismissClickListener(TeacherPickerPopup panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // Closing the popup is the only effect of this click.
        this.panel.popup.dismiss();
    }
}
