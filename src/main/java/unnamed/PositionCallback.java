/*
 * Callback interface that reports a changed position as an int.
 */
package unnamed;

public interface PositionCallback {
    public void onPositionChanged(int position);
}
