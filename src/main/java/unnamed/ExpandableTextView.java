package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView that holds an expand/collapse state and a list of state listeners.<br></br>
 *
 * For expand/collapse state change listener, see {@link #addExpandStateListener(OnExpandStateListener)} and {@link #removeExpandStateListener(OnExpandStateListener)}.
 */
public class ExpandableTextView extends TextView {
    /**
     * Stays false because nothing shown sets it, and no listener is ever notified by this class.
     */
    private boolean expanded;
    /**
     * A list, so the same listener added twice is stored twice; remove() drops only one copy.
     */
    private final List<OnExpandStateListener> listeners = new ArrayList<>();

    /**
     * An expand/collapse state change listener, see {@link #addExpandStateListener(OnExpandStateListener)}
     */
    public interface OnExpandStateListener {
        /**
         * @param expanded the new expand state
         */
        void onExpandStateChanged(boolean expanded);
    }

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static final String ELLIPSIS = "...";
    /**
     * Add an expand/collapse state listener
     * @param listener must not be null
     */
    public void addExpandStateListener(OnExpandStateListener listener) {
        if (null == listener) {
            // Rejected at add time so a null listener can never sit in the list.
            throw new NullPointerException();
        }
        listeners.add(listener);
    }

    /**
     * Returns the expand/collapse state
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Remove an expand/collapse state listener
     */
    public void removeExpandStateListener(OnExpandStateListener listener) {
        listeners.remove(listener);
    }
}
