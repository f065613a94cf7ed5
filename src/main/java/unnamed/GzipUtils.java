/*
 * Compresses a file with GZIP into a sibling path ending in .gzip and returns that destination.
 * The source is kept unless its own path already ends with .gzip, in which case it is deleted
 * after compression succeeds. An IOException leaves the source in place.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * gzip文件工具类
 */
public class GzipUtils {

    /**
     * gzip压缩文件输出到另外的位置(源文件以.gzip结尾时删除源文件)
     */
    public static File gzipFile(File srcFile) throws IOException {
        File dstFile = new File(toGzipPath(srcFile.getAbsolutePath()));

        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        GZIPOutputStream gzipOutputStream = null;
        try {
            fileInputStream = new FileInputStream(srcFile);
            fileOutputStream = new FileOutputStream(dstFile.getAbsoluteFile());
            gzipOutputStream = new GZIPOutputStream(fileOutputStream);

            byte[] buffer = new byte[1024];
            int len;
            while ((len = fileInputStream.read(buffer)) != -1) {
                gzipOutputStream.write(buffer, 0, len);
            }
        } finally {
            // Closing the GZIPOutputStream first writes the trailer and closes the underlying
            // stream, so the later close of fileOutputStream has no further effect.
            if (gzipOutputStream != null) {
                gzipOutputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }

        deleteGzipFile(srcFile);

        return dstFile;
    }

    public static File gzipPath(String filePath) throws IOException {
        File srcFile = new File(filePath);
        return gzipFile(srcFile);
    }

    private static String toGzipPath(@NeverNull String path) {
        // Examples: /d/a.log becomes /d/a.log.gzip. /d/a.gzip has its only .gzip at the end, so it
        // becomes /d/a.gzip.gzip. /d/a.gzip.gzip is cut at the first .gzip, giving /d/a.gzip.
        if (!path.endsWith(".gzip")) {
            path += ".gzip";
        } else {
            int index = path.indexOf(".gzip");
            if (index != 0 && index < path.length() - 5) {
                path = path.substring(0, index) + ".gzip";
            } else if (index != 0) {
                path += ".gzip";
            }
        }
        return path;
    }

    private static void deleteGzipFile(File srcFile) {
        if (srcFile.getAbsolutePath().endsWith(".gzip")) {
            if (srcFile.exists())
                if (srcFile.delete()) {
                }
        }
    }


}
