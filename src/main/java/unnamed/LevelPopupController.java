/*
 * Controls one popup under an anchor view with two panels in the same window. One is a sort grid
 * whose picks apply at once. The other holds level and type grids, plus optional grade and course
 * grids, and applies only when the confirm button is pressed. Adapters are rebuilt from the
 * TeacherFilter's saved indices each time a panel is shown, and the dismiss listener restores the
 * saved state, so unconfirmed choices are dropped. Call setCallback, and setStage when there is no
 * grade section, before showing.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.view.ScrollGridView;

public class LevelPopupController {
    private View anchor;
    /**
     * Course grid adapter; it is created only when extraVisible is true.
     */
    CourseGradeAdapter extraAdapter;
    private ScrollGridView extraGrid;
    TextView levelText;
    CourseGradeAdapter levelAdapter;
    private View contentView;
    private OptionAdapter subjectAdapter;
    TextView subjectText;
    PopupWindow popup;
    private LinearLayout extraContainer;
    private ScrollGridView typeGrid;
    /**
     * Grade grid adapter; it exists only when hasGrade is true, and GradeToggleListener reads it
     * as the previous grade choice.
     */
    CourseGradeAdapter gradeAdapter;
    private ScrollGridView gradeGrid;
    TeacherFilter selection;
    private LinearLayout gradeContainer;
    private ScrollGridView levelGrid;
    DialogActionListener callback;
    CourseGradeAdapter typeAdapter;
    private Context context;
    private Button actionButton;
    private LayoutInflater inflater;
    private View outsideArea;
    private ScrollGridView subjectGrid;
    private View touchArea;
    private LinearLayout levelContainer;
    private String stage;
    BaseAdapter adapter;
    /**
     * Fixed at construction: initViews reads extraVisible and hasGrade once to show or hide the
     * course and grade sections, and the six-argument constructor leaves both false.
     */
    boolean extraVisible;
    boolean hasGrade;
    /**
     * Passed to the grade adapter's setMultiSelect each time the level panel is built.
     */
    private boolean keepSelection;

    public LevelPopupController(Context context, TeacherFilter selection, View anchor, TextView levelText,
                                            TextView subjectText, BaseAdapter adapter) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selection = selection;
        this.anchor = anchor;
        this.levelText = levelText;
        this.subjectText = subjectText;
        this.adapter = adapter;
        initViews();
    }

    /**
     * initViews must run after the three flags are set, since it reads hasGrade and extraVisible.
     */
    public LevelPopupController(Context context, TeacherFilter selection, View anchor, TextView levelText, TextView subjectText, BaseAdapter adapter, boolean changeEachFirst, boolean showExtra, boolean showGrade) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selection = selection;
        this.anchor = anchor;
        this.levelText = levelText;
        this.subjectText = subjectText;
        this.adapter = adapter;
        this.keepSelection = changeEachFirst;
        this.extraVisible = showExtra;
        this.hasGrade = showGrade;
        initViews();
    }

    /**
     * Builds the views and the PopupWindow once per controller; the panel methods only swap
     * visibility and adapters.
     */
    private void initViews() {
        this.contentView = this.inflater.inflate(R.layout.popup_level_options, null);
        this.outsideArea = (RelativeLayout) this.contentView.findViewById(R.id.outside_view);
        this.outsideArea.setOnClickListener(new PopupOutsideClickListener(this));
        this.touchArea = (RelativeLayout) this.contentView.findViewById(R.id.inside_view);
        // setOnClickListener, even with null, makes the inner area clickable, so it handles taps
        // itself instead of passing them to views behind it.
        this.touchArea.setOnTouchListener(null);
        this.touchArea.setOnClickListener(null);
        this.subjectGrid = (ScrollGridView) this.contentView.findViewById(R.id.gv_options);
        this.levelContainer = (LinearLayout) this.contentView.findViewById(R.id.ll_level_options);
        this.extraContainer = (LinearLayout) this.contentView.findViewById(R.id.ll_course_options);
        this.extraGrid = (ScrollGridView) this.contentView.findViewById(R.id.gv_course_options);
        this.gradeContainer = (LinearLayout) this.contentView.findViewById(R.id.ll_grade_options);
        // Without a grade section gradeGrid stays null, which refreshGradeGrid checks for.
        if (this.hasGrade) {
            this.gradeContainer.setVisibility(View.VISIBLE);
            this.gradeGrid = (ScrollGridView) this.contentView.findViewById(R.id.gv_grade_options);
            this.gradeGrid.setSelector(new ColorDrawable(0));
        } else {
            this.gradeContainer.setVisibility(View.GONE);
        }
        this.levelGrid = (ScrollGridView) this.contentView.findViewById(R.id.gv_level_options);
        this.levelGrid.setSelector(new ColorDrawable(0));
        this.typeGrid = (ScrollGridView) this.contentView.findViewById(R.id.gv_type_options);
        this.typeGrid.setSelector(new ColorDrawable(0));
        this.extraContainer.setVisibility(this.extraVisible ? View.VISIBLE : View.GONE);
        ((Button) this.contentView.findViewById(R.id.btn_level_option)).setOnClickListener(new PopupConfirmClickListener(this));
        this.popup = new PopupWindow(this.contentView, -1, -1, true);
        this.popup.setOutsideTouchable(true);
        this.popup.setFocusable(false);
        this.popup.update();
        // Registered once here, so every close, confirmed or not, runs the restore and cancel
        // steps.
        this.popup.setOnDismissListener(new PopupDismissListener2(this));
    }

    public void setCallback(DialogActionListener callback) {
        this.callback = callback;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public boolean isShowing() {
        return this.popup != null ? this.popup.isShowing() : false;
    }

    public void dismiss() {
        if (this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
        }
    }

    /**
     * Rebuilds every adapter from the filter's current indices, so taps left unconfirmed from an
     * earlier showing are gone.
     */
    public void showLevelPanel() {
        this.subjectGrid.setVisibility(View.GONE);
        this.levelContainer.setVisibility(View.VISIBLE);
        if (this.hasGrade) {
            // With a grade section, grade index 1 selects levelItems and any other index selects
            // schoolItems; the first selected position comes from the subject index.
            this.levelAdapter = new CourseGradeAdapter(this.context, this.selection.getGradeIndex() == 1 ? TeacherFilter.levelItems : TeacherFilter.schoolItems, this.selection.getSubjectIndex());
        } else {
            // Without one, the stage string from setStage decides, compared ignoring case; a null
            // stage selects schoolItems.
            this.levelAdapter = new CourseGradeAdapter(this.context, "小学".equalsIgnoreCase(this.stage) ? TeacherFilter.levelItems : TeacherFilter.schoolItems, this.selection.getSubjectIndex());
        }
        this.typeAdapter = new CourseGradeAdapter(this.context, TeacherFilter.typeItems, this.selection.getTypeIndex());
        if (this.hasGrade) {
            this.gradeAdapter = new CourseGradeAdapter(this.context, TeacherFilter.defaultItems, this.selection.getGradeIndex());
            this.gradeAdapter.setMultiSelect(this.keepSelection);
            this.gradeGrid.setAdapter(this.gradeAdapter);
            this.gradeAdapter.setListener(new GradeToggleListener(this));
        }
        this.levelGrid.setAdapter(this.levelAdapter);
        this.typeGrid.setAdapter(this.typeAdapter);
        if (this.extraVisible) {
            this.extraAdapter = new CourseGradeAdapter(this.context, TeacherFilter.courseItems, this.selection.getCourseIndex());
            this.extraGrid.setAdapter(this.extraAdapter);
        }
        // Opening only when closed lets callers switch panels without reopening the window.
        if (!this.popup.isShowing()) {
            this.popup.showAsDropDown(this.anchor, 0, 0);
        }
    }

    public void showSubjectPanel() {
        this.subjectGrid.setVisibility(View.VISIBLE);
        this.levelContainer.setVisibility(View.GONE);
        // Sort picks apply at once through SubjectPickListener, not through the confirm button.
        this.subjectAdapter = new OptionAdapter(this.context, TeacherFilter.sortItems, this.selection.getSortIndex());
        this.subjectAdapter.setOnSelectListener(new SubjectPickListener(this));
        this.subjectGrid.setAdapter(this.subjectAdapter);
        if (!this.popup.isShowing()) {
            this.popup.showAsDropDown(this.anchor, 0, 0);
        }
    }

    /**
     * Does nothing without a grade section; otherwise it expects showLevelPanel to have created
     * gradeAdapter.
     */
    public void refreshGradeGrid() {
        if (this.gradeGrid != null && this.hasGrade) {
            this.gradeAdapter.notifyDataSetChanged();
        }
    }
}
