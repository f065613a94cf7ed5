/*
 * Stateless static helper. The mask drops the alpha byte, e.g. 0x80123456 gives "#123456".
 */
package unnamed;

/**
 * 颜色值转换
 */
public class ColorUtils {

    /**
     * 颜色值转为 "#RRGGBB" (不含透明度), 如 0xFFFF8800 为 "#FF8800"
     */
    public static String toHexString(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }
}
