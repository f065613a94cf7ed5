/*
 * Runnable that, when run, shows a short toast over the tutoring activity telling the user that
 * the tutoring state is abnormal.
 */
package unnamed;

import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardSubjectTutorActivity;

public class AbnormalGuideToast implements Runnable {
    /**
     * The activity is used as the toast's context.
     */
    final WhiteBoardSubjectTutorActivity activity;

    public AbnormalGuideToast(WhiteBoardSubjectTutorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "您的辅导状态异常", Toast.LENGTH_SHORT).show();
    }
}
