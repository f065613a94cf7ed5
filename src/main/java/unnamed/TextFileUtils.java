/*
 * Reads text files or streams into one string, and writes one string to one or more files, using
 * the platform default charset both ways.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

public class TextFileUtils {
    @MaybeNull
    public static String readFile(File file) throws FileNotFoundException {
        String content = null;

        // A null or missing file returns null; a file that vanishes before opening throws
        // FileNotFoundException.
        if (file != null && file.exists()) {
            content = readStream(new FileInputStream(file));
        }

        return content;
    }

    @MaybeNull
    public static String readStream(InputStream is) {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        String content = "";
        try {
            // readLine drops line terminators, so lines a and b come back joined as ab.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                //ignored
            }
        }

        // A result of 0 or 1 characters is returned as null; for example, a file holding just x
        // reads as null.
        if (sb.length() > 1) {
            content = sb.toString();
        } else {
            content = null;
        }

        return content;
    }

    private static void writeFile(@MaybeNull File dstFile, String content) throws IOException {
        String result = content;
        BufferedReader br = null;
        if (dstFile != null) {
            try {
                br = new BufferedReader(new StringReader(result));


                // FileWriter replaces any existing content of dstFile.
                BufferedWriter bw = new BufferedWriter(new FileWriter(dstFile));
                char[] buffer = new char[512];
                int len = 0;

                while ((len = br.read(buffer)) != -1) {
                    bw.write(buffer, 0, len);
                }

                bw.flush();
                br.close();
                bw.close();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Each file gets the same content, in order. A failure stops the loop, leaving earlier files
     * written and later ones untouched; null entries are skipped.
     */
    public static void writeFiles(String content,
                                  @MaybeNull File... files) throws IOException {
        if (files != null) {
            for (File file : files) {
                writeFile(file, content);
            }
        }
    }
}
