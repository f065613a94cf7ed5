/*
 * Callback interface that receives an int index when an index is selected.
 */
package unnamed;

public interface IndexSelectListener {
    public void onIndexSelected(int index);
}
