package unnamed;

import android.view.View;

/**
 * Click listener that dismisses the picker popup when tapped.
 */
class PickerDismissClickListener implements View.OnClickListener {

    final SubjectPickerPopup picker;

    PickerDismissClickListener(SubjectPickerPopup pickerPopup) {
        this.picker = pickerPopup;
    }

    @Override
    public void onClick(View v) {
        // This calls dismiss directly without an isShowing check.
        picker.popupWindow.dismiss();
    }

}
