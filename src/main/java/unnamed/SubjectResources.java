/*
 * Maps a Chinese subject name to a color value and to a drawable resource id, with a fallback for
 * names that are not recognized.
 */
package unnamed;

public class SubjectResources {
    /**
     * The name is trimmed first. Null, blank or unknown names get the same color as "数学".
     */
    public static int getSubjectColor(String name) {
        int color;
        if (name == null || name.trim().equals("")) {
            return 16698190;
        }
        String subject = name.trim();
        if (subject.equals("数学")) {
            color = 16698190;
        } else if (subject.equals("语文")) {
            color = 9232090;
        } else if (subject.equals("英语")) {
            color = 8709248;
        } else if (subject.equals("物理")) {
            color = 8965887;
        } else if (subject.equals("化学")) {
            color = 16751469;
        } else if (subject.equals("历史")) {
            color = 16294339;
        } else if (subject.equals("地理")) {
            color = 12491775;
        } else if (subject.equals("政治")) {
            color = 9283069;
        } else if (subject.equals("生物")) {
            color = 12904806;
        } else {
            color = 16698190;
        }
        return color;
    }

    /**
     * Unlike getSubjectColor, the name is not trimmed and a null subject throws
     * NullPointerException. Unknown names get a fallback id that differs from all nine subject
     * ids.
     */
    public static int getSubjectIcon(String subject) {
        return subject.equals("数学") ? 2130837929 : subject.equals("语文") ? 2130837925 : subject.equals("英语") ? 2130837926 : subject.equals("物理") ? 2130837930 : subject.equals("化学") ? 2130837924 : subject.equals("历史") ? 2130837928 : subject.equals("地理") ? 2130837927 : subject.equals("政治") ? 2130837931 : subject.equals("生物") ? 2130837922 : 2130837923;
    }
}
