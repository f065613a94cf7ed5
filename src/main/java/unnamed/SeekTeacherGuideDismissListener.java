/*
 * On click, stores true under IS_SHOW_SEEK_HELP_GUIDE through PrefsManager, commits it, and only
 * then finishes the guide activity.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherGuideActivity;

public class SeekTeacherGuideDismissListener implements View.OnClickListener {

    final SeekTeacherGuideActivity activity;

    public SeekTeacherGuideDismissListener(SeekTeacherGuideActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        PrefsManager.getInstance().setBoolean("IS_SHOW_SEEK_HELP_GUIDE", true).commit();
        activity.finish();
    }
}
