/*
 * Reads the activity and the post from the adapter when the click happens, not at construction.
 * The edit screen therefore always gets the adapter's current post.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.AddPostInformationActivity;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

/**
 * Opens the add-information screen for the post; the changed post comes back as the "POST"
 * result of REQUEST_CODE_EDIT_POST.
 */
public class EditPostClickListener implements View.OnClickListener {
    final QuestionDetailListAdapter adapter;

    public EditPostClickListener(QuestionDetailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(QuestionDetailListAdapter.getActivity(adapter), AddPostInformationActivity.class);
        intent.putExtra("POST", QuestionDetailListAdapter.getPost(adapter));
        QuestionDetailListAdapter.getActivity(adapter).startActivityForResult(intent,
                QuestionDetailListAdapter.REQUEST_CODE_EDIT_POST);
    }
}
