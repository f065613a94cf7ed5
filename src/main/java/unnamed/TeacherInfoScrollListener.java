/*
 * Shows or hides the teacher screen's title bar as the list scrolls, and changes it only while the
 * first row is the top visible item. The title text follows the bar: it is set to the teacher's
 * name when the bar shows and cleared when the bar hides.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;

public class TeacherInfoScrollListener implements AbsListView.OnScrollListener {
    final TeacherInfoActivity activity;

    public TeacherInfoScrollListener(TeacherInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (firstVisibleItem == 0) {
            // There may be no child yet, for example before layout, leaving nothing to measure.
            if (view.getChildAt(0) == null) {
                return;
            }
            //当头部区域滚动到一定程度时，显示标题栏；否则隐藏
            if (-view.getChildAt(0).getTop() >= view.getChildAt(0).getHeight() - activity.getActionBarHeight() - DisplayUtils.dpToPx(64, activity)) {
                activity.findViewById(R.id.layout_titlebar).setVisibility(View.VISIBLE);
                // Without a teacher, the bar shows but the title keeps its current text.
                if (TeacherInfoActivity.getTeacher(activity) != null) {
                    TeacherInfoActivity.getTitleView(activity).setText(TeacherInfoActivity.getTeacher(activity).getUserName());
                }
            } else {
                activity.findViewById(R.id.layout_titlebar).setVisibility(View.GONE);
                TeacherInfoActivity.getTitleView(activity).setText("");
            }
        }
    }
}
