/*
 * Keeps a measured copy of one header row (pinnedView, for adapter position pinnedPosition) and
 * paints it over the top of the list in dispatchDraw, after the rows, shifted by pinnedOffset.
 * showPinnedHeader builds or reuses the copy and computes the push-up offset. clearPinnedHeader
 * drops it, and refreshPinnedHeader drops it and requests a layout. init() installs a
 * PinnedHeaderScrollListener as the list's real scroll listener, and an AdapterDataObserver is
 * registered on each adapter given to setAdapter.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose current section header stays drawn at the top while its rows scroll under it; the
 * next header pushes it up. Header rows are those whose view type the adapter reports as pinned.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Adapter of a PinnedHeaderListView: tells which view types are section headers.
     */
    public interface PinnedHeaderAdapter extends ListAdapter {
        boolean isPinnedViewType(int viewType);
    }

    /**
     * The outside scroll listener; the list's own listener forwards every event to it.
     */
    AbsListView.OnScrollListener onScrollListener;

    /**
     * One observer instance is reused across adapters, so the same object can be unregistered from
     * the old adapter in setAdapter.
     */
    private final DataSetObserver dataSetObserver = new AdapterDataObserver(this);
    /**
     * Kept apart from getAdapter(), which can return a HeaderViewListAdapter wrapper; the observer
     * is registered on the adapter exactly as passed in.
     */
    private ListAdapter observedAdapter;

    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
        init();
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // super is called because the override below only stores the listener and would never
        // install this one.
        super.setOnScrollListener(new PinnedHeaderScrollListener(this));
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // The copy was built from the old adapter's rows, so it is dropped before the new adapter
        // is set.
        clearPinnedHeader();
        super.setAdapter(adapter);
    }

    /**
     * Header views added with addHeaderView wrap the adapter; the wrapped one decides.
     */
    static boolean isPinnedViewType(ListAdapter adapter, int viewType) {
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedHeaderAdapter && ((PinnedHeaderAdapter) adapter).isPinnedViewType(viewType);
    }

    /**
     * The nearest header at or above position, or -1 when there is none.
     */
    int findHeaderPosition(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return -1;
        }
        // Starts at position clamped to the last row and walks upward. Example: with 10 rows where
        // rows 0 and 4 are headers, findHeaderPosition(15) starts at 9 and returns 4. With an
        // empty adapter the start is -1, so the loop never runs and -1 is returned.
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinnedViewType(adapter, adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    void showPinnedHeader(int headerPosition, int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        // The copy is rebuilt only when none is held or the header changed. getView gets a null
        // convertView, so it never reuses a row that is on screen.
        if (pinnedView == null || pinnedPosition != headerPosition) {
            pinnedView = adapter.getView(headerPosition, null, this);
            measurePinnedView(pinnedView);
            pinnedPosition = headerPosition;
        }

        // The first header below the top row pushes the pinned one up once it reaches it.
        pinnedOffset = 0;
        int end = Math.min(firstVisibleItem + visibleItemCount, adapter.getCount());
        for (int i = firstVisibleItem + 1; i < end; i++) {
            if (isPinnedViewType(adapter, adapter.getItemViewType(i))) {
                // The child index is the adapter position minus firstVisibleItem. Example: with a
                // 40px copy, no top padding and the next header's top at 25, pinnedOffset becomes
                // 25 - 40 = -15, so the copy is drawn 15px higher.
                View next = getChildAt(i - firstVisibleItem);
                int bottom = getPaddingTop() + pinnedView.getHeight();
                if (next != null && next.getTop() < bottom) {
                    pinnedOffset = next.getTop() - bottom;
                }
                break;
            }
        }
        invalidate();
    }

    void clearPinnedHeader() {
        if (pinnedView != null) {
            pinnedView = null;
            pinnedPosition = -1;
            pinnedOffset = 0;
            invalidate();
        }
    }

    /**
     * Drops the pinned copy, which may show old data; the next layout reports a scroll and pins
     * the header again.
     */
    void refreshPinnedHeader() {
        clearPinnedHeader();
        requestLayout();
    }

    private void measurePinnedView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The width matches the list minus its side padding, which is where dispatchDraw places
        // the copy. The height is the layout's fixed value when positive, otherwise the view's own
        // wanted height. The copy is laid out at the origin by hand because it is never added as a
        // child.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // The restored scroll position is laid out later; pin for it then.
        post(new RefreshRunnable(this));
    }
}
