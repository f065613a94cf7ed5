/*
 * Holds the working filter and sort selection for a teacher list. Each dimension (grade, subject,
 * type, course and sort) keeps an index and a display string, and a parallel set of old fields
 * holds a committed snapshot. Setters change only the working values, and buildFilterString or
 * buildSubjectTypeFilter join the nonzero selections into filterStr. saveState or applyFilter copy
 * the working values into the snapshot, restoreState copies them back, and isChanged compares the
 * two. The static item lists are read from the application's resources when the class loads, so
 * the application instance must already exist by then.
 */
package unnamed;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TeacherFilter {

    /**
     * Each list is filled once at class load from a string-array resource, and Arrays.asList makes
     * it fixed-size.
     */
    public static List<String> allFilterItems = Arrays.asList(LeshangxueApplication.getInstance().getResources().getStringArray(R.array.all_filter_items));
    public static List<String> defaultItems = Arrays.asList(LeshangxueApplication.getInstance().getResources().getStringArray(R.array.noall_filter_items));
    public static List<String> extraItems = Arrays.asList(LeshangxueApplication.getInstance().getResources().getStringArray(2131492892));
    public static List<String> typeItems = Arrays.asList(LeshangxueApplication.getInstance().getResources().getStringArray(R.array.teacher_type));
    public static List<String> sortItems = Arrays.asList(LeshangxueApplication.getInstance().getResources().getStringArray(R.array.teacher_sort));
    public static List<String> courseItems = Arrays.asList(LeshangxueApplication.getInstance().getResources().getStringArray(R.array.course_array));
    public static List<String> levelItems = Arrays.asList(LeshangxueApplication.getInstance().getResources().getStringArray(R.array.course_level_course));
    public static List<String> schoolItems = Arrays.asList(LeshangxueApplication.getInstance().getResources().getStringArray(R.array.course_school_course));
    public static List<String> optionItems = Arrays.asList(LeshangxueApplication.getInstance().getResources().getStringArray(2131492893));
    public static List<String> choiceItems = Arrays.asList(LeshangxueApplication.getInstance().getResources().getStringArray(2131492895));

    /**
     * enableAllOption builds this list from the "全部" entry followed by allFilterItems. Every
     * instance shares it, and it stays null until that first call.
     */
    public static List<String> itemsWithAll = null;

    final String logTag = "TeachersUtils";

    /**
     * getSortIndex uses only this array's length, as a cap on the index it returns.
     */
    public int[] indexValues = {0, 1, 2, 3, 4, 5};

    /**
     * Working selection. Index 0 means no filter for that dimension, and the matching string then
     * holds a no-filter label.
     */
    private String filterStr = "", sortStr = "";
    private String gradeStr = "全部", subjectStr = "全部", typeStr = "全部", courseStr = "全部";
    private int gradeSel = 0, subjectSel = 0, typeSel = 0, sortSel = 0, courseSel = 0;


    /**
     * Committed snapshot, written by saveState and applyFilter and read back by restoreState.
     */
    private String oldFilterStr = "", oldSortStr = "";
    private String oldGradeStr = "全部", oldSubjectStr = "全部", oldTypeStr = "全部", oldCourseStr = "全部";
    private int oldGradeSel = 0, oldSubjectSel = 0, oldTypeSel = 0, oldSortSel = 0, oldCourseSel = 0;
    private Context appContext;
    /**
     * Decides whether grade lookups use itemsWithAll or defaultItems.
     */
    private boolean hasAllOption = false;

    /**
     * When the flag is false, the grade comes from preferences through loadSavedGrade, which also
     * sets gradeSel. hasAllOption is still false at that point, so the lookup uses defaultItems.
     * If the result equals the all-grades label, ignoring case, gradeStr becomes the no-filter
     * label instead.
     */
    public TeacherFilter(boolean allSelectedIfNotSaved) {
        appContext = LeshangxueApplication.getInstance();
        if (allSelectedIfNotSaved) {
            filterStr = appContext.getResources().getString(R.string.all_grades);
            gradeSel = 0;
        } else {
            filterStr = loadSavedGrade();
        }
        sortStr = appContext.getResources().getString(R.string.default_sort_condition);
        if (filterStr != null && !filterStr.equalsIgnoreCase(appContext.getResources().getString(R.string.all_grades))) {
            gradeStr = filterStr;
        } else {
            gradeStr = appContext.getResources().getString(R.string.no_gradefilter);
        }
        // Seeds the snapshot so that isChanged starts out false.
        oldFilterStr = filterStr;
        oldSortStr = sortStr;
        oldGradeSel = gradeSel;
        oldCourseSel = courseSel;
    }

    public void restoreState() {
        filterStr = oldFilterStr;
        sortStr = oldSortStr;
        gradeStr = oldGradeStr;
        subjectStr = oldSubjectStr;
        typeStr = oldTypeStr;
        gradeSel = oldGradeSel;
        subjectSel = oldSubjectSel;
        typeSel = oldTypeSel;
        sortSel = oldSortSel;
        courseSel = oldCourseSel;
    }

    /**
     * Index 0 maps to the default sort label rather than to sortItems.get(0). Any index above 0
     * must lie within sortItems, or get throws.
     */
    public void setSortIndex(int index) {
        sortSel = index;
        if (index > 0) {
            sortStr = sortItems.get(index);
        } else {
            sortStr = appContext.getResources().getString(R.string.default_sort_condition);
        }
    }

    /**
     * Sets the grade, rebuilds filterStr and commits the result. Unlike saveState, it leaves
     * oldCourseSel alone and does not call onStateSaved.
     */
    public void applyFilter(String grade) {
        setGradeByName(grade);
        buildFilterString();
        oldFilterStr = filterStr;
        oldSortStr = sortStr;
        oldGradeStr = gradeStr;
        oldSubjectStr = subjectStr;
        oldTypeStr = typeStr;
        oldGradeSel = gradeSel;
        oldSubjectSel = subjectSel;
        oldTypeSel = typeSel;
        oldSortSel = sortSel;
    }

    /**
     * The grade is first mapped through getGradeStage. It must be set before the subject, because
     * the subject is looked up in the list for the new gradeStr.
     */
    public void applyFilterAndSubject(String grade, String subject) {
        setGradeByName(SubjectListProvider.getGradeStage(grade));
        setSubjectByName(subject);
        buildFilterString();
        saveState();
    }

    /**
     * A null subject, or one not in the grade's list, falls back to index 0, which shows the
     * no-filter label.
     */
    private void setSubjectByName(String subject) {
        if (subject == null) {
            setSubjectIndex(0);
            return;
        }

        int index = SubjectListProvider.getSubjectsForGradeMaybeAll(gradeStr, true).indexOf(subject);
        setSubjectIndex(index >= 0? index : 0);
    }

    /**
     * Only the first call builds the shared itemsWithAll list; later calls just toggle
     * hasAllOption for this instance. Example: if allFilterItems holds 5 entries, itemsWithAll
     * holds 6, with "全部" at index 0.
     */
    public void enableAllOption(boolean b) {
        if (itemsWithAll == null) {
            itemsWithAll = new ArrayList<>(allFilterItems.size() + 1);
            itemsWithAll.add("全部");
            itemsWithAll.addAll(allFilterItems);
        }
        hasAllOption = b;
    }

    private List<String> currentItems() {
        return hasAllOption ? itemsWithAll : defaultItems;
    }

    /**
     * Copies every working field into the snapshot, then calls the onStateSaved hook.
     */
    public void saveState() {
        oldFilterStr = filterStr;
        oldSortStr = sortStr;
        oldGradeStr = gradeStr;
        oldSubjectStr = subjectStr;
        oldTypeStr = typeStr;
        oldGradeSel = gradeSel;
        oldSubjectSel = subjectSel;
        oldTypeSel = typeSel;
        oldSortSel = sortSel;
        oldCourseSel = courseSel;
        onStateSaved();
    }

    /**
     * Empty hook that subclasses can override to react after a save.
     */
    public void onStateSaved() {}

    /**
     * A null or empty name falls back to the saved preference. A name missing from the current
     * item list selects index 0.
     */
    public void setGradeByName(String grade) {
        if (grade == null || grade.length() == 0) grade = loadSavedGrade();
        int seletedIndex = currentItems().indexOf(grade);
        setGradeIndex(seletedIndex < 0 ? 0 : seletedIndex);
    }


    /**
     * Index 0 gives the no-filter label rather than currentItems().get(0). An index past the end
     * of the list makes get throw.
     */
    public void setGradeIndex(int index) {
        gradeSel = index;
        if (index > 0) {
            gradeStr = currentItems().get(index);
        } else {
            gradeStr = appContext.getResources().getString(R.string.no_gradefilter);
        }
    }

    /**
     * The subject list depends on gradeStr, so set the grade first. A zero or out-of-range index
     * is still stored in subjectSel, but subjectStr becomes the no-filter label.
     */
    public void setSubjectIndex(int subject) {
        subjectSel = subject;
        List<String> subjectItems = SubjectListProvider.getSubjectsForGradeMaybeAll(gradeStr, true);
        if (subject > 0 && subject < subjectItems.size()) {
            subjectStr = subjectItems.get(subject);
        } else {
            subjectStr = appContext.getResources().getString(R.string.no_gradefilter);
        }
    }

    public void setTypeIndex(int cur_type) {
        typeSel = cur_type;
        if (cur_type > 0) {
            typeStr = typeItems.get(cur_type);
        } else {
            typeStr = appContext.getResources().getString(R.string.no_gradefilter);
        }
    }
    /**
     * Unlike the other setters, index 0 reads courseItems.get(0) directly, so every index must lie
     * within courseItems.
     */
    public void setCourseIndex(int course) {
        courseSel = course;

        courseStr = courseItems.get(course);
    }

    /**
     * Compares only filterStr and sortStr, ignoring case. Index changes that produce the same
     * strings count as unchanged, and a null snapshot string counts as changed.
     */
    public boolean isChanged() {
        Logger.debug(logTag, "filter_str =" + filterStr + " old_filter_str =" + oldFilterStr + " sort_str = " + sortStr + " old_sort_str" + oldSortStr);
        if (oldFilterStr == null || oldSortStr == null ||
                (!oldFilterStr.equalsIgnoreCase(filterStr) || !oldSortStr.equalsIgnoreCase(sortStr))) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * Reads the GRADE preference, with an empty default, and sets gradeSel to its position in
     * currentItems. An unknown value resets gradeSel to 0 and returns the all-grades label.
     */
    public String loadSavedGrade() {
        String grade = PrefsManager.getInstance().getString("GRADE", "");
        int seletedIndex = currentItems().indexOf(grade);
        if (seletedIndex != -1) {
            gradeSel = seletedIndex;
        } else {
            gradeSel = 0;
            grade = appContext.getResources().getString(R.string.all_grades);
        }
        Logger.debug(logTag, "grade_str = " + grade + " grade_sel" + gradeSel);
        return grade;
    }

    /**
     * Starts from the all-grades label and replaces it only when some index is nonzero. It appends
     * course, grade, subject and type in that order, each followed by a space. Example: grade
     * index 2 with subject index 1 gives gradeStr + " " + subjectStr + " ", ending in a space.
     */
    public void buildFilterString() {
        StringBuilder sb = new StringBuilder();

        filterStr = appContext.getResources().getString(R.string.all_grades);

        if ((gradeSel != 0 || subjectSel != 0 || typeSel != 0 || courseSel != 0)) {
            if (courseSel != 0) {
                sb.append(courseStr).append(" ");
            }
            if (gradeSel != 0) {
                sb.append(gradeStr).append(" ");
            }
            if (subjectSel != 0) {
                sb.append(subjectStr).append(" ");
            }
            if (typeSel != 0) {
                sb.append(typeStr).append(" ");
            }
            filterStr = sb.toString();
        }
    }

    public String getSortStr() {
        return this.sortStr;
    }

    public String getFilterStr() {
        return this.filterStr;
    }

    /**
     * Works like buildFilterString but ignores grade and course. It also overwrites filterStr
     * before returning it.
     */
    public String buildSubjectTypeFilter () {
        StringBuilder sb = new StringBuilder();

        filterStr = appContext.getResources().getString(R.string.all_grades);

        if ((subjectSel != 0 || typeSel != 0)) {
            if (subjectSel != 0) {
                sb.append(subjectStr).append(" ");
            }
            if (typeSel != 0) {
                sb.append(typeStr).append(" ");
            }
            filterStr = sb.toString();
        }
        return filterStr;
    }

    public String getGradeStr() {
        return this.gradeStr;
    }

    public String getSubjectStr() {
        return this.subjectStr;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public int getGradeIndex() {
        return gradeSel;
    }

    public int getSubjectIndex() {
        return subjectSel;
    }

    public int getTypeIndex() {
        return typeSel;
    }

    public int getCourseIndex() {
        return courseSel;
    }

    /**
     * When sortSel is greater than the array's length, this returns the last position instead. For
     * example, with six entries, a sortSel of 9 returns 5.
     */
    public int getSortIndex() {
        if (sortSel > indexValues.length) {
            int lastIndex = indexValues.length - 1;
            return lastIndex;
        } else {
            return sortSel;
        }
    }

}
