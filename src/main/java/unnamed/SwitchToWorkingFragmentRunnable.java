/*
 * Builds a WorkingFragment, applies any pending countdown and start time, sets connectionState to
 * 2, and switches to the fragment. It then resends the canvas size and, when the tutor info has a
 * question image URL, shows that image and sends it through sendPair under QuestionImage.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

public class SwitchToWorkingFragmentRunnable implements Runnable {
    final WhiteBoardBaseActivity activity;

    public SwitchToWorkingFragmentRunnable(WhiteBoardBaseActivity a) {
        activity=a;
    }

    @Override
    public void run() {
        WorkingFragment fragment = new WorkingFragment();
        Logger.error("SIP", "switchToWorkingFragment workingfragment()=" + fragment);
        // DTP mode is on only when the manager reports mode 2.
        fragment.setDtpMode(activity.whiteBoardManager.getMode() == 2);
        // Each pending value is used once and then reset to -1, so a later switch does not start
        // it again; 0 or less means there is nothing pending.
        if (activity.pendingCountdown > 0) {
            fragment.startCountdown(activity.pendingCountdown);
            activity.pendingCountdown = -1;
        }
        if (activity.startTimeMillis > 0) {
            fragment.startTimer(activity.startTimeMillis);
            activity.startTimeMillis = -1;
        }
        activity.connectionState = 2;
        activity.switchFragment(fragment);
        // The canvas size is resent after the switch, so it reaches the new connection's peer once
        // working starts.
        activity.whiteBoardManager.resendCanvasSize(activity.canvasSize);
        String qurl = activity.getConnectInfo().tutorInfo.imageUrl;
        // A null or empty URL skips both the image display and sendPair.
        if (qurl != null && qurl.length() > 0) {
            fragment.setOrigImage(qurl);
            activity.whiteBoardManager.sendPair(qurl, "QuestionImage");
        }
    }
}
