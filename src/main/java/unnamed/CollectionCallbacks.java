/*
 * Empty hooks for collection added and updated events, plus an interface that delivers one
 * question list item.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;

/**
 * 作业资料相关的回调
 *
 */
public class CollectionCallbacks {
    public interface Callback {
        void onResult(QuestionListItem result);
    }

    public void onCollectionUpdated(Collection collection) {}

    public void onCollectionAdded(Collection collection) {}
}
