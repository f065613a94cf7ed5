/*
 * Formats either the current time or a given epoch-millisecond value with fixed SimpleDateFormat
 * patterns, using the default locale and time zone. Each call builds a new formatter and stores it
 * in the shared static field before formatting.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtil {

    private static SimpleDateFormat formatter;

    private static String formatNow(String aMask){

        formatter = new SimpleDateFormat(aMask);

        return(formatter.format(new Date()));
    }

    /**
     * 将当前的时间格式化为 yyyy-MM-dd-hh-mm-ss 的形式
     */
    public static String getFileTimestamp(){
        return(formatNow("yyyy-MM-dd-hh-mm-ss"));
    }

    /**
     * 将指定的时间格式化为 yyyy-MM-dd HH:mm 的形式
     */
    public static String formatMinute(long millis) {
        return(formatMillis("yyyy-MM-dd HH:mm", millis));
    }

    private static String formatMillis(String aMask, long millis){

        formatter = new SimpleDateFormat(aMask);

        // DateFormat.format(Object) accepts the long as a Number and treats it as milliseconds
        // since the epoch.
        return(formatter.format(millis));
    }

    public static String formatHour(long millis) {
        return(formatMillis("yyyy-MM-dd HH", millis));
    }

    public static String getDateString() {
        return (formatNow("yyyy-MM-dd"));
    }

    public static String getChineseDateTime(){
        return formatNow("yyyy年MM月dd日HH点mm分ss");
    }
}
