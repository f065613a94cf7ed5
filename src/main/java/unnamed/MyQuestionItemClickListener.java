/*
 * Handles a row tap in the question tab by invoking the change listener stored in the tapped row's
 * tag.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class MyQuestionItemClickListener implements AdapterView.OnItemClickListener {
    final MessageListFragment.MyQuestionFragment fragment;

    MyQuestionItemClickListener(MessageListFragment.MyQuestionFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug("MessageFragmentMyQuestion", "item click: " + position);
        // The row's tag must be a ChangeListenerHolder; any other tag throws ClassCastException.
        MessageManager.ChangeListenerHolder holder = (MessageManager.ChangeListenerHolder) view.getTag();
        // The row's listener marks the message read and opens it.
        holder.getListener().onMessagesChanged();
    }
}
