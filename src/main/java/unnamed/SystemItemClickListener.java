/*
 * Handles a row tap in the system tab by calling the change listener held in the row view's tag.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class SystemItemClickListener implements AdapterView.OnItemClickListener {
    final MessageListFragment.SystemFragment fragment;

    SystemItemClickListener(MessageListFragment.SystemFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug("MessageFragmentSystem", "item click:" + position);
        // A tag that is not a ChangeListenerHolder throws on this cast, and a null tag throws on
        // the next line.
        MessageManager.ChangeListenerHolder holder = (MessageManager.ChangeListenerHolder) view.getTag();
        // The row's listener marks the message read and opens it.
        holder.getListener().onMessagesChanged();
    }
}
