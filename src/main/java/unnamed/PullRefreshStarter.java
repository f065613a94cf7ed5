/*
 * Checks the list's mode and refresh state, then uses reflection to write the wanted direction
 * into mCurrentMode. It shows the loading view with the public setRefreshing() and calls whichever
 * listener is set: the one-way listener for either direction, or the matching method of the
 * two-way listener.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;

/**
 * Starts a refresh of a pull-to-refresh list from code, in the given direction, as a pull by the
 * user does: the loading header or footer shows and the list's refresh listener is called. The
 * served PullToRefresh 2.1.1 has no such call (its setRefreshing() only shows the header, and it
 * keeps the direction and the listeners private), so they are reached through its fields.
 */
public class PullRefreshStarter {

    public static void setRefreshing(PullToRefreshBase view, PullToRefreshBase.Mode mode) {
        PullToRefreshBase.Mode listMode = view.getMode();
        // A list that is refreshing, disabled or set to the other direction is left alone, as it
        // would refuse the pull.
        if (view.isRefreshing() || listMode == PullToRefreshBase.Mode.DISABLED
                || (listMode != PullToRefreshBase.Mode.BOTH && listMode != mode)) {
            return;
        }
        try {
            // Example: a list in Mode.BOTH asked for PULL_FROM_END passes the check above and gets
            // mCurrentMode set to PULL_FROM_END. If only a two-way listener is set, it then
            // reaches onPullUpToRefresh.
            field("mCurrentMode").set(view, mode);
            view.setRefreshing();
            Object listener = field("mOnRefreshListener").get(view);
            Object listener2 = field("mOnRefreshListener2").get(view);
            // The one-way listener takes precedence when both are set; with only the two-way
            // listener, any mode other than PULL_FROM_END calls onPullDownToRefresh.
            if (listener != null) {
                ((PullToRefreshBase.OnRefreshListener) listener).onRefresh(view);
            } else if (listener2 != null && mode == PullToRefreshBase.Mode.PULL_FROM_END) {
                ((PullToRefreshBase.OnRefreshListener2) listener2).onPullUpToRefresh(view);
            } else if (listener2 != null) {
                ((PullToRefreshBase.OnRefreshListener2) listener2).onPullDownToRefresh(view);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // A private field that cannot be found or set becomes an unchecked
            // IllegalStateException that carries the cause.
            throw new IllegalStateException(e);
        }
    }

    private static Field field(String name) throws NoSuchFieldException {
        // getDeclaredField searches only PullToRefreshBase itself, not its superclasses; each call
        // looks the field up again and makes it accessible.
        Field field = PullToRefreshBase.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
