/*
 * A pull-to-refresh list whose inner list view feeds every touch to a GestureDetector. The
 * detector's listener reports a scroll as consumed unless the vertical distance is larger than the
 * horizontal one. The inner list's touch listener returns that result. Only the Context and
 * Context-plus-attributes constructors run initView; the two Mode-based constructors leave the
 * detector and touch listener unset.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class GestureFilterListView extends PullToRefreshListView {
    private GestureDetector gestureDetector;
    View.OnTouchListener touchListener;

    class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
        HorizontalGestureListener() {
        }

        // Claims the scroll unless it is mainly vertical.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Equal distances, for example 5 and 5, count as not vertical and return true.
            return !(Math.abs(distanceY) > Math.abs(distanceX));
        }
    }

    public GestureFilterListView(Context context) {
        super(context);
        initView(context);
    }

    public GestureFilterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GestureFilterListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public GestureFilterListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    private void initView(Context context) {
        // Alpha 0 makes the background fully transparent.
        setBackgroundColor(Color.argb(0, 0, 0, 0));
        gestureDetector = new GestureDetector(context, new HorizontalGestureListener());
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        // When this listener returns true for an event, the inner ListView's own onTouchEvent does
        // not run for it.
        getRefreshableView().setOnTouchListener(touchListener);
        setFadingEdgeLength(0);
    }
}
