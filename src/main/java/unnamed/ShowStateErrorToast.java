/*
 * Shows a short, fixed Chinese toast saying the tutoring state is abnormal; as a Runnable it can
 * be posted to the UI thread.
 */
package unnamed;

import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

public class ShowStateErrorToast implements Runnable {
    final WhiteBoardBaseActivity activity;

    public ShowStateErrorToast(WhiteBoardBaseActivity a) {
        activity=a;
    }

    @Override
    public void run() {
        Toast.makeText(activity,"您的辅导状态异常",Toast.LENGTH_SHORT).show();
    }
}
