/*
 * Looks up a string resource through the application singleton, without needing a Context.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

/**
 * 字符串
 */
public class StringResUtils {
    public static String getString2(int id) {
        return LeshangxueApplication.getInstance().getResources().getString(id);
    }
}
