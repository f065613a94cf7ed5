/*
 * Opens QuestionImageActivity for the adapter's post. It always passes the thumbnail and photo
 * URLs, and adds the client image name as imageUrl only when that name is not null.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

class ImageClickListener implements View.OnClickListener {

	final ChatAdapter adapter;

	ImageClickListener(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.activity, QuestionImageActivity.class);
		if(adapter.post.getClientImageName() != null){
			intent.putExtra("imageUrl", adapter.post.getClientImageName());
		}
		adapter.activity.startActivity(intent
				.putExtra("QUESTION_THUMBNAIL_URL", adapter.post.getQuestionThumbUrl())
				.putExtra("QUESTION_PHOTO_URL", adapter.post.getPhotoUrl()));
	}
}
