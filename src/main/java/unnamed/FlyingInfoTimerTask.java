/*
 * Timer job that queues one flying-info request per run; the reply later goes to whatever listener
 * the service holds at that time.
 */
package unnamed;

import com.android.volley.Response;
import com.obtezo.zuoyeshenqi.afanti.service.FlyingInfoService;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.util.TimerTask;

/**
 * Each run asks the server for the flying info and hands the reply to the service's listener.
 */
public class FlyingInfoTimerTask extends TimerTask {
    final FlyingInfoService service;

    public FlyingInfoTimerTask(FlyingInfoService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Only builds and queues the request; the reply comes back through the listener set below.
        FormRequest2 request = new FormRequest2.Builder()
                .setUrl(ObtezoUtils.DEFAULT_HOST + "/post/get_flying_info/")
                .addCommonParams()
                .addParam("resolution", String.valueOf(ObtezoUtils.getResolution()))
                .setListener(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The listener is read at reply time, as a later bind may replace it.
                        if (service.listener != null) {
                            // The request is given no error listener, so a failure never reaches
                            // the service listener.
                            service.listener.onInfo(response);
                        }
                    }
                })
                .build();
        NetworkManager.getInstance().addRequest(request);
    }
}
