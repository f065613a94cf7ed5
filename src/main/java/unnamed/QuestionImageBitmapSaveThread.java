/*
 * Background thread that writes a bitmap to the target file as a JPEG, asks for a media scan, and
 * then posts a success or failure runnable to the given handler so that the callback runs on that
 * handler's thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

import java.io.File;

public class QuestionImageBitmapSaveThread extends Thread
{
    final QuestionImageActivity activity;
    final Bitmap bitmap;
    final File targetFile;
    final QuestionImageActivity.SaveListener callback;
    final Handler handler;

    public QuestionImageBitmapSaveThread(final QuestionImageActivity activity, final Bitmap bitmap, final File targetFile, final QuestionImageActivity.SaveListener callback, final Handler handler)
    {
        this.activity = activity;
        this.bitmap = bitmap;
        this.targetFile = targetFile;
        this.callback = callback;
        this.handler = handler;
    }

    public void run()
    {
        try
        {
            BitmapUtil.saveJpeg(this.bitmap, this.targetFile.getAbsolutePath());
            QuestionImageActivity.requestMediaScan(this.activity, this.targetFile);
            // With a null callback the save and scan still happen, but nothing is posted.
            if (this.callback != null)
            {
                this.handler.post(new QuestionImageBitmapSuccessRunnable(this));
            }
        }
        catch (Exception e)
        {
            Logger.info("QuestionImageActivity", "Save image from bitmap fail!");
            if (this.callback != null)
            {
                this.handler.post(new QuestionImageBitmapFailRunnable(this));
            }
        }
    }
}
