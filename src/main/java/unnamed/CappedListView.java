/*
 * A ListView that sizes its height to its content when the parent does not impose an exact height.
 * It measures at most the first 99 adapter rows, adds one divider per row and caps the sum at an
 * AT_MOST limit. It also installs itself as its own scroll and touch listener. Those callbacks
 * nudge the scroll by one pixel only when the adapter holds more than 99 rows and scrollState
 * equals the fling state.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class CappedListView extends ListView implements View.OnTouchListener, AbsListView.OnScrollListener {

	/**
	 * Caps how many rows onMeasure inflates and measures, and is the row count above which the
	 * scroll and touch callbacks act.
	 */
	private static final int MAX_ITEMS = 99;
	private int scrollState = -1;

	public CappedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnScrollListener(this);
		setOnTouchListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		final int heightSize;
		// Under EXACTLY the size from super.onMeasure is kept; otherwise, for example, 120 rows of
		// 30px with 1px dividers measure only 99 of them, giving 99*30 + 99 = 3069 before the
		// AT_MOST cap.
		if (heightSpecMode != MeasureSpec.EXACTLY) {
			int heightSum = 0;
			ListAdapter adapter = this.getAdapter();
			if (adapter != null && !adapter.isEmpty()) {
				int i;
				for (i = 0; i < adapter.getCount() && i < MAX_ITEMS; i++) {
					View listItem = adapter.getView(i, null, this);
					if (listItem instanceof ViewGroup) {
						listItem.setLayoutParams(new AbsListView.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
					}
					listItem.measure(widthMeasureSpec, heightMeasureSpec);
					heightSum += listItem.getMeasuredHeight();
				}
				// one divider per measured item
				heightSum += getDividerHeight() * i;
			}
			if (heightSpecMode == MeasureSpec.AT_MOST) {
				if (heightSum > heightSpecSize)
					heightSum = heightSpecSize;
			}
			heightSize = heightSum;
		} else {
			heightSize = getMeasuredHeight();
		}
		setMeasuredDimension(getMeasuredWidth(), heightSize);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (getAdapter() != null) {
			if (getAdapter().getCount() > MAX_ITEMS
					&& scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				scrollBy(0, -1);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (getAdapter() != null) {
			if (getAdapter().getCount() > MAX_ITEMS
					&& scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				scrollBy(0, 1);
			}
		}
		// False lets the list keep handling the touch as usual.
		return false;
	}
}
