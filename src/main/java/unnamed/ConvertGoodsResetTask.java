/*
 * Runs on the UI thread to end a pending submit: it dismisses the progress display, re-enables the
 * exchange button and restores its label.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ConvertGoodsActivity;

class ConvertGoodsResetTask implements Runnable {
    final ConvertGoodsTimerTask2 timerTask;

    ConvertGoodsResetTask(ConvertGoodsTimerTask2 convertGoodsTimerTask2) {
        this.timerTask = convertGoodsTimerTask2;
    }

    public void run() {
        this.timerTask.activity.dismissProgress();
        ConvertGoodsActivity.getSubmitButton(this.timerTask.activity).setEnabled(true);
        ConvertGoodsActivity.getSubmitButton(this.timerTask.activity).setText("申请兑换");
    }
}
