/*
 * Wraps a GradeSubjectFilterView in a title-less dialog that closes on an outside touch. Callers
 * set the grade options, the current grade and subject and a listener, then call show(anchor). The
 * filter view reports a pick through onFilterChanged, which turns the grade label back into its
 * value, passes both to the listener and dismisses. The two grade arrays are parallel: index i of
 * the labels is shown for index i of the values.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog holding a grade and subject grid. Once both a grade and a subject are chosen the
 * listener gets them and the dialog closes. Grade options map a shown grade label to the value
 * reported for it.
 */
public class GradePickerDialog extends Dialog implements GradeSubjectFilterView.OnFilterListener {
    private final GradeSubjectFilterView filterView;
    private ImagePickListener listener;
    private String[] gradeLabels;
    private String[] gradeValues;

    public GradePickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterView = new GradeSubjectFilterView(context);
        filterView.setNeedConfirm(false);
        filterView.setOnFilterListener(this);
        setContentView(filterView);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Call this before setSelectedGrade, because that method converts through these arrays. Arrays
     * of different lengths are matched only up to the shorter one.
     */
    public void setGradeOptions(String[] labels, String[] values) {
        this.gradeLabels = labels;
        this.gradeValues = values;
    }

    public void setSelectedGrade(String grade) {
        filterView.setCurrentGrade(toLabel(grade));
    }

    public void setSelectedSubject(String subject) {
        filterView.setCurrentSubject(subject);
    }

    public void setNoFilterSupported(boolean supported) {
        filterView.setNoFilterSupported(supported);
    }

    public void setOnPickListener(ImagePickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the dialog as a panel just below the anchor view.
     */
    public void show(View anchor) {
        Window window = getWindow();
        if (window != null && anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // With TOP gravity, y is an offset from the top, so the panel starts at the anchor's
            // bottom edge: an anchor at screen y 200 that is 48 px high gives y 248. With no
            // window or no anchor, the dialog shows at its default place.
            params.y = location[1] + anchor.getHeight();
            window.setAttributes(params);
        }
        show();
    }

    /**
     * Maps a value to its label: labels {"A"} and values {"1"} turn "1" into "A". A null,
     * unmatched or unmapped grade comes back unchanged.
     */
    private String toLabel(String grade) {
        if (grade != null && gradeLabels != null && gradeValues != null) {
            for (int i = 0; i < gradeValues.length && i < gradeLabels.length; i++) {
                if (grade.equals(gradeValues[i])) {
                    return gradeLabels[i];
                }
            }
        }
        return grade;
    }

    /**
     * The reverse of toLabel: with the same arrays "A" becomes "1", and anything without a match
     * passes through.
     */
    private String toValue(String label) {
        if (label != null && gradeLabels != null && gradeValues != null) {
            for (int i = 0; i < gradeLabels.length && i < gradeValues.length; i++) {
                if (label.equals(gradeLabels[i])) {
                    return gradeValues[i];
                }
            }
        }
        return label;
    }

    @Override
    public void onFilterChanged(String grade, String subject) {
        if (listener != null) {
            listener.onImagePicked(toValue(grade), subject);
        }
        // Dismisses even when no listener is set.
        dismiss();
    }
}
