/*
 * Shows a short, fixed Chinese toast saying the user is already logged in and in tutoring
 * elsewhere; as a Runnable it can be posted to the UI thread.
 */
package unnamed;

import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

public class ShowAlreadyLoggedInToast implements Runnable {
    final WhiteBoardBaseActivity activity;

    public ShowAlreadyLoggedInToast(WhiteBoardBaseActivity a) {
        activity=a;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "您已经在其他地方登录并处于辅导中了", Toast.LENGTH_SHORT).show();
    }
}
