/*
 * Handles messages on the thread of the given looper. Only what == 1 is acted on: msg.obj is cast
 * to String and passed to the receiver's static dispatchPushCommand. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.receiver.ObtezoBaiduReceiver;

public class ReceiverHandler extends Handler {
    final ObtezoBaiduReceiver receiver;

    public ReceiverHandler(ObtezoBaiduReceiver obtezoBaiduReceiver, Looper looper) {
        super(looper);
        receiver = obtezoBaiduReceiver;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ObtezoBaiduReceiver
                        .dispatchPushCommand(receiver, (String) msg.obj);
                break;

            default:
                break;
        }
    }
}
