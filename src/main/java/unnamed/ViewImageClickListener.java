/*
 * Opens QuestionImageActivity to show the current image, passing the path from helper.getImagePath
 * as the imageUrl extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

class ViewImageClickListener implements View.OnClickListener {
    final SubmitPostHelper helper;

    ViewImageClickListener(SubmitPostHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        // The path is read at click time, so the activity opens whatever image the helper holds
        // now rather than at construction.
        String imageUrl = helper.getImagePath();
        Intent intent = new Intent();
        intent.putExtra("imageUrl", imageUrl);
        intent.setClass(helper.activity, QuestionImageActivity.class);
        helper.activity.startActivity(intent);
    }
}
