/*
 * Drives one lesson request: requestTraining disables the trigger view and starts
 * TrainingAvailableTask with this object as its callback. Either callback re-enables the view;
 * onSuccess then opens WhiteBoardSubjectTutorActivity with the connect info under "connectInfo",
 * or shows the server's message.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardSubjectTutorActivity;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

/**
 * Starts a quality-course lesson: asks the server for the lesson's connect info and opens the
 * group whiteboard with it.
 */
public class TrainingApplyHelper implements TrainingAvailableTask.TrainingCallback {
    private final Context context;
    private final String lessonId;
    /**
     * The view from the latest requestTraining call. A second call before the answer replaces it,
     * so only the newest view is re-enabled.
     */
    private View trigger;

    public TrainingApplyHelper(Context context, String lessonId) {
        this.context = context;
        this.lessonId = lessonId;
    }

    /**
     * @param trigger the view that asked, kept disabled until the answer comes; may be null
     */
    public void requestTraining(View trigger) {
        this.trigger = trigger;
        if (trigger != null) {
            trigger.setEnabled(false);
        }
        new TrainingAvailableTask(context, lessonId, this).execute();
    }

    @Override
    public void onSuccess(int status, String statusMsg, WhiteBoardConnectInfo whiteBoardConnectInfo) {
        enableTrigger();
        // Only status 0 with connect info opens the board. Any other status shows statusMsg if
        // there is one, and otherwise nothing.
        if (status == 0 && whiteBoardConnectInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("connectInfo", whiteBoardConnectInfo);
            Intent intent = new Intent(context, WhiteBoardSubjectTutorActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(statusMsg)) {
            ToastUtil2.showShort(statusMsg);
        }
    }

    @Override
    public void onError(String errorMsg) {
        enableTrigger();
        ToastUtil2.showShort(errorMsg);
    }

    private void enableTrigger() {
        if (trigger != null) {
            trigger.setEnabled(true);
        }
    }
}
