/*
 * A Service that returns no binder, so clients that bind get none.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UnboundService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
