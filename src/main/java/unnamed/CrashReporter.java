/*
 * Appends crash entries to one file in the app's private files directory. Each entry is a header
 * line with time, thread and device, then the optional ReportParams text, then the stack trace.
 * init should run first to fix the context; without it getLogFile falls back to the application
 * instance, and when neither exists nothing is written. The class lock serializes all writes.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 异常日志：把异常（及附加信息）追加到应用私有目录下的 crash/crash.log，超过上限时从头再写。
 */
public class CrashReporter {
    private static final String TAG = "CrashReporter";
    private static final long MAX_LOG_SIZE = 512 * 1024;
    private static Context appContext;

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        Logger.info(TAG, "crash log: " + getLogFile());
    }

    public static void report(Throwable throwable) {
        reportWithParams(throwable, null);
    }

    public static synchronized void reportWithParams(Throwable throwable, ReportParams params) {
        if (throwable == null) {
            return;
        }
        Logger.warnWithThrowable(TAG, "report", throwable);
        File file = getLogFile();
        if (file == null) {
            return;
        }
        PrintWriter writer = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // Once the file reaches 512 KiB the writer opens in overwrite mode, so that report
            // truncates the log and starts it again: a 600 000-byte file is replaced, while a 500
            // 000-byte one grows.
            boolean append = file.length() < MAX_LOG_SIZE;
            writer = new PrintWriter(new FileWriter(file, append));
            writer.println("---- " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
                    + " thread=" + Thread.currentThread().getName()
                    + " device=" + Build.MANUFACTURER + " " + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
            if (params != null) {
                writer.print(params.toString());
            }
            throwable.printStackTrace(writer);
        } catch (Exception e) {
            Logger.verbose(TAG, "reportWithParams, error: " + e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * 未调用 init 时用 Application 的目录。
     */
    public static File getLogFile() {
        Context context = appContext != null ? appContext : LeshangxueApplication.getInstance();
        if (context == null) {
            return null;
        }
        return new File(new File(context.getFilesDir(), "crash"), "crash.log");
    }
}
