/*
 * Background thread that copies an already cached image file to the target path, requests a media
 * scan on success, and posts the result to the handler as a success or failure runnable.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

import java.io.File;

public class QuestionImageFileSaveThread extends Thread
{
    final QuestionImageActivity activity;
    final File sourceFile;
    final File targetFile;
    final QuestionImageActivity.SaveListener callback;
    final Handler handler;

    public QuestionImageFileSaveThread(final QuestionImageActivity activity, final File sourceFile, final File targetFile, final QuestionImageActivity.SaveListener callback, final Handler handler)
    {
        this.activity = activity;
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
        this.callback = callback;
        this.handler = handler;
    }

    public void run()
    {
        // copyFile reports success by its return value and not by an exception, so a false result
        // takes the failure branch.
        if (FileUtils2.copyFile(this.sourceFile, this.targetFile))
        {
            QuestionImageActivity.requestMediaScan(this.activity, this.targetFile);
            // The callback is optional. With null, only the copy and the scan happen.
            if (this.callback != null)
            {
                this.handler.post(new QuestionImageFileSuccessRunnable(this));
            }
        }
        else
        {
            Logger.info("QuestionImageActivity", "Save image from cache fail!");
            if (this.callback != null)
            {
                this.handler.post(new QuestionImageFileFailRunnable(this));
            }
        }
    }
}
