/*
 * Builds a PopupWindow under an anchor view with a grade grid and a subject grid. Their contents
 * depend on whether it opens for the question square or the favorite list. The grade and subject
 * picked so far live in this object's fields and seed each grid's selection. The listener objects
 * made in show receive this instance, and the static accessors read and write those fields, hand
 * out the two callbacks and dismiss the popup. Each show inflates a fresh layout and fresh
 * adapters.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;

import java.util.Arrays;
import java.util.List;

import unnamed.FilterApplyClickListener;
import unnamed.FilterClickListener;
import unnamed.FilterGradeChangeListener;
import unnamed.FilterPopupDismissListener;
import unnamed.GradeChangeListener2;
import unnamed.SelectableStringAdapter;
import unnamed.SubjectChangeListener;
import unnamed.SubjectSelectedListener;
import unnamed.SubmitClickListener5;

/**
 * 年级和学科的筛选弹窗（题目广场和错题本共用）。上面一格选年级（错题本里是“范围”），下面一格选学科，
 * 点“确定”后把两者交给 OnFilterSelectedListener；弹窗关上时通知 OnFilterClosedListener。
 */
public class QuestionSquareFilterView {

    /**
     * The square's subjects. 物理 and 化学 come last, as FilterGradeChangeListener keeps only the
     * first 4, 8 or 9 of them for 小学, 七年级 and 八年级.
     */
    private static final String[] SQUARE_SUBJECTS = {"全部", "数学", "语文", "英语", "生物", "政治", "历史", "地理", "物理", "化学"};

    public enum PopDirection {
        DROP_DOWN
    }

    public enum PopPosition {
        QUESTION_SQUARE, FAVORITE
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(String grade, String subject);
    }

    public interface OnFilterClosedListener {
        void onFilterClosed();
    }

    private Context context;
    private View anchorView;
    private PopupWindow popupWindow;
    private OnFilterSelectedListener onFilterSelectedListener;
    private OnFilterClosedListener onFilterClosedListener;
    private String grade;
    private String subject;
    /**
     * Public and replaced on every show, so it always refers to the subject grid of the latest
     * popup.
     */
    public SelectableStringAdapter subjectAdapter;

    public QuestionSquareFilterView(Context context, View anchorView, OnFilterSelectedListener listener,
                                    String grade, String subject) {
        this.context = context;
        this.anchorView = anchorView;
        this.onFilterSelectedListener = listener;
        this.grade = grade;
        this.subject = subject;
    }

    public void setOnFilterClosedListener(OnFilterClosedListener listener) {
        this.onFilterClosedListener = listener;
    }

    /**
     * The grid contents follow the position: the square offers its grades with 全部 and narrows
     * the subjects to the picked grade, the favorite list offers every grade and subject.
     */
    public void show(PopDirection direction, PopPosition position) {
        // A second call while the popup is open does nothing, so repeated taps cannot stack
        // popups.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_question_square_filter, null);
        TextView gradeTitle = (TextView) contentView.findViewById(R.id.tv_filter_grade_title);
        ScrollGridView gradeGrid = (ScrollGridView) contentView.findViewById(R.id.gv_filter_grades);
        ScrollGridView subjectGrid = (ScrollGridView) contentView.findViewById(R.id.gv_filter_subjects);
        Button cancelButton = (Button) contentView.findViewById(R.id.btn_filter_cancel);
        Button confirmButton = (Button) contentView.findViewById(R.id.btn_filter_confirm);

        List<String> grades;
        List<String> subjects;
        SelectableStringAdapter.OnItemSelectListener gradeListener;
        // FAVORITE uses the R.array.grade and R.array.subjects resources; every other position
        // uses R.array.grades and the fixed SQUARE_SUBJECTS list.
        if (position == PopPosition.FAVORITE) {
            gradeTitle.setText("范围");
            grades = Arrays.asList(context.getResources().getStringArray(R.array.grade));
            subjects = Arrays.asList(context.getResources().getStringArray(R.array.subjects));
            gradeListener = new GradeChangeListener2(this);
            subjectAdapter = new SelectableStringAdapter(context, subjects, subject, new SubjectSelectedListener(this));
        } else {
            gradeTitle.setText("年级");
            grades = Arrays.asList(context.getResources().getStringArray(R.array.grades));
            subjects = Arrays.asList(SQUARE_SUBJECTS);
            // Gets the same list object that the subject adapter below shows.
            gradeListener = new FilterGradeChangeListener(this, subjects);
            subjectAdapter = new SelectableStringAdapter(context, subjects, subject, new SubjectChangeListener(this));
            // With a null grade no call is made, so the full subject list stays.
            if (grade != null) {
                // Narrows the subjects to the grade already picked, as a new pick would.
                gradeListener.onItemSelected(grade);
            }
        }
        // Built after the subject grid's adapter exists, with the stored grade as its initial
        // selection.
        gradeGrid.setAdapter(new SelectableStringAdapter(context, grades, grade, gradeListener));
        subjectGrid.setAdapter(subjectAdapter);

        // Setting a null listener still makes the content area clickable. Taps inside it are
        // consumed there, and only taps on the surrounding area reach FilterClickListener.
        contentView.setOnClickListener(new FilterClickListener(this));
        contentView.findViewById(R.id.ll_filter_content).setOnClickListener(null);
        cancelButton.setOnClickListener(new FilterApplyClickListener(this));
        // The confirm listener also receives the position the popup was opened for.
        confirmButton.setOnClickListener(new SubmitClickListener5(this, position));

        // Fills the width and height it is given and is focusable, so it takes key events,
        // including back, while open.
        popupWindow = new PopupWindow(contentView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setOutsideTouchable(true);
        // Every way of closing runs FilterPopupDismissListener.
        popupWindow.setOnDismissListener(new FilterPopupDismissListener(this));
        // DROP_DOWN is the only direction; it shows the popup below the anchor.
        if (direction == PopDirection.DROP_DOWN) {
            popupWindow.showAsDropDown(anchorView);
        }
    }

    public static String getGrade(QuestionSquareFilterView view) {
        return view.grade;
    }

    public static void setGrade(QuestionSquareFilterView view, String grade) {
        view.grade = grade;
    }

    public static String getSubject(QuestionSquareFilterView view) {
        return view.subject;
    }

    public static void setSubject(QuestionSquareFilterView view, String subject) {
        view.subject = subject;
    }

    public static OnFilterSelectedListener getOnFilterSelectedListener(QuestionSquareFilterView view) {
        return view.onFilterSelectedListener;
    }

    public static OnFilterClosedListener getOnFilterClosedListener(QuestionSquareFilterView view) {
        return view.onFilterClosedListener;
    }

    /**
     * Does nothing before the first show or when the popup is already closed.
     */
    public static void dismissPopup(QuestionSquareFilterView view) {
        if (view.popupWindow != null && view.popupWindow.isShowing()) {
            view.popupWindow.dismiss();
        }
    }
}
