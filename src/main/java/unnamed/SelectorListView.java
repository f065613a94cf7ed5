/*
 * A ListView with no background resource that swaps its row selector on each touch-down before
 * ListView decides on interception. The selector depends on whether the touched row is first,
 * last, both or neither.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SelectorListView extends ListView {
    public SelectorListView(Context context) {
        super(context);
        setupBackground();
    }

    public SelectorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupBackground();
    }

    public SelectorListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupBackground();
    }

    private void setupBackground() {
        setBackgroundResource(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case 0:
                // Pick a selector matching the touched row's place in the list.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // With an empty adapter this is -1, which never matches a real row; getAdapter
                // must not be null here.
                int lastPosition = getAdapter().getCount() - 1;
                if (position != -1) {
                    // With 5 rows, row 4 takes the last-row selector and rows 1 to 3 the middle
                    // one. Row 0 takes the first-row selector, unless the list has one row; then 0
                    // equals lastPosition and the lone-row selector is used.
                    if (position != 0) {
                        if (position == lastPosition) {
                            setSelector(2130837608);
                            break;
                        }
                        setSelector(2130837609);
                        break;
                    } else if (position == lastPosition) {
                        setSelector(2130837610);
                        break;
                    } else {
                        setSelector(2130837607);
                        break;
                    }
                }
                // A touch that hits no row (-1) leaves the previous selector in place.
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
