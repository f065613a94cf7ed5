/*
 * Counts socket restarts for the current whiteboard lesson id and reports each one as an event
 * named after the id and the running count. For example, lesson 12 after its third restart sends
 * WBDisconnect_restartCount_12_3. Switching to another id resets the count.
 */
package unnamed;

/**
 * 白板课堂的掉线、重连统计。事件记入 AnalyticsUtils；同一节课重启 socket 的次数也作为事件记下。
 */
public class EventTracker2 {
    private static final EventTracker2 instance = new EventTracker2();

    private int trainingId;
    private int restartCount;

    private EventTracker2() {
    }

    public static EventTracker2 getInstance() {
        return instance;
    }

    public static void track(String event) {
        AnalyticsUtils.trackEvent(event, null);
    }

    public static void trackEvent(String event) {
        track(event);
    }

    /**
     * 进入一节新课时重新计数。
     */
    public synchronized void setTrainingId(int id) {
        if (id != trainingId) {
            trainingId = id;
            restartCount = 0;
        }
    }

    /**
     * 记下这节课又重启了一次 socket。
     */
    public synchronized void record(int id) {
        setTrainingId(id);
        restartCount++;
        track("WBDisconnect_restartCount_" + id + "_" + restartCount);
    }
}
