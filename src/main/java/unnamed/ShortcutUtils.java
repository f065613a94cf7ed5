package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 桌面快捷方式
 */
public class ShortcutUtils {
    private static final String AUTHORITY = "com.android.launcher2.settings";

    /**
     * 在系统桌面的快捷方式表里按标题查找; 桌面不提供此表或无权读取时视为没有
     */
    public static boolean hasShortcut(Context context, String title) {
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
            cursor = context.getContentResolver().query(uri, new String[]{"title"}, "title=?", new String[]{title}, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            Logger.verbose("ShortcutUtils", "hasShortcut, error: " + e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
