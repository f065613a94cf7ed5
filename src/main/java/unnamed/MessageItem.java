/*
 * A message record with an id, type, content, send time, read flag, flag and timestamp. Comparable
 * orders messages by ascending send time, so sorting a list puts the smallest sendTime first.
 */
package unnamed;

public class MessageItem implements Comparable {
    private static final int VERSION = 1;

    private long messageId;

    private String content;

    private int messageType;

    private long sendTime;
    private int readed;
    private int flag;
    private long timestamp;

    public MessageItem() {
    }

    /**
     * Returns 1, 0 or -1 from direct comparisons, so no long subtraction can overflow an int
     * result; 200 against 100 gives 1.
     */
    public int compareByTime(MessageItem messageItem) {
        return this.getSendTime() > messageItem.getSendTime() ? 1 : this.getSendTime() == messageItem.getSendTime() ? 0 : -1;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getReaded() {
        return readed;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public int compareTo(Object arg0) {
        // An argument that is not a MessageItem throws ClassCastException, and a null argument
        // throws NullPointerException.
        return this.compareByTime((MessageItem) arg0);
    }

    public int getMessageType() {
        return messageType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getContent() {
        return content;
    }

    public int getFlag() {
        return flag;
    }

    @Override
    public String toString() {
        // The timestamp and the flag are left out of this string.
        return "messageId: " + messageId + ", messageType: " + messageType + ", messageSendTime: "
                + sendTime + ", messageContent: " + content + ", " + "readed:" + readed;
    }
}
