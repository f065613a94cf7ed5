/*
 * A ListView that applies a fixed drawable resource as its background in each constructor and
 * leaves touch interception to ListView.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class BackgroundListView2 extends ListView {
    public BackgroundListView2(Context context) {
        super(context);
        setupBackground();
    }

    public BackgroundListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupBackground();
    }

    public BackgroundListView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupBackground();
    }

    /**
     * All three constructors call this, so the background is set however the view is created or
     * inflated.
     */
    private void setupBackground() {
        setBackgroundResource(2130837725);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case 0:
                if (pointToPosition((int) ev.getX(), (int) ev.getY()) == -1) {
                    break;
                }
                break;
        }
        // The return value comes only from ListView's own interception logic.
        return super.onInterceptTouchEvent(ev);
    }
}
