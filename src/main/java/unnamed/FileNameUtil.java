/*
 * Maps a url to a file in the app cache directory named by the url's md5, so a cached copy can be
 * found from the url alone.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.io.File;

/**
 * 由地址得到本地文件名/路径
 */
public class FileNameUtil {

    /**
     * 字符串的md5值, 可作文件名, 也用于上报设备标识
     */
    public static String encode(String str) {
        return ObtezoUtils.md5(str);
    }

    /**
     * 地址对应的本地缓存文件路径; 同一地址总得到同一路径, 缓存目录不可用时为null
     */
    public static String toFilePath(String url) {
        String dir = FileUtils2.getCacheDirPath(LeshangxueApplication.getInstance());
        return dir != null ? dir + File.separator + encode(url) : null;
    }
}
