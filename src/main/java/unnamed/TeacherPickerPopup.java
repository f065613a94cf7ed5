/*
 * Shows a list of teachers in a grid inside a popup placed at the bottom of the anchor's window.
 * TeacherLevelAdapter receives the list together with levelView's trimmed text, and
 * TutorPickListener is registered on it to handle picks. Tapping the background dismisses through
 * TeacherPickerDismissClickListener. The adapter, the two text views and the window stay
 * package-visible for these listener classes.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.pojo.TeacherInfoPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup for picking a teacher from a grid.
 */
public class TeacherPickerPopup {

    private Context context;
    private LayoutInflater inflater;
    private List<TeacherInfoPojo> teachers;
    TeacherLevelAdapter adapter;
    private View anchorView;
    TextView levelView;
    TextView titleView;
    PopupWindow popupWindow;
    private View popupView;
    private RelativeLayout backgroundLayout;
    private LinearLayout contentLayout;
    private GridView gridView;

    public TeacherPickerPopup(
            Context context, List<TeacherInfoPojo> teachers,
            View anchorView, TextView levelView, TextView titleView) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.teachers = teachers;
        this.anchorView = anchorView;
        this.levelView = levelView;
        this.titleView = titleView;
        // A null list becomes an empty one, so the adapter always receives a list.
        if (teachers == null) {
            this.teachers = new ArrayList<TeacherInfoPojo>();
        }
        initViews();
    }

    private void initViews() {
        popupView = inflater.inflate(R.layout.teacher_picker_popup, null);
        // Views are found by numeric resource ids. A lookup of the wrong view type fails at these
        // casts.
        backgroundLayout = (RelativeLayout) popupView
                .findViewById(2131625437);
        contentLayout = (LinearLayout) popupView
                .findViewById(2131625438);
        gridView = (GridView) popupView.findViewById(2131625439);
        // The current entry is matched from levelView's trimmed text when the popup is built, and
        // not again later.
        adapter = new TeacherLevelAdapter(
                context, teachers, levelView.getText().toString().trim());
        gridView.setAdapter(adapter);
        adapter.setListener(new TutorPickListener(this));

        popupWindow = new PopupWindow(
                popupView, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // Overrides the focusable flag given to the constructor above; outside touches stay
        // enabled.
        popupWindow.setFocusable(false);
        popupWindow.update();
        backgroundLayout.setOnClickListener(new TeacherPickerDismissClickListener(this));
        // The null listener still makes the content clickable, so its taps do not reach the
        // dismissing background.
        contentLayout.setOnClickListener(null);
    }

    public void show() {
        // Shows only when not already visible, at the bottom of the anchor's window.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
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
