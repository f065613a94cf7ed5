/*
 * Opens whiteboard playback for a tapped tutoring record. The list holds record ids as strings, so
 * the entry at the tapped position is parsed back to an int and passed under the tutor_record_id
 * extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardPlaybackActivity;

class TestTutorItemClickListener implements AdapterView.OnItemClickListener {
    final TestTutorListLoader loader;

    TestTutorItemClickListener(TestTutorListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this.loader.activity, WhiteBoardPlaybackActivity.class);
        intent.putExtra("tutor_record_id", Integer.parseInt(this.loader.activity.tutorList.get(position)));
        this.loader.activity.startActivity(intent);
    }
}
