package unnamed;

/**
 * Listener invoked when a subject item is selected in the picker.
 * <p>
 * Updates UI, persists the selected subject, and triggers
 * any callback registered on the picker.
 * </p>
 */
class SubjectSelectListener implements PositionCallback {

    final SubjectPickerPopup picker;

    SubjectSelectListener(SubjectPickerPopup pickerPopup) {
        this.picker = pickerPopup;
    }

    @Override
    public void onPositionChanged(int position) {
        // The selection is marked before dismissing, and the item is read back from the adapter by
        // position.
        picker.adapter.setSelectedPosition(position);
        picker.dismiss();
        String selectedSubject = picker.adapter.getItemAt(position);
        picker.subjectView.setText(selectedSubject);
        // 保存所选科目
        PrefsManager.getInstance().setString("assign_tutor_subject", selectedSubject).commit();
        if (picker.callback != null) {
            picker.callback.onSubjectPicked();
        }
    }

}
