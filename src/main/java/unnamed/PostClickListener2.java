/*
 * Handles a tap on a post row of QuestionHistoryAdapter. In select mode it only toggles that row's
 * selection. Otherwise it clears the row's red point when its status is visible, then opens
 * QuestionDetailActivity with the post and waits for a result under DETAIL_REQUEST_CODE.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

class PostClickListener2 implements View.OnClickListener {
    final QuestionHistoryAdapter adapter;
    final CheckBox checkBox;
    final int position;

    final SearchResultItem status;

    final Post post;

    PostClickListener2(QuestionHistoryAdapter adapter, CheckBox checkBox, int index, SearchResultItem status, Post simplePost) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = index;
        this.status = status;
        this.post = simplePost;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectMode) {
            //该cell多选
            //remember the change of checkbox's state
            adapter.toggleSelection(checkBox, position);

        } else {
            // dismissRedPoint writes to the database and refreshes the whole list, so it runs only
            // when the status still reports VISIBLE.
            if (status.getStatus().getVisibility() == View.VISIBLE) {
                adapter.dismissRedPoint(position);
            }


            Intent intent = new Intent();
            intent.setClass(adapter.activity, QuestionDetailActivity.class);
            intent.putExtra("POST", post);
            intent.putExtra("FROM_WHERE", 19);
            adapter.activity.startActivityForResult(intent, QuestionHistoryAdapter.DETAIL_REQUEST_CODE);
        }
    }
}
