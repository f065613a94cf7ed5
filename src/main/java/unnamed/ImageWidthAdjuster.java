/*
 * Caps an image button's width at its parent's width minus the horizontal padding on each side.
 * getPostView posts it to the button, so it runs later on the UI thread, after the parent has a
 * width.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;

import com.obtezo.zuoyeshenqi.afanti.R;

class ImageWidthAdjuster implements Runnable {
    final QuestionHistoryAdapter adapter;
    final ImageButton imageButton;

    ImageWidthAdjuster(QuestionHistoryAdapter adapter, ImageButton button) {
        this.adapter = adapter;
        imageButton = button;
    }

    @Override
    public void run() {
        View group = (View) imageButton.getParent();
        int dimension = adapter.activity.getResources().getDimensionPixelSize(R.dimen.elegant_horizontal_padding);
        imageButton.setMaxWidth(group.getWidth() - dimension * 2);
    }
}
