/*
 * Opens the post behind a chat's tip row, passing it as the POST extra. The target is the question
 * detail screen when the current user wrote the post and the discussion board otherwise.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

class PostClickListener implements View.OnClickListener {

	final ChatAdapter adapter;

	PostClickListener(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Class target = (adapter.post.getUser().getUserId() == UserInfo.getInstance().getUserId() ? QuestionDetailActivity.class
				: QuestionDiscusBoardActivity.class);
		adapter.activity.startActivity(new Intent(adapter.activity, target).putExtra("POST", adapter.post));
	}
	
}
