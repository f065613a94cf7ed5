/*
 * Callback for ModifyPostHelper results on AddPostInformationActivity. Create, modify and server
 * update all end through finishWith, which sets RESULT_OK with the post under "POST" and closes
 * the screen. A failure only sets RESULT_CANCELED, so leaving later without a save reports a
 * cancel.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.AddPostInformationActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

/**
 * Ends the add-information screen once the post is saved, handing the changed post back as the
 * "POST" result; after a failure the screen stays open for another try.
 */
public class PostInfoListener implements ModifyPostHelper.ModifyPostListener {
    final AddPostInformationActivity activity;

    public PostInfoListener(AddPostInformationActivity activity) {
        this.activity = activity;
    }

    private void finishWith(Post post) {
        // The result is set before finish() so that it is delivered to the calling screen.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("POST", post));
        activity.finish();
    }

    @Override
    public void onPostCreated(Post post) {
        finishWith(post);
    }

    @Override
    public void onPostModified(Post post) {
        finishWith(post);
    }

    @Override
    public void onPostModifyFailed(Post post) {
        activity.setResult(Activity.RESULT_CANCELED);
    }

    /**
     * The server kept its own copy of the post (status 18 or 19); that copy is handed back.
     */
    @Override
    public void onPostUpdated(Post post) {
        finishWith(post);
    }
}
