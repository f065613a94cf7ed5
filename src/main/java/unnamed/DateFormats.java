/*
 * Formats epoch milliseconds in the device's local time as zero-padded day, minute or hour
 * strings. Because of the zero padding, day strings compare correctly with String.compareTo, which
 * AliveReporter relies on.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormats {
    private static SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat MINUTE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH");

    public static String formatDay(long date) {
        return DAY_FORMAT.format(new Date(date)).toString();
    }

    public static String formatMinute(long date) {
        return MINUTE_FORMAT.format(date);
    }

    public static String formatHour(long date) {
        return HOUR_FORMAT.format(date);
    }

}
