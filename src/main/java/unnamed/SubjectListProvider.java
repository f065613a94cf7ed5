/*
 * Supplies the subject list shown for a school grade, optionally headed by "全部", and maps grade
 * names to their school stage. Lists are picked from four fixed lists and cached per grade in two
 * lazily created maps, one for each variant, so repeated calls return the same list object.
 * allSubjects is loaded from a string-array resource during class initialization, so the
 * application instance must already exist when this class is first used.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SubjectListProvider {
    public static List<String> allSubjects = null;
    private static HashMap<String, String> gradeStageMap = null;
    private static HashMap<String, List<String>> subjectsCache = null;
    private static HashMap<String, List<String>> subjectsWithAllCache = null;

    static {
        allSubjects = Arrays.asList(LeshangxueApplication.getInstance().getResources().getStringArray(2131492889));
    }

    public static List<String> getSubjectsForGrade(String grade) {
        return getSubjectsForGradeMaybeAll(grade, false);
    }

    /**
     * A null grade is cached under "" and, like any unknown grade, gets the high-school list.
     * Without includeAll, the cached value is one of the shared fixed-size lists, so callers
     * cannot add or remove items, and a set() would change it for every grade that maps to it.
     */
    public static List<String> getSubjectsForGradeMaybeAll(String grade, boolean includeAll) {
        List<String> pick;
        if (grade == null) {
            grade = "";
        }
        if (!includeAll) {
            if (subjectsCache == null) {
                subjectsCache = new HashMap();
            }
            pick = (List) subjectsCache.get(grade);
            if (pick != null) {
                return pick;
            }
            pick = pickSubjectsForGrade(grade);
            subjectsCache.put(grade, pick);
            return pick;
        } else if (subjectsWithAllCache == null) {
            subjectsWithAllCache = new HashMap();
            pick = buildSubjectsWithAll(grade);
            subjectsWithAllCache.put(grade, pick);
            return pick;
        } else {
                pick = (List)subjectsWithAllCache.get(grade);
                if(pick != null) {
                    return pick;
                } else {
                    pick = buildSubjectsWithAll(grade);
                    subjectsWithAllCache.put(grade, pick);
                    return pick;
                }

        }
    }

    /**
     * The map is built on the first call. The result is null for null, empty or unlisted grades;
     * for example "高二" gives "高中" and "五年级" gives null.
     */
    public static String getGradeStage(String grade) {
        if (gradeStageMap == null) {
            gradeStageMap = new HashMap();
            gradeStageMap.put("小学", "小学");
            gradeStageMap.put("初中", "初中");
            gradeStageMap.put("七年级", "初中");
            gradeStageMap.put("八年级", "初中");
            gradeStageMap.put("九年级", "初中");
            gradeStageMap.put("高中", "高中");
            gradeStageMap.put("高一", "高中");
            gradeStageMap.put("高二", "高中");
            gradeStageMap.put("高三", "高中");
        }
        return TextUtils.isEmpty(grade) ? null : (String) gradeStageMap.get(grade);
    }

    /**
     * Empty gives the high list, "小学" the primary list, "七年级" the junior list and "八年级" the middle
     * list. Anything else, including "九年级" and "初中", gets the high list; compareTo returning 0
     * means the strings are equal.
     */
    private static List<String> pickSubjectsForGrade(String grade) {
        if (TextUtils.isEmpty(grade)) {
            return highSubjects;
        }
        if ("小学".compareTo(grade) == 0) {
            return primarySubjects;
        }
        if ("七年级".compareTo(grade) == 0) {
            return juniorSubjects;
        }
        if ("八年级".compareTo(grade) == 0) {
            return middleSubjects;
        }
        return highSubjects;
    }

    /**
     * Builds a new ArrayList sized one above the base list, so "全部" plus the 10 high subjects fits
     * in 11 slots without growing. The result is mutable and cached, so any change a caller makes
     * persists in the cache.
     */
    private static List<String> buildSubjectsWithAll(String grade) {
        List<String> subjects = pickSubjectsForGrade(grade);
        ArrayList<String> subjectsWithAll = new ArrayList(subjects.size() + 1);
        subjectsWithAll.add("全部");
        subjectsWithAll.addAll(subjects);
        return subjectsWithAll;
    }

    /**
     * Built with Arrays.asList, so these lists are fixed-size and shared by every grade that maps
     * to them.
     */
    private static List<String> primarySubjects = Arrays.asList(new String[]{"数学", "语文", "英语", "心理"});
    private static List<String> juniorSubjects = Arrays.asList(new String[]{"数学", "语文", "英语", "生物", "政治", "历史", "地理", "心理"});
    private static List<String> middleSubjects = Arrays.asList(new String[]{"数学", "语文", "英语", "生物", "政治", "历史", "地理", "物理", "心理"});
    private static List<String> highSubjects = Arrays.asList(new String[]{"数学", "语文", "英语", "生物", "政治", "历史", "地理", "物理", "化学", "心理"});
}
