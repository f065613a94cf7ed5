/*
 * Pairs a SearchResultItem with an int position through plain getters and setters; neither value
 * is checked.
 */
package unnamed;

public class ItemHolder {
    private SearchResultItem item;
    private int position;

    public SearchResultItem getItem() {
        return item;
    }
    public void setPosition(int position) {
        this.position = position;
    }

    public void setItem(SearchResultItem item) {
        this.item = item;
    }

    public int getPosition() {
        return position;
    }
}
