/*
 * Starts UninstallListener only when the shared library file lib/libuninstall-jni.so exists under
 * the parent of getFilesDir(); otherwise it only logs a verbose message.
 */
package unnamed;

import com.obtezo.common.utils.UninstallListener;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import java.io.File;

public class UninstallHelper {

    public static void startUninstallListener() {
        if (isLibraryInstalled())
            UninstallListener.listen();
        else
            Logger.verbose("UninstallUtils", "library not exists");
    }

    private static boolean isLibraryInstalled() {
        File file = LeshangxueApplication.getInstance().getFilesDir();
        // The null checks make a missing files directory or parent directory count as the library
        // being absent.
        return file != null && file.getParentFile() != null
               && new File(file.getParentFile().getAbsolutePath() + "/lib/libuninstall-jni.so").exists();

    }
}
