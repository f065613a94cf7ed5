/*
 * A white vertical filter panel with a grid of grade cells, a one-pixel divider and a grid of
 * subject cells, four per row. Each constructor calls initAttributes, which reads needConfirm and
 * builds both grids through buildItemGrid; updateSubjectUI redraws the subject grid whenever the
 * grade changes. Clicks reach GradeClickListener2 and SubjectClickListener, which write
 * currentGrade or currentSubject and call submitSelection, the only caller of OnFilterListener.
 * setCurrentGrade and setCurrentSubject preset the selection in code without reporting it.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import java.util.ArrayList;

public class GradeSubjectFilterView extends LinearLayout {

    /**
     * Converted to pixels with the display density; for example, 30dp at density 2.0 gives 60px.
     */
    public static final int ITEM_HEIGHT_DP = 30;                // Items' height
    public static final int PADDING_DP = 15;                    // Inner vertical padding
    public static final int ITEM_MARGIN_DP = 7;                 // Items' vertical margin

    private static final int TEXT_COLOR_SELECTED = 0xFFFFFFFF;
    private static final int TEXT_COLOR_NORMAL = 0xFFAAADB1;
    private static final int SELECTED_BACKGROUND = R.drawable.gridview_item_back;    // Background of the selected item
    private static final int TEXT_SIZE_SP = 15;                     // Text size of the items
    /**
     * Package-visible so the click listeners can write them. They stay null until something is
     * selected, and submitSelection may set them back to null.
     */
    String currentGrade;
    String currentSubject;
    private Context context;
    private OnFilterListener filterListener; 
    /**
     * Defaults to false, and only setNoFilterSupported changes it.
     */
    private boolean noFilterSupported;                          // 为false时，选择"全部"后filter返回null
    /**
     * Read from the needConfirm attribute in initAttributes, true when the attribute is absent;
     * setNeedConfirm can override it later.
     */
    private boolean needConfirm;
    /**
     * Field initialisers run before the constructor body, so this is already 1 when initAttributes
     * builds the grade list.
     */
    private int firstItemIndex = 1;                             // 读取数组的起始索引，跳过首项
    /**
     * Both are null until buildItemGrid runs from the constructor; the click listeners and both
     * setters walk their rows.
     */
    public LinearLayout gradeLayout = null;
    public LinearLayout subjectLayout = null;

    public GradeSubjectFilterView(Context context) {
        super(context);
        // With null attrs, obtainStyledAttributes yields only defaults, so needConfirm ends up
        // true.
        initAttributes(context, null);
    }

    public GradeSubjectFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public GradeSubjectFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Grade View实现方法
     * @param context
     * @param firstItemCountPerLine firstItems每行的item个数
     * @param firstItems                第一层item的内容集合，分栏一板块这个表示grades
     * @param secondItemCountPerLine secondItems每行的item个数
     * @param secondItems               第二层item，即子item内容，分栏板块这个表示subjects
     * @return                          成功时返回当前View，参数无效时返回null
     */
    private View buildItemGrid(Context context, int firstItemCountPerLine, ArrayList<String> firstItems, int secondItemCountPerLine, ArrayList<String> secondItems) {
        // Returns null without adding anything when either list is null or empty. secondItems is
        // only checked here, because the subject cells come from getSubjectsForGrade.
        if (firstItems == null) {
            return null;
        }

        int firstItemCount = firstItems.size();                     // 一级选项个数
        if (firstItemCount <= 0) {
            return null;
        }

        if (secondItems == null) {
            return null;
        }

        int secondItemCount = secondItems.size();
        if(secondItemCount <= 0) {
            return null;
        }

        // Ceiling division: 13 grades at 4 per line give 13 / 4 + 1 = 4 rows. A per-line count of
        // 0 would throw ArithmeticException.
        int recycles = (firstItemCount % firstItemCountPerLine) == 0 ? (int)(firstItemCount / firstItemCountPerLine) : (int)(firstItemCount / firstItemCountPerLine) + 1;
        int secondRecycles = (secondItemCount % secondItemCountPerLine) == 0 ? (int)(secondItemCount / secondItemCountPerLine)
        : (int)(secondItemCount / secondItemCountPerLine) + 1 ;

        if ((secondRecycles > 2)) {
        }

        LinearLayout gradeContainingLayout = new LinearLayout(context);

        // applyDimension converts dp to px, and the cast truncates; at density 1.5, 15dp becomes
        // 22px.
        int paddingHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP, context.getResources().getDisplayMetrics());
        gradeContainingLayout.setPadding(0, paddingHeight, 0, paddingHeight);
        gradeContainingLayout.setOrientation(LinearLayout.VERTICAL);


        int itemHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP, context.getResources().getDisplayMetrics());
        // Each cell starts at screen width divided by the per-line count, e.g. 1080 / 4 = 270px. A
        // weight of 1 against a weightSum equal to that count shares leftover space evenly.
        int widthPixel = DisplayUtils.getScreenWidth(context) / secondItemCountPerLine;
        int marginPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_MARGIN_DP, context.getResources().getDisplayMetrics());

        for (int i = 0; i < recycles; i++) {                                        // grid行数
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setWeightSum(firstItemCountPerLine);
            for (int j = 0; j < firstItemCountPerLine; j++) {                       // grid每行有多少个item
                int index = i * firstItemCountPerLine + j;                          // item在grids中的第几个
                // Indices past the last grade get an empty transparent cell, so the final row
                // keeps the same column widths.
                if (index < firstItemCount) {
                    TextView textView = new TextView(context);
                    final String text = firstItems.get(index);
                    textView.setText(firstItems.get(index));
                    // currentGrade is null during construction, and equals with null is false, so
                    // no grade starts highlighted.
                    if (text.equals(currentGrade)) {                                 // 被预设个性化内容后，直接设置被选中
                        textView.setTextColor(TEXT_COLOR_SELECTED);
                        textView.setBackgroundResource(SELECTED_BACKGROUND);
                    } else {
                        textView.setTextColor(TEXT_COLOR_NORMAL);
                        textView.setBackgroundColor(Color.TRANSPARENT);
                    }

                    LayoutParams lp = new LayoutParams(widthPixel, itemHeightPx, 1.0f);
                    lp.setMargins(0, marginPixel, 0, marginPixel);
                    textView.setLayoutParams(lp);
                    textView.setIncludeFontPadding(false);

                    int textSize = TEXT_SIZE_SP;
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    textView.setGravity(Gravity.CENTER);
                    line.addView(textView);

                    // Each cell gets its own listener holding this view and the context.
                    textView.setOnClickListener(new GradeClickListener2(this, context));
                } else {
                    TextView textView = new TextView(context);
                    LayoutParams lp = new LayoutParams(widthPixel, itemHeightPx, 1.0f);
                    lp.setMargins(0, marginPixel, 0, marginPixel);
                    textView.setLayoutParams(lp);
                    textView.setBackgroundColor(Color.TRANSPARENT);


                    line.addView(textView);
                }
            }
            gradeContainingLayout.addView(line);
        }
        // Assigned before any click can fire, since GradeClickListener2 walks gradeLayout.
        gradeLayout = gradeContainingLayout;

        this.addView(gradeContainingLayout);


        TextView divider = new TextView(context);
        divider.setBackgroundColor(0xFFD0CFCB);
        // A full-width, 1px-high grey TextView serves as the divider.
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        this.addView(divider);

        LinearLayout subjectContainingLayout = new LinearLayout(context);
        subjectContainingLayout.setPadding(0, paddingHeight, 0, paddingHeight);
        subjectContainingLayout.setOrientation(LinearLayout.VERTICAL);

        // Must be set before updateSubjectUI, which clears and fills subjectLayout.
        subjectLayout = subjectContainingLayout;

        // Loads the initial subjects for 全部; because currentSubject is still null, this also sets
        // it to 全部.
        updateSubjectUI(context, "全部");

        this.addView(subjectContainingLayout);

        // The grids are added to this view, which is also returned; initAttributes ignores the
        // result.
        return this;
    }

    /**
     * @param grade 以当前的grade为参数构造下部分subject视图
     * @return subject列表
     */
    private ArrayList<String> getSubjectsForGrade(String grade) {
        // Grades are matched exactly. An unrecognised grade yields an empty list, and a null grade
        // throws NullPointerException at the first equals. 全部 and 九年级 both read R.array.subjects.
        // Entries before firstItemIndex are skipped, so with 1 the first array entry is dropped.
        ArrayList<String> subjects = new ArrayList<>();
        // Resources come from the application instance rather than from this view's context.
        Context context = LeshangxueApplication.getInstance();
        if (grade.equals("全部")) {
            int length = context.getResources().getStringArray(R.array.subjects).length;
            for (int i = firstItemIndex; i < length; i++) {
                subjects.add(context.getResources().getStringArray(R.array.subjects)[i]);
            }
        } else if (grade.equals("七年级")) {
            int length = context.getResources().getStringArray(R.array.grades_7).length;
            for (int i = firstItemIndex; i < length; i++) {
                subjects.add(context.getResources().getStringArray(R.array.grades_7)[i]);
            }
        } else if(grade.equals("八年级")) {
            int length = context.getResources().getStringArray(R.array.grades_8).length;
            for (int i = firstItemIndex; i < length; i++) {
                subjects.add(context.getResources().getStringArray(R.array.grades_8)[i]);
            }
        } else if(grade.equals("九年级")) {
            int length = context.getResources().getStringArray(R.array.subjects).length;
            for (int i = firstItemIndex; i < length; i++) {
                subjects.add(context.getResources().getStringArray(R.array.subjects)[i]);
            }
        } else if(grade.equals("高一")) {
            int length = context.getResources().getStringArray(R.array.grades_gaoyi).length;
            for (int i = firstItemIndex; i < length; i++) {
                subjects.add(context.getResources().getStringArray(R.array.grades_gaoyi)[i]);
            }
        } else if(grade.equals("高二")) {
            int length = context.getResources().getStringArray(R.array.grades_gaoer).length;
            for (int i = firstItemIndex; i < length; i++) {
                subjects.add(context.getResources().getStringArray(R.array.grades_gaoer)[i]);
            }
        } else if(grade.equals("高三")) {
            int length = context.getResources().getStringArray(R.array.grades_gaosan).length;
            for (int i = firstItemIndex; i < length; i++) {
                subjects.add(context.getResources().getStringArray(R.array.grades_gaosan)[i]);
            }
        } else if(grade.equals("小学")){
            int length = context.getResources().getStringArray(R.array.grades_xuex).length;
            for (int i = firstItemIndex; i < length; i++) {
                subjects.add(context.getResources().getStringArray(R.array.grades_xuex)[i]);
            }
        }

        return subjects;
    }

    /**
     * 提交用户的选择
     */
    final void submitSelection() {
        // With needConfirm false, the call reports only when both values are selectable; with
        // needConfirm true, every call reports.
        if (!needConfirm) {
            if (!isSelectable(currentGrade) || !isSelectable(currentSubject))  {
                return;
            }
        }

        // Without a listener, nothing is reported or tracked and the fields keep their values.
        if (filterListener != null) {
            if (!noFilterSupported) {
                // The fields themselves are overwritten. For example, with needConfirm true,
                // noFilterSupported false, and grade and subject both 全部, the listener gets
                // onFilterChanged(null, null), and both fields stay null until the next click or
                // setter.
                currentGrade = currentGrade != null && currentGrade.equals("全部") ? null : currentGrade;
                currentSubject = currentSubject != null && currentSubject.equals("全部") ? null : currentSubject;
            }

            filterListener.onFilterChanged(currentGrade, currentSubject);
            // The analytics event is sent after each reported change.
            AnalyticsUtils.trackEvent(LeshangxueApplication.getInstance().getResources().getString(R.string.event_home_qa_category), null);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AwesomeFilterView);
        // The TypedArray must be recycled once its values are read.
        needConfirm = typedArray.getBoolean(R.styleable.AwesomeFilterView_needConfirm, true);
        typedArray.recycle();

        ArrayList<String> firstLines = new ArrayList<>();
        int length = context.getResources().getStringArray(R.array.grades).length;
        for (int i = firstItemIndex; i < length; i++) {
            firstLines.add(context.getResources().getStringArray(R.array.grades)[i]);
        }

        ArrayList<String> secondLines = new ArrayList<>();
        int length2 = context.getResources().getStringArray(R.array.subjects).length;
        for (int i = firstItemIndex; i < length2; i++) {
            secondLines.add(context.getResources().getStringArray(R.array.subjects)[i]);
        }

        // Both lists are laid out four cells per row.
        buildItemGrid(context, 4, firstLines, 4, secondLines);

        this.setBackgroundColor(Color.WHITE);
    }

    /**
     * 根据年级重建科目视图
     * @param context
     * @param currentGrade
     */

    private void updateSubjectUI(final Context context, String currentGrade) {
        // The parameter shadows the currentGrade field and does not set it, so callers must set
        // the field themselves.
        Logger.debug("filterView", "updateSubjectUI, current grade is " + currentGrade);

        // Old rows are removed first, so repeated calls rebuild the grid rather than append to it.
        subjectLayout.removeAllViews();

        ArrayList<String> subjectArrayList;
        subjectArrayList = getSubjectsForGrade(currentGrade);
        // A previously chosen subject survives a grade change only if the new grade offers it;
        // otherwise it becomes 全部.
        if (this.currentSubject == null || !subjectArrayList.contains(this.currentSubject)) {
            resetSubjectToAll();
        }

        int length = subjectArrayList.size();

        // The row count is ceil(size / 4), raised to at least 3. For example, 13 subjects give 4
        // rows, 5 give 2 raised to 3, and an empty list gives 3 rows of blank cells.
        int recycles = (length % 4) == 0 ? length / 4 : length / 4 + 1;
        if ((recycles <= 2)) {
            recycles = 3;
        }

        int itemHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP, context.getResources().getDisplayMetrics());
        int widthPixel = DisplayUtils.getScreenWidth(context) / 4;
        int marginPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_MARGIN_DP, context.getResources().getDisplayMetrics());

        for (int i = 0; i < recycles; i++) {                                        //subject行数
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setWeightSum(4);
            for (int j = 0; j < 4; j++) {                       // grid每行有多少个item
                int index = i * 4 + j;                          // item在grids中的第几个
                if (index < length) {
                    TextView textView = new TextView(context);

                    // TextUtils.equals is null-safe, so a null currentSubject highlights nothing.
                    if (TextUtils.equals(subjectArrayList.get(index), this.currentSubject)) {
                        textView.setTextColor(TEXT_COLOR_SELECTED);
                        textView.setBackgroundResource(SELECTED_BACKGROUND);
                    } else {
                        textView.setBackgroundColor(Color.TRANSPARENT);
                        textView.setTextColor(TEXT_COLOR_NORMAL);
                    }

                    LayoutParams lp = new LayoutParams(widthPixel, itemHeightPx, 1.0f);
                    lp.setMargins(0, marginPixel, 0, marginPixel);
                    textView.setLayoutParams(lp);
                    textView.setIncludeFontPadding(false);

                    int textSize = TEXT_SIZE_SP;
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(subjectArrayList.get(index));
                    line.addView(textView);

                    // Subject cells report through SubjectClickListener, which calls
                    // submitSelection.
                    textView.setOnClickListener(new SubjectClickListener(this));
                } else {
                    TextView textView = new TextView(context);
                    LayoutParams lp = new LayoutParams(widthPixel, itemHeightPx, 1.0f);
                    lp.setMargins(0, marginPixel, 0, marginPixel);
                    textView.setLayoutParams(lp);
                    textView.setBackgroundColor(Color.TRANSPARENT);


                    line.addView(textView);
                }
            }
            subjectLayout.addView(line);
        }
    }

    // 供年级点击监听器刷新科目视图
    static void callUpdateSubjectUI(GradeSubjectFilterView filterView, Context context, String grade) {
        // A static bridge that lets GradeClickListener2 reach the private updateSubjectUI.
        filterView.updateSubjectUI(context, grade);
    }

    private void resetSubjectToAll() {
        currentSubject = "全部";
    }

    private boolean isSelectable(String text) {
        // null is never selectable. With noFilterSupported false, any text containing 全部 is
        // rejected as well, so 全部 fails while text without it passes.
        return text != null && (noFilterSupported || (!text.contains("全部")));
    }

    /**
     * A null argument is ignored. Grades are checked in array order, including entry 0, and the
     * first one found inside the argument becomes currentGrade. Grade cells are then recoloured,
     * selected where a cell's text equals the argument, and the subjects are rebuilt. The listener
     * is not called.
     */
    public void setCurrentGrade(String text) {
        if (text == null) {
            return;
        }
        String[] gradeArray = LeshangxueApplication.getInstance().getResources().getStringArray(R.array.grades);
        for (String mGrade : gradeArray) {
            if (text.contains(mGrade)) {
                currentGrade = mGrade;

                for (int i = 0; i < gradeLayout.getChildCount(); i++) {
                    LinearLayout line = (LinearLayout) gradeLayout.getChildAt(i);
                    for (int j = 0; j < line.getChildCount(); j++) {
                        TextView textView = (TextView)line.getChildAt(j);
                        if (textView.getText() != null && textView.getText().equals(text)) {
                            textView.setTextColor(TEXT_COLOR_SELECTED);
                            textView.setBackgroundResource(SELECTED_BACKGROUND);
                        } else {
                            textView.setTextColor(TEXT_COLOR_NORMAL);
                            textView.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }

                updateSubjectUI(context, mGrade);
                // Returning at the first match means later grades that also occur in the text are
                // never considered.
                return;
            }
        }
    }

    /**
     * Unlike setCurrentGrade, the loop does not stop at a match, so the last matching subject in
     * array order ends up as currentSubject. The subject grid is only recoloured, not rebuilt, and
     * the listener is not called.
     */
    public void setCurrentSubject(String text) {
        if (text == null) {
            return;
        }

        String[] subjectArray = LeshangxueApplication.getInstance().getResources().getStringArray(R.array.subjects);

        for (String mSubject : subjectArray) {
            if (text.contains(mSubject)) {
                currentSubject = mSubject;

                for (int i = 0; i < subjectLayout.getChildCount(); i++) {
                    LinearLayout line = (LinearLayout) subjectLayout.getChildAt(i);
                    for (int j = 0; j < line.getChildCount(); j++) {
                        TextView textView = (TextView)line.getChildAt(j);
                        if (textView.getText() != null && textView.getText().equals(text)) {
                            textView.setTextColor(TEXT_COLOR_SELECTED);
                            textView.setBackgroundResource(SELECTED_BACKGROUND);
                        } else {
                            textView.setTextColor(TEXT_COLOR_NORMAL);
                            textView.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
            }
        }
    }



    /**
     * @param needConfirm 为true时每次选择都回调，为false时仅在年级和科目都有效时回调
     */
    public void setNeedConfirm(boolean needConfirm) {
        // The new value takes effect at the next submitSelection.
        this.needConfirm = needConfirm;
    }

    /**
     * @param filterSupported 为true时选择"全部"原样回调，为false时选择"全部"回调null，默认false
     */
    public void setNoFilterSupported(boolean filterSupported) {
        // firstItemIndex is reset to 1 only when the argument is false. The grade grid was already
        // built in the constructor, so this reaches only subject lists built later.
        this.noFilterSupported = filterSupported;
        if (!filterSupported) {
            firstItemIndex = 1;
        }
    }

    /**
     * A null listener turns off both reporting and the analytics event.
     */
    public void  setOnFilterListener(OnFilterListener listener) {
        this.filterListener = listener;
    }

    public interface OnFilterListener {
        /**
         * Either argument may be null, because 全部 is mapped to null when noFilterSupported is
         * false.
         */
        void onFilterChanged(String grade, String subject);
    }
}
