/*
 * Drives the once-per-second tick of the study timer. Message 1 reschedules itself while the timer
 * object is studying and not paused, writes the elapsed whole seconds into todayStudySeconds and
 * refreshes the views. Otherwise it drops pending ticks and wakes a thread waiting on the
 * service's lock object.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.obtezo.zuoyeshenqi.afanti.studyclock.StudyClockService;

/**
 * 计时器, 负责每秒更新学习时长.
 *
 * @see StudyClockService
 */
public class StudyClockHandler extends Handler {
    final StudyClockService service;

    public StudyClockHandler(StudyClockService studyClockService) {
        this.service = studyClockService;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (StudyClockService.getTimer(service).isStudying() && !StudyClockService.getTimer(service).isPaused()) {
                    StudyClockService.getHandler(service).sendEmptyMessageDelayed(1, 1000);
                    long startTime = StudyClockService.getStartTime(service);
                    // Recomputed from the start time rather than incremented, so a delayed tick
                    // still gives the true total; for example, 125400 ms elapsed gives 125
                    // seconds.
                    int increase = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
                    StudyClockService.getTimer(service).todayStudySeconds = increase;
                    //通知界面更新
                    StudyClockService.getTimer(service).refreshTimeViews();
                } else {
                    StudyClockService.getHandler(service).removeMessages(1);
                    synchronized (StudyClockService.getLock(service)) {
                        StudyClockService.getLock(service).notify();
                    }
                }
                break;
        }
    }
}
