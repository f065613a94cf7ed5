/*
 * Toggles the courseware preview controls on a click, but drops any click that arrives less than
 * 500 ms after the last accepted one. The timestamp is kept on the activity, so every listener on
 * that activity shares one window.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PreviewCoursewareActivity;

public class DebouncedClickListener implements View.OnClickListener {
        final PreviewCoursewareActivity.ImagePagerAdapter holder;

        public DebouncedClickListener(PreviewCoursewareActivity.ImagePagerAdapter holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            long currentTimeMillis = System.currentTimeMillis();
            // For example, if the last accepted click was at 10,000 ms, a click at 10,400 is
            // dropped and one at 10,500 passes.
            if(currentTimeMillis - PreviewCoursewareActivity.getTimestamp(holder.activity) >= 500) {
                PreviewCoursewareActivity.setTimestamp(holder.activity,currentTimeMillis);
                if (PreviewCoursewareActivity.isControlsVisible(holder.activity)) {
                    holder.activity.hideControls();
                } else {
                    PreviewCoursewareActivity.showControlsFromStatic(holder.activity);
                }
            }
        }
    }
