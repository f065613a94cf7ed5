/*
 * A ListView that paints R.drawable.main_bg behind itself and leaves the decision on touch
 * interception to ListView.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class BackgroundListView extends ListView {
    public BackgroundListView(Context context){
        super(context);
        this.setupBackground();
    }

    public BackgroundListView(Context context,  AttributeSet attrs){
        super(context, attrs);
        this.setupBackground();
    }

    public BackgroundListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setupBackground();
    }

    /**
     * Runs after super in each constructor, so it replaces any background set through XML
     * attributes.
     */
    private void setupBackground(){
        this.setBackgroundResource(R.drawable.main_bg);
    }

    @Override
    public boolean onInterceptTouchEvent (MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                // pointToPosition gives AdapterView.INVALID_POSITION when the touch is not over an
                // item.
                int position = this.pointToPosition((int) x, (int) y);            // view的座标转换
                ListAdapter adapter = this.getAdapter();
                int count;
                if (adapter == null) {
                    return super.onInterceptTouchEvent(event);
                } else {
                    // count is the index of the last item; ACTION_DOWN with an adapter then falls
                    // through to default, so every path returns super's decision.
                    count = adapter.getCount() - 1;
                }
            default:
                break;
        }

        return super.onInterceptTouchEvent(event);
    }
}
