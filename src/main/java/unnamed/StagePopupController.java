/*
 * Controls a filter popup under an anchor view with two panels in one window. One is a sort grid
 * whose picks apply at once through StagePickListener. The other holds subject and type grids,
 * committed by the confirm button through StageConfirmClickListener. Each show rebuilds its
 * adapters from the TeacherFilter's saved indices, and StageDismissListener restores the saved
 * state and calls onCancel on every close, so unconfirmed taps are dropped. Callers set the
 * callback, and the stage before showLevelPanel.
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

import java.util.List;

public class StagePopupController {
    CourseGradeAdapter levelAdapter;
    TextView levelText;
    PopupWindow popup;
    private View anchor;
    private View contentView;
    private OptionAdapter subjectAdapter;
    TextView subjectText;
    private ScrollGridView typeGrid;
    TeacherFilter selection;
    DialogActionListener callback;
    CourseGradeAdapter typeAdapter;
    private Context context;
    private LayoutInflater inflater;
    private View outsideArea;
    private ScrollGridView subjectGrid;
    private View touchArea;
    /**
     * Holds the ll_level_options layout that contains the subject and type grids; it and
     * subjectGrid are shown one at a time.
     */
    private LinearLayout subjectContainer;
    private String stage;
    BaseAdapter adapter;
    private ScrollGridView levelGrid;

    public StagePopupController(Context context, TeacherFilter selection, View anchor, TextView levelText,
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
     * Runs once from the constructor. It builds the views, wires outside taps to dismiss and the
     * confirm button to StageConfirmClickListener, and creates the window with its dismiss
     * listener.
     */
    private void initViews() {
        this.contentView = this.inflater.inflate(R.layout.popup_filter_options, null);
        this.outsideArea = (RelativeLayout) this.contentView.findViewById(R.id.outside_view);
        this.outsideArea.setOnClickListener(new StageOutsideClickListener(this));
        this.touchArea = (RelativeLayout) this.contentView.findViewById(R.id.inside_view);
        this.touchArea.setOnTouchListener(null);
        // setOnClickListener, even with null, makes the inner area clickable, so it handles taps
        // inside itself.
        this.touchArea.setOnClickListener(null);
        this.subjectGrid = (ScrollGridView) this.contentView.findViewById(R.id.gv_options);
        this.subjectContainer = (LinearLayout) this.contentView.findViewById(R.id.ll_level_options);
        this.levelGrid = (ScrollGridView) this.contentView.findViewById(R.id.gv_level_options);
        this.levelGrid.setSelector(new ColorDrawable(0));
        this.typeGrid = (ScrollGridView) this.contentView.findViewById(R.id.gv_type_options);
        this.typeGrid.setSelector(new ColorDrawable(0));
        ((Button) this.contentView.findViewById(R.id.btn_level_option)).setOnClickListener(new StageConfirmClickListener(this));
        // Built focusable, then made non-focusable by setFocusable(false), which update applies.
        this.popup = new PopupWindow(this.contentView, -1, -1, true);
        this.popup.setOutsideTouchable(true);
        this.popup.setFocusable(false);
        this.popup.update();
        this.popup.setOnDismissListener(new StageDismissListener(this));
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

    public void showLevelPanel() {
        this.subjectGrid.setVisibility(View.GONE);
        this.subjectContainer.setVisibility(View.VISIBLE);
        // The subject list comes from SubjectListProvider for the current stage, so setStage
        // should be called first; the filter's subject index picks the first selected item.
        List<String> array = SubjectListProvider.getSubjectsForGradeMaybeAll(this.stage, true);
        this.levelAdapter = new CourseGradeAdapter(this.context, array, this.selection.getSubjectIndex());
        this.typeAdapter = new CourseGradeAdapter(this.context, TeacherFilter.typeItems, this.selection.getTypeIndex());
        this.levelGrid.setAdapter(this.levelAdapter);
        this.typeGrid.setAdapter(this.typeAdapter);
        // Opens the window only when it is closed, so switching panels while it is open just swaps
        // visibility.
        if (!this.popup.isShowing()) {
            this.popup.showAsDropDown(this.anchor, 0, 0);
        }
    }

    public void showSubjectPanel() {
        this.subjectGrid.setVisibility(View.VISIBLE);
        this.subjectContainer.setVisibility(View.GONE);
        // The sort grid starts on the filter's sort index and applies picks without the confirm
        // button.
        this.subjectAdapter = new OptionAdapter(this.context, TeacherFilter.sortItems, this.selection.getSortIndex());
        this.subjectAdapter.setOnSelectListener(new StagePickListener(this));
        this.subjectGrid.setAdapter(this.subjectAdapter);
        if (!this.popup.isShowing()) {
            this.popup.showAsDropDown(this.anchor, 0, 0);
        }
    }
}
