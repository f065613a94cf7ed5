/*
 * Callback set through GradePickerDialog.setOnPickListener; GradeSelectListener implements it.
 */
package unnamed;

/**
 * Receives the grade and subject chosen in a GradePickerDialog.
 */
public interface ImagePickListener {
    void onImagePicked(String grade, String subject);
}
