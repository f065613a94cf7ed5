package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 红包活动每天最多查一次: 查的那天记成 yyyyMMdd 形式的整数。
 */
public class RedPacketUtils {

    /**
     * Today as an int, e.g. 20160301.
     */
    public static int currentStamp() {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }

    /**
     * A stamp other than today's (0 when none was saved) means today's red packet has not been
     * asked for yet.
     */
    public static boolean isUnclaimed(int stamp) {
        return stamp != currentStamp();
    }
}
