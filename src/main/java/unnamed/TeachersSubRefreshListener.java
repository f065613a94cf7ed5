package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersSubActivity;

public class TeachersSubRefreshListener implements PullToRefreshBase.d<ListView> {
    final TeachersSubActivity activity;

    public TeachersSubRefreshListener(TeachersSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase<ListView> pullToRefreshBase) {
        TeachersSubActivity.setPage(this.activity, 0);
        this.activity.loadTeachers(TeachersSubActivity.getPage(this.activity));
    }

    @Override
    public void b(PullToRefreshBase<ListView> pullToRefreshBase) {
        TeachersSubActivity.setPage(this.activity, TeachersSubActivity.getOffset(this.activity) + 1);
        this.activity.loadTeachers(TeachersSubActivity.getPage(this.activity));
    }
}
