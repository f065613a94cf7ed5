/*
 * On each click, asks the courseware preview activity to load its lesson materials again; nothing
 * here throttles repeated clicks.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PreviewCoursewareActivity;

public class PreviewCoursewareClickListener implements View.OnClickListener {
    final PreviewCoursewareActivity activity;

    public PreviewCoursewareClickListener(PreviewCoursewareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PreviewCoursewareActivity.loadMaterials(activity);
    }
}
