/*
 * Full-screen transparent popup listing every grade filter in a grid, with the stored grade
 * preselected; tapping the dismiss area closes it, and tapping a grade stores it and reports the
 * change through GradeSelectListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obtezo.zuoyeshenqi.afanti.view.ScrollGridView;

public class GradePopupWindow extends BasePopupWindow {
    private LinearLayout dismissLayout;
    private RelativeLayout contentLayout;
    private ScrollGridView gridView;

    CourseGradeAdapter adapter;


    GradeSelectListener listener;
    String grade;

    public GradePopupWindow(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.grade_popup_window;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        dismissLayout = (LinearLayout) root.findViewById(R.id.dismiss_layout);
        contentLayout = (RelativeLayout) root.findViewById(R.id.content_layout);
        dismissLayout.setOnClickListener(new GradeDismissListener2(this));
        // A null listener still makes the view clickable, so taps on the content are consumed
        // there rather than passing through to the views behind it.
        contentLayout.setOnClickListener(null);

        gridView = (ScrollGridView) root.findViewById(R.id.grade_gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Kept in grade and passed as the old value when a new grade is chosen.
        grade = PrefsManager.getInstance().getString("GRADE", "");
        // indexOf gives -1 when the stored grade is not in the list.
        int index = TeacherFilter.allFilterItems.indexOf(grade);

        adapter = new CourseGradeAdapter(this.context, TeacherFilter.allFilterItems, index);

        adapter.setListener(new GradeItemClickListener2(this));

        gridView.setAdapter(adapter);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 设置监听器
     *
     * @param listener listener
     */
    public void setOnGradeSelectedListener(GradeSelectListener listener) {
        this.listener = listener;
    }

    public interface GradeSelectListener {
        void onGradeSelected(String oldGradeId, String newGradeId);
    }

}
