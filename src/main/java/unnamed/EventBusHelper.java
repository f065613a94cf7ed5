/*
 * Each helper builds one event object and posts it on the default EventBus, where registered
 * subscribers receive it. postActivityResult packs a request code and Intent into an
 * ActivityResultEvent.
 */
package unnamed;

import android.content.Intent;

import de.greenrobot.event.EventBus;

/**
 * Static helpers that post events on the default EventBus.
 */
public class EventBusHelper {

    /**
     * Posts a CloseActivityEvent that carries no data.
     */
    public static void postSimpleEvent(){
        EventBus.getDefault().post(new CloseActivityEvent());
    }

    public static void postActivityResult(int requestCode, Intent data){
        ActivityResultEvent result = new ActivityResultEvent();
        result.setRequestCode(requestCode);
        result.setData(data);
        EventBus.getDefault().post(result);
    }

    public static void postToggleEvent(boolean enable){
        EventBus.getDefault().post(new ToggleEvent(enable));
    }

    /**
     * Posts a FinishEvent that carries no data.
     */
    public static void postResetEvent(){
        EventBus.getDefault().post(new FinishEvent());
    }
}
