/*
 * Click handler for the adapter's photo-tip link: it gets the hosting activity through
 * QuestionDetailListAdapter.getActivity and starts PhotoGuideActivity from it with an explicit
 * intent. That same activity is both the intent's context and the caller of startActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PhotoGuideActivity;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

/**
 * "查看拍搜技巧提示": a photo that was not a question opens the photo tips.
 */
public class PhotoGuideClickListener implements View.OnClickListener {
    final QuestionDetailListAdapter adapter;

    public PhotoGuideClickListener(QuestionDetailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        QuestionDetailListAdapter.getActivity(adapter).startActivity(
                new Intent(QuestionDetailListAdapter.getActivity(adapter), PhotoGuideActivity.class));
    }
}
