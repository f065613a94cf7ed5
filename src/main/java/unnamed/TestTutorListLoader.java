/*
 * Parses the playback records response stored in the activity's title field. On success it fills
 * the tutor list view with one row per record id and attaches TestTutorItemClickListener to it. A
 * missing response, a non-zero status or any exception while parsing ends in a toast and leaves
 * the list view as it was.
 */
package unnamed;

import android.widget.ArrayAdapter;

import com.obtezo.zuoyeshenqi.afanti.activity.TestTutorListActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestTutorListLoader implements Runnable {
    final TestTutorListActivity activity;

    public TestTutorListLoader(TestTutorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (this.activity.title != null) {
                JSONObject json = new JSONObject(this.activity.title);
                // Only status 0 is accepted; the record ids are then read from data.tutor_records.
                if (json.getInt("status") == 0) {
                    JSONArray tutors = json.getJSONObject("data").getJSONArray("tutor_records");
                    this.activity.tutorList = new ArrayList<>();
                    for (int i = 0; i < tutors.length(); i++) {
                        // Each id is kept in its string form, for example 42 becomes "42". The
                        // ArrayAdapter can show it as is, and the click listener parses it back.
                        this.activity.tutorList.add(tutors.getInt(i) + "");
                    }
                    this.activity.tutorListView.setAdapter(new ArrayAdapter(this.activity, android.R.layout.simple_expandable_list_item_1, this.activity.tutorList));
                    this.activity.tutorListView.setOnItemClickListener(new TestTutorItemClickListener(this));
                    return;
                }
                ToastUtil.show("");
                return;
            }
            ToastUtil.show("");
        } catch (Exception e) {
            ToastUtil.show("");
        }
    }
}
