package unnamed;

import android.content.Intent;

/**
 * Static helpers that post events on the default EventDispatcher.
 */
public class EventBusHelper {

    public static void postSimpleEvent(){
        EventDispatcher.getDefault().post(new SimpleEvent());
    }

    /**
     * Forwards an activity result as an event. The data may be null.
     */
    public static void postActivityResult(int requestCode, Intent data){
        ActivityResultEvent result = new ActivityResultEvent();
        result.setRequestCode(requestCode);
        result.setData(data);
        EventDispatcher.getDefault().post(result);
    }

    public static void postToggleEvent(boolean enable){
        EventDispatcher.getDefault().post(new ToggleEvent(enable));
    }

    public static void postResetEvent(){
        EventDispatcher.getDefault().post(new ResetEvent());
    }
}
