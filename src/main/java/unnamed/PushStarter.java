/*
 * Starts the Baidu push service once per process while the network is available, tracking this in
 * a static flag. restart calls startWork again regardless of the flag, and setStarted lets callers
 * reset the flag.
 */
package unnamed;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class PushStarter {

    private static boolean started = false;

    public static synchronized void start(Context context) {
        // If the network is down the flag stays false, so a later call tries again.
        if (!started && LoginChecker.isNetworkAvailable()) {
            Logger.warn("ObtezoPushManager", "BD key " + ObtezoUtils.ApiKeys.BAIDU_AFANTI_API_KEY);
            PushManager.startWork(context, 0, ObtezoUtils.ApiKeys.BAIDU_AFANTI_API_KEY);
            started = true;
        }
    }

    public static void setStarted(boolean newValue){
        started = newValue;
    }

    public static boolean getStarted(){return started;}

    public static void restart(Context context) {
        if (LoginChecker.isNetworkAvailable()) {
            Logger.warn("ObtezoPushManager", ObtezoUtils.ApiKeys.BAIDU_AFANTI_API_KEY);
            PushManager.startWork(context, 0, ObtezoUtils.ApiKeys.BAIDU_AFANTI_API_KEY);
        }
    }
}
