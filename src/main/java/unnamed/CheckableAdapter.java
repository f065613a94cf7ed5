/*
 * Holds only the nested Callback, which reports for each row position whether that row is
 * selectable.
 */
package unnamed;

/**
 * A list whose rows may be checked; the callback says which rows can be.
 */
public interface CheckableAdapter {

    interface Callback {
        boolean isSelectable(int position);
    }
}
