/*
 * Worker thread that records one analytics event, with null as its second argument. The event name
 * is a fixed prefix plus the value getPhoneOrZero returns for the app context.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.FirstShowActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class FirstShowPhoneThread extends Thread {
    final FirstShowActivity activity;

    public FirstShowPhoneThread(FirstShowActivity firstShowActivity) {
        this.activity = firstShowActivity;
    }

    public void run() {
        AnalyticsUtils.trackEvent("phone_num_" + ObtezoUtils.getPhoneOrZero(DisplayUtils.getAppContext()), null);
    }
}
