/*
 * Runs on the UI thread after the home fetch posts it, and turns the stored home response into the
 * teacher list screen. It first clears the progress and loading indicators. When a response is
 * present, it parses it once with TeacherHomeParser and builds a new TeachersListAdapter, whose
 * counts, banners, promo text and two grid adapters all come from that one parser. It then
 * attaches the adapter to the list view. A null response records a tracer failure and shows the
 * empty view instead.
 */
package unnamed;

import android.view.View;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersMainActivity;
import com.obtezo.zuoyeshenqi.afanti.network.http.volley.RequestTracer;

public class TeachersMainUpdateRunnable implements Runnable {
    final TeachersMainActivity activity;

    public TeachersMainUpdateRunnable(TeachersMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.dismissProgress();
        TeachersMainActivity.getLoadingView(this.activity).hide();
        TeacherHomeParser parser = new TeacherHomeParser();
        // A null response is the only failure checked here; any non-null response is reported to
        // the tracer as a success before parsing.
        if (TeachersMainActivity.getHomeJson(this.activity) != null) {
            RequestTracer.trackSuccess(RequestTracer.EXPLAIN.COACH, this.activity);
            TeachersMainActivity.getEmptyView(this.activity).setVisibility(View.GONE);
            parser.parseHomeData(TeachersMainActivity.getHomeJson(this.activity));
            TeachersMainActivity.setTeachers(this.activity, parser.getAllTeachers());
            TeachersMainActivity.setAdapter(this.activity, new TeachersListAdapter((BackActionBarActivity) TeachersMainActivity.getContext(this.activity), parser.getAllTeachers(), this.activity.new TeacherCallback(), TeachersMainActivity.getFilter(this.activity), parser.getBanners()));
            TeachersMainActivity.getAdapter(this.activity).setTeacherActionListener(this.activity.listener);
            TeachersMainActivity.getAdapter(this.activity).setTeacherActionListener(this.activity.new TeacherActionListener());
            // All the adapter fields below are set before the adapter is attached to the list view
            // at the end of this branch, so the list first lays out with the parsed values in
            // place.
            TeachersMainActivity.getAdapter(this.activity).gridColumns = TeachersMainActivity.getGridColumns(this.activity);
            TeachersMainActivity.getAdapter(this.activity).bottomCount = parser.getAttentionNum();
            TeachersMainActivity.getAdapter(this.activity).topCount = parser.getTutorNum();
            TeachersMainActivity.getAdapter(this.activity).pendingCount = parser.getOnlineAttentionNum();
            TeachersMainActivity.getAdapter(this.activity).doneCount = parser.getOnlineTutorNum();
            TeachersMainActivity.getAdapter(this.activity).banners = parser.getBanners();
            TeachersMainActivity.getAdapter(this.activity).promoText = parser.getRedPacketRemind();
            // Each grid gets its own TeacherListAdapter: the top one over tutored teachers, the
            // bottom one over attentioned teachers, in line with topCount and bottomCount set
            // above.
            TeachersMainActivity.getAdapter(this.activity).topGridAdapter = new TeacherListAdapter(TeachersMainActivity.getContext(this.activity), parser.getTutoredTeachers());
            TeachersMainActivity.getAdapter(this.activity).bottomGridAdapter = new TeacherListAdapter(TeachersMainActivity.getContext(this.activity), parser.getAttentionedTeachers());
            TeachersMainActivity.getListView(this.activity).setAdapter(TeachersMainActivity.getAdapter(this.activity));
            return;
        }
        // Reached only when no response was stored; the existing adapter and list are left as they
        // were.
        RequestTracer.trackFailure(RequestTracer.EXPLAIN.COACH, this.activity);
        TeachersMainActivity.getEmptyView(this.activity).setVisibility(View.VISIBLE);
    }
}
