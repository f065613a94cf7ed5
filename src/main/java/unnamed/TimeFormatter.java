/*
 * Builds the time texts for list rows from epoch milliseconds: relative to the device clock for
 * recent times, otherwise as a calendar date or a clock time.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 列表中显示的时间文字, 参数均为毫秒
 */
public class TimeFormatter {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 刚刚 / N分钟前 / N小时前 / N天前, 一周及以上显示日期
     */
    public static String formatRelative(long millis) {
        long diff = System.currentTimeMillis() - millis;
        // A time in the future gives a negative diff and so reads 刚刚.
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            // Whole units, rounded down: 90 minutes is 5,400,000 ms, and 5,400,000 / 3,600,000 =
            // 1, giving 1小时前.
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        return formatDate(millis);
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(long millis) {
        return DateFormats.formatDay(millis);
    }

    /**
     * HH:mm
     */
    public static String formatClock(long millis) {
        return new SimpleDateFormat("HH:mm").format(new Date(millis));
    }
}
