/*
 * Comparator over map entries that orders them by their Integer values in ascending order; the
 * stored activity is not used.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;

import java.util.Comparator;
import java.util.Map;

public class EntryValueComparator implements Comparator {

    final NewFavoriteListActivity activity;

    public EntryValueComparator(NewFavoriteListActivity newFavoriteListActivity) {
        this.activity = newFavoriteListActivity;
    }

    /**
     * Returns the difference of the two values: for values 3 and 7 it gives -4, so the entry
     * holding 3 sorts first.
     */
    public int compareEntries(Map.Entry<String, Integer> entry, Map.Entry<String, Integer> otherEntry) {
        return entry.getValue().intValue() - otherEntry.getValue().intValue();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareEntries((Map.Entry) lhs, (Map.Entry) rhs);
    }
}
