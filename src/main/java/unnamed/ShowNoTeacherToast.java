/*
 * Shows a short, fixed Chinese toast saying no suitable teacher was found; as a Runnable it can be
 * posted to the UI thread.
 */
package unnamed;

import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

public class ShowNoTeacherToast implements Runnable {
    final WhiteBoardBaseActivity activity;

    public ShowNoTeacherToast(WhiteBoardBaseActivity a) {
        activity=a;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "没有合适的老师", Toast.LENGTH_SHORT).show();
    }
}
