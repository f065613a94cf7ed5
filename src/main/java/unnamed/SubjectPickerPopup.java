/*
 * Builds a popup anchored at the bottom of the anchor's window, holding a grid of subjects from
 * SubjectListProvider. The adapter marks the entry matching subjectView's current text. Picking an
 * item goes through SubjectSelectListener, which updates subjectView, saves the choice and calls
 * the registered callback. The views and window are built once in the constructor, and refresh
 * only swaps the adapter for another grade. Tapping the background outside the content dismisses
 * the popup.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.view.ScrollGridView;

import java.util.List;

/**
 * 仅供选择科目的弹出窗口
 */
public class SubjectPickerPopup {

    private Context context;
    private LayoutInflater inflater;
    private View anchorView;
    /**
     * This field, adapter, popupWindow and callback are package-visible so SubjectSelectListener
     * and PickerDismissClickListener can reach them.
     */
    TextView subjectView;
    private View popupView;
    private LinearLayout contentLayout;
    private ScrollGridView gridView;
    OptionAdapter2 adapter;
    PopupWindow popupWindow;
    private RelativeLayout backgroundLayout;
    private String currentSubject;
    SubjectPickerCallback callback;

    public interface SubjectPickerCallback {
        void onSubjectPicked();
    }

    public SubjectPickerPopup(Context context, View anchorView,
                              TextView subjectView, String currentTitle) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.anchorView = anchorView;
        this.subjectView = subjectView;
        // currentTitle is passed as the grade for the first subject load in initViews.
        this.currentSubject = currentTitle;
        initViews();
    }

    /**
     * Despite its name, the argument is passed as a grade to SubjectListProvider.
     */
    private void loadSubjects(String grade) {
        List<String> subjects = SubjectListProvider.getSubjectsForGrade(grade);
        // The marked entry comes from subjectView's trimmed text, not from the grade argument.
        adapter = new OptionAdapter2(context, subjects, subjectView.getText()
                .toString().trim(), false);
        // Each load makes a new adapter, so the selection listener is registered again every time.
        adapter.setOnItemClickListener(new SubjectSelectListener(this));
        gridView.setAdapter(adapter);
    }

    private void initViews() {
        popupView = inflater.inflate(R.layout.subject_picker_popup, null);
        backgroundLayout = (RelativeLayout) popupView
                .findViewById(R.id.puw_background_layout);
        contentLayout = (LinearLayout) popupView
                .findViewById(R.id.puw_content_layout);
        gridView = (ScrollGridView) popupView.findViewById(R.id.level_grid);
        loadSubjects(currentSubject);

        // The window is created focusable, but the next lines turn focus off again while keeping
        // outside touches.
        popupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.update();
        backgroundLayout
                .setOnClickListener(new PickerDismissClickListener(this));
        // Setting even a null listener makes an Android View clickable, so taps on the content are
        // consumed and do not reach the dismissing background.
        contentLayout.setOnClickListener(null);
    }

    public void show() {
        // A second show while already visible does nothing.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setCallback(SubjectPickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Rebuilds the list for another grade. The marked entry is again taken from subjectView.
     */
    public void refresh(String grade) {
        loadSubjects(grade);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
