/*
 * Opens the whiteboard playback screen for a finished lesson, using the adapter's context to start
 * the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardPlaybackActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.QualityCourse;

class PlaybackClickListener implements View.OnClickListener {
    final CourseListAdapter adapter;
    final QualityCourse course;

    PlaybackClickListener(CourseListAdapter adapter, QualityCourse course) {
        this.adapter = adapter;
        this.course = course;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, WhiteBoardPlaybackActivity.class);
        // Playback is keyed by tutor_record_id, not by the course id that the courseware preview
        // sends.
        intent.putExtra("tutor_record_id", this.course.tutor_record_id);
        adapter.context.startActivity(intent);
    }
}
