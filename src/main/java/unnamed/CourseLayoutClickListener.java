/*
 * Click listener on the quality-course row of the personality fragment.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * 优质课入口：小红点点过一次就不再显示，然后打开优质课列表（需登录）。
 */
public class CourseLayoutClickListener implements View.OnClickListener {
    /** ActivityRouter 的优质课目标 */
    private static final int TARGET_QUALITY_COURSE = 35;

    final PersonalityFragment fragment;

    public CourseLayoutClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Saved and committed before the view is hidden, so the dot stays hidden when the fragment
        // is built again.
        PrefsManager.getInstance().setBoolean("LITTLE_POINT_COURSE", false).commit();
        PersonalityFragment.getCourseRedDot(fragment).setVisibility(View.GONE);
        // ActivityRouter maps the target id to a screen class. true asks openPage for the login
        // requirement named in the class comment.
        fragment.openPage(ActivityRouter.getActivityClass(TARGET_QUALITY_COURSE), true);
    }
}
