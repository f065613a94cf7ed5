/*
 * Runs on the Timer thread and only posts a message to the owner's handler, so the tick logic in
 * TimerHandler runs on the handler's thread.
 */
package unnamed;

import android.os.Message;

import java.util.TimerTask;

class TimerTaskRunner extends TimerTask {

    final CountdownTimer owner;

    TimerTaskRunner(CountdownTimer myTimer) {
        this.owner = myTimer;
    }

    @Override
    public void run() {
        Message message = new Message();
        // TimerHandler does not check what, so this value has no effect on handling.
        message.what = 1;
        owner.handler.sendMessage(message);
    }

}
