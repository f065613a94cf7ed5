/*
 * Records page resume, page pause and named events as comma-separated lines
 * "userId,page,action,millis" in an in-memory buffer. It hands that buffer to AnalyticsProcessor
 * for saving or upload. Every pause triggers uploadEvents, and so does any event once more than
 * five lines are buffered; the processor's status callback then clears the same list through
 * TrackerStatusListener. Counts of resumes and pauses let flushIfStable upload everything once
 * activity has settled.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

public class AnalyticsTracker {
    private int resumeCount = 0;
    private int pauseCount = 0;
    private int stableCount = 0;
    private int reportedStable = 0;
    /**
     * Shared by reference with the processor and the status listener; adds and clears synchronize
     * on this list.
     */
    ArrayList<String> eventBuffer;
    private AnalyticsBase.StatusListener listener;

    private AnalyticsTracker() {
        this.initBuffer();
    }

    public static AnalyticsTracker getInstance() {
        return InstanceHolder.instance;
    }

    private void initBuffer() {
        this.eventBuffer = new ArrayList<>();
    }

    /**
     * Created once and reused, so the processor keeps one listener for this tracker.
     */
    private AnalyticsBase.StatusListener getListener() {
        if (this.listener == null) {
            this.listener = new TrackerStatusListener(this);
        }
        return this.listener;
    }

    void onResume(Trackable trackable) {
        // Nothing is counted or recorded while Check.isMonkeyRunning() is true.
        if (Check.isMonkeyRunning()) {
            return;
        }
        ++this.resumeCount;
        String string = trackable.getPageName();
        String string2 = UserInfo.getInstance().getUserId() + "," + string + ",resume," + System.currentTimeMillis();
        Logger.debug("analytics", "onResume:" + string2);
        ArrayList<String> arrayList = this.eventBuffer;
        // uploadEvents in onPause and onEvent is called while this lock is held, and the clear in
        // TrackerStatusListener re-enters it on the same thread.
        synchronized (arrayList) {
            this.eventBuffer.add(string2);
            return;
        }
    }

    void onPause(Trackable trackable) {
        if (Check.isMonkeyRunning()) {
            return;
        }
        ++this.pauseCount;
        String string = trackable.getPageName();
        String string2 = UserInfo.getInstance().getUserId() + "," + string + ",pause," + System.currentTimeMillis();
        Logger.debug("analytics", "onPause:" + string2);
        ArrayList<String> arrayList = this.eventBuffer;
        synchronized (arrayList) {
            this.eventBuffer.add(string2);
            AnalyticsProcessor.getInstance().uploadEvents(this.eventBuffer, this.getListener());
            return;
        }
    }

    /**
     * Uploads only when resumes equal pauses, no pause happened since the previous call, and this
     * pause count was not yet reported. For example, with 3 resumes and 3 pauses the first call
     * just records 3, the second uploads, and a third does nothing.
     */
    void flushIfStable() {
        if (this.resumeCount == this.pauseCount && this.stableCount == this.pauseCount && this.reportedStable != this.pauseCount) {
            this.reportedStable = this.pauseCount;
            AnalyticsUtils.uploadAll();
        }
        this.stableCount = this.pauseCount;
    }

    void onEvent(String string, Trackable trackable) {
        if (Check.isMonkeyRunning()) {
            return;
        }
        // Commas in the name become spaces so the record keeps four comma-separated fields; a null
        // trackable leaves the page field empty.
        string = string.replaceAll(",", " ");
        String string2 = null;
        string2 = trackable == null ? UserInfo.getInstance().getUserId() + "," + "" + "," + string + "," + System.currentTimeMillis() : UserInfo.getInstance().getUserId() + "," + trackable.getPageName() + "," + string + "," + System.currentTimeMillis();
        Logger.debug("analytics", "onEvent:" + string2);
        ArrayList<String> arrayList = this.eventBuffer;
        synchronized (arrayList) {
            this.eventBuffer.add(string2);
            // Upload starts on the sixth buffered line.
            if (this.eventBuffer.size() > 5) {
                AnalyticsProcessor.getInstance().uploadEvents(this.eventBuffer, this.getListener());
            }
            return;
        }
    }

    static class InstanceHolder {
        static AnalyticsTracker instance;

        static {
            instance = new AnalyticsTracker();
        }

    }

}
