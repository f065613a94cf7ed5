/*
 * An ExpandableListView that sets its own height from its content whenever the parent does not fix
 * that height. It measures at most the first 99 adapter rows plus one divider each, and caps the
 * total at an AT_MOST limit. The constructor registers the view as its own scroll listener and
 * touch listener. Both callbacks shift the scroll by one pixel only when the adapter has more than
 * 99 rows and the scrollState field equals the fling state.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

public class CappedExpandableListView extends ExpandableListView implements View.OnTouchListener, AbsListView.OnScrollListener {

	/**
	 * Limit on rows measured in onMeasure, and the row count the scroll and touch callbacks must
	 * exceed before they act.
	 */
	private static final int MAX_ITEMS = 99;
	private int scrollState = -1;

	public CappedExpandableListView(Context context, AttributeSet attrs) {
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
		// UNSPECIFIED and AT_MOST both take this branch; for example three 40px rows with 2px
		// dividers give 3*40 + 2*3 = 126, cut to 100 under AT_MOST 100.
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
		// Returning false leaves the event to the list's normal touch handling.
		return false;
	}
}
