/*
 * Binding callback for WhiteBoardConnection. On connect it stores the service and wires the socket
 * model and the service to each other; if startConnecting left pendingStart set, it clears the
 * flag and recreates the socket once. On disconnect it undoes the wiring.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obtezo.zuoyeshenqi.afanti.service.WhiteBoardService;

    class WhiteBoardServiceConnection
            implements ServiceConnection
    {
        final WhiteBoardConnection connection;

         WhiteBoardServiceConnection(WhiteBoardConnection connection)
        {
            this.connection = connection;
        }

        public void onServiceConnected(ComponentName componentname, IBinder ibinder)
        {
            // The cast to LocalBinder only works for a service bound within the same process.
            connection.service = ((WhiteBoardService.LocalBinder)ibinder).getService();
            connection.service.setCallback(connection.socketModel.listener);
            connection.socketModel.setService(connection.service);
            if(connection.pendingStart)
            {
                connection.pendingStart = false;
                connection.socketModel.recreateSocket();
            }
        }

        public void onServiceDisconnected(ComponentName componentname)
        {
            connection.service.setCallback(null);
            connection.service = null;
            connection.socketModel.setService(null);
        }
    }
