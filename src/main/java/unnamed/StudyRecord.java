/*
 * Holds one day's study total from the history reply: the date string as received, the duration,
 * and, when the date is exactly eight characters long, its first four, next two and last two
 * characters as year, month and day.
 */
package unnamed;

import android.text.TextUtils;

public class StudyRecord {
    public boolean valid;
    private String year;
    private String month;
    private String day;
    private String date;
    private int duration;

    public StudyRecord(String date, int duration) {
        this.date = date;
        this.duration = duration;
        if (!TextUtils.isEmpty(date)) {
            // For example, "20150301" splits into "2015", "03" and "01"; any other length leaves
            // all three null.
            if (date.length() == 8) {
                year = date.substring(0, 4);
                month = date.substring(4, 6);
                day = date.substring(6);
            }
        }
        valid = true;
    }

    public String getDate() {
        return date;
    }

    public int getDuration() {
        return duration;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMonth() {
        return month;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay() {
        return day;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
