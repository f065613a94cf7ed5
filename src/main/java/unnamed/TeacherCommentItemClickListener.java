/*
 * Turns a tap on a comment row into a full-size picture screen: the row's RecordInfo extra is
 * taken as the picture URL and passed to QuestionImageActivity.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeacherCommentFragment;

/**
 * A comment with a picture opens the picture full size.
 */
public class TeacherCommentItemClickListener implements AdapterView.OnItemClickListener {
    final TeacherCommentFragment fragment;

    public TeacherCommentItemClickListener(TeacherCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition skips the pull-to-refresh header row.
        Object item = parent.getItemAtPosition(position);
        // Rows that are not RecordInfo, and taps after the fragment has detached, do nothing; the
        // Activity is needed as the Intent's context.
        if (item instanceof RecordInfo && fragment.getActivity() != null) {
            String imageUrl = ((RecordInfo) item).getExtra();
            // An empty or null extra means there is no picture to open.
            if (!TextUtils.isEmpty(imageUrl)) {
                Intent intent = new Intent(fragment.getActivity(), QuestionImageActivity.class);
                intent.putExtra("QUESTION_PHOTO_URL", imageUrl);
                fragment.startActivity(intent);
            }
        }
    }
}
