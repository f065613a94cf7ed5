/*
 * Abstract base for message list entries. The constructor copies four values from a MessageItem,
 * and subclasses decide what marking read means. markRead and markReadSync are final, so every
 * caller goes through applyRead, which fills a list of ids. Only when applyRead reports a change
 * are those ids passed to ReadMarkManager.
 */
package unnamed;

import java.util.ArrayList;

public abstract class MessageItem2 {

    protected int status;

    protected long time;

    protected int type;

    protected long id;

    protected ArrayList<MessageItem2> subItems;

    public MessageItem2(MessageItem com) {
        super();
        type = com.getReaded();
        id = com.getMessageId();
        time = com.getSendTime();
        status = com.getMessageType();
    }

    public abstract void syncWith(MessageManager manager, boolean serverSuccess);

    public final boolean markRead() {
        return markReadSync(false);
    }

    protected abstract boolean applyRead(ArrayList<Long> list, boolean serverSuccess);

    public final boolean markReadSync(boolean serverSuccess) {
        ArrayList<Long> list = new ArrayList<Long>();
        // The list is new on each call, so ids gathered by an earlier call are never sent again.
        boolean modified = applyRead(list, serverSuccess);
        if (modified)
            ReadMarkManager.getInstance().addReadIds(list);
        return modified;
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

}
