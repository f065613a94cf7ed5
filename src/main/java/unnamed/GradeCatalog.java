/*
 * Builds a fixed catalog of school grades, each a TextList whose header is the grade name and
 * whose items are the subjects taught in that grade. buildGrades fills the static grades field and
 * also returns the same list, so callers can read it from either place.
 */
package unnamed;

import java.util.ArrayList;

public class GradeCatalog {
    /**
     * Holds the result of the last buildGrades call. It is null until that method first runs, and
     * each call points it at a new list instead of editing the old one.
     */
    public static ArrayList<TextList> grades;
    public static ArrayList<TextList> buildGrades(){
        // A new list is made on every call, so a list handed out earlier keeps its own TextList
        // objects.
        grades = new ArrayList<TextList>();
        TextList g1 = new TextList();
        TextList g2 = new TextList();
        TextList g3 = new TextList();
        TextList g4 = new TextList();
        TextList g5 = new TextList();
        TextList g6 = new TextList();
        TextList g7 = new TextList();
        g1.header = "小学";
        g2.header = "七年级";
        g3.header = "八年级";
        g4.header = "九年级";
        g5.header = "高一";
        g6.header = "高二";
        g7.header = "高三";
        // Subject lists grow with the grade: primary has 3 subjects, grade seven 7, grade eight 8,
        // and grade nine onward 9 each. Every later list repeats the earlier subjects in the same
        // order.
        g1.items = new ArrayList<String>();
        g1.items.add("语文");
        g1.items.add("数学");
        g1.items.add("英语");
        g2.items = new ArrayList<String>();
        g2.items.add("语文");
        g2.items.add("数学");
        g2.items.add("英语");
        g2.items.add("生物");
        g2.items.add("政治");
        g2.items.add("历史");
        g2.items.add("地理");
        g3.items = new ArrayList<String>();
        g3.items.add("语文");
        g3.items.add("数学");
        g3.items.add("英语");
        g3.items.add("生物");
        g3.items.add("政治");
        g3.items.add("历史");
        g3.items.add("地理");
        g3.items.add("物理");
        g4.items = new ArrayList<String>();
        g4.items.add("语文");
        g4.items.add("数学");
        g4.items.add("英语");
        g4.items.add("生物");
        g4.items.add("政治");
        g4.items.add("历史");
        g4.items.add("地理");
        g4.items.add("物理");
        g4.items.add("化学");
        g5.items = new ArrayList<String>();
        g5.items.add("语文");
        g5.items.add("数学");
        g5.items.add("英语");
        g5.items.add("生物");
        g5.items.add("政治");
        g5.items.add("历史");
        g5.items.add("地理");
        g5.items.add("物理");
        g5.items.add("化学");
        g6.items = new ArrayList<String>();
        g6.items.add("语文");
        g6.items.add("数学");
        g6.items.add("英语");
        g6.items.add("生物");
        g6.items.add("政治");
        g6.items.add("历史");
        g6.items.add("地理");
        g6.items.add("物理");
        g6.items.add("化学");
        g7.items = new ArrayList<String>();
        g7.items.add("语文");
        g7.items.add("数学");
        g7.items.add("英语");
        g7.items.add("生物");
        g7.items.add("政治");
        g7.items.add("历史");
        g7.items.add("地理");
        g7.items.add("物理");
        g7.items.add("化学");

        // The order of adding fixes each index: 0 is primary school, 1 to 3 are the three junior
        // grades and 4 to 6 are the three senior grades.
        grades.add(g1);
        grades.add(g2);
        grades.add(g3);
        grades.add(g4);
        grades.add(g5);
        grades.add(g6);
        grades.add(g7);
        return grades;
    }

}
