/*
 * Runs one whiteboard session made of a voice channel and a WhiteBoardSocketModel, both reporting
 * through a SocketListenerForwarder that relays to the caller's listener. startConnecting starts
 * and binds WhiteBoardService; when the bind completes, WhiteBoardServiceConnection fills service,
 * wires it to the socket model and recreates the socket once. startCall joins the voice channel on
 * its own path. cleanUp leaves the channel, stops the sockets and service and nulls the shared
 * fields; after that, only the null-checked methods may still be called.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.service.WhiteBoardService;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketModel;

public class WhiteBoardConnection
{
    /**
     * Set by startConnecting; cleared by WhiteBoardServiceConnection when it recreates the socket,
     * or by cleanUp. volatile lets the bind callback see the latest value.
     */
    volatile boolean pendingStart = false;
    /**
     * RtcEventHandler passes this code to onError to report a successful channel join, so onError
     * handlers must check the code before treating a call as a failure.
     */
    public static final int CODE_JOIN_SUCCESS = 2000;

    public interface SocketListener
    {
        void onSocketTimeout();
        void onSocketClosed3();
        void onError(int i, String s);
        void onData(WhiteBoardSocketData.WBSocketDataBase wbsocketdatabase);
    }
    /**
     * Used by startService2 and stopService2 together with setPackage, which limits intent
     * resolution to this app's own package.
     */
    private static final String serviceAction = "com.obtezo.zuoyeshenqi.afanti.service.WhiteBoardService.action";
    private static final int DEFAULT_DELAY = 100;

    /**
     * Holds only 1 or RtcChannel.MODE_WHITEBOARD (2); setMode maps every other value to 1.
     */
    private int mode = 1;
    WhiteBoardSocketModel socketModel;
    private RtcChannel rtcCall;
    WhiteBoardService service;
    private ServiceConnection serviceConnection;

    /**
     * The binding result arrives later in WhiteBoardServiceConnection.onServiceConnected, and
     * service stays null until then.
     */
    private void bindService2()
    {
        Intent intent = new Intent(LeshangxueApplication.getInstance(), WhiteBoardService.class);
        LeshangxueApplication.getInstance().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    private void unbindService2()
    {
        // Runs only after onServiceConnected has filled service, and detaches the model and the
        // service callback before unbinding.
        if(service != null)
        {
            socketModel.setService(null);
            service.setCallback(null);
            LeshangxueApplication.getInstance().unbindService(serviceConnection);
        }
    }
    /**
     * A started service keeps running after unbinding until stopService2 stops it, which cleanUp
     * does right after unbinding.
     */
    private void startService2()
    {
        Intent intent = new Intent();
        intent.setPackage(LeshangxueApplication.getInstance().getPackageName());
        intent.setAction(serviceAction);
        LeshangxueApplication.getInstance().startService(intent);
    }
    private void stopService2()
    {
        Intent intent = new Intent();
        intent.setPackage(LeshangxueApplication.getInstance().getPackageName());
        intent.setAction(serviceAction);
        LeshangxueApplication.getInstance().stopService(intent);
    }

    public int getMode()
    {
        return mode;
    }

    /**
     * This method has no null check, so socketModel must exist and it may not be called after
     * cleanUp; the same holds for setMode, sendCanvasSize, setWhiteBoardType and stopSocket.
     */
    public void sendPoint(float x, float y, int penState)
    {
        socketModel.sendReady(x, y, penState);
    }

    public void setMode(int mode)
    {
        // For example, setMode(5) stores 1 and disables the socket model; only 2 enables it.
        if(mode == RtcChannel.MODE_WHITEBOARD)
        {
            this.mode = RtcChannel.MODE_WHITEBOARD;
            socketModel.setEnabled(true);
        }
        else
        {
            this.mode = 1;
            socketModel.setEnabled(false);
        }
    }

    public void sendCanvasSize(WhiteBoardSocketData.WBMessageCanvasSize canvassize)
    {
        socketModel.setCanvasSize(canvassize);
    }

    public void sendLineDetail(WhiteBoardSocketData.WBMessageLineDetail wbmessagelinedetail)
    {
        if(socketModel!=null)
        {
            socketModel.sendLine(wbmessagelinedetail);
        }
    }

    public void setWhiteBoardType(WhiteBoardSocketModel.WhiteBoardType whiteboardtype)
    {
        socketModel.setType(whiteboardtype);
    }

    /**
     * Needs a bound service; before the bind completes, or after cleanUp, it only records a
     * tracking event. The UDP socket is stopped before the model restarts with s.
     */
    public void restartSocket(String s)
    {
        Logger.info("SIP", "WBModel :: reStartSocket");
        if(service != null)
        {
            Logger.info("SIP", "WB_SERVICE ## 2");
            service.stopUdpSocket();
            socketModel.restartSocket(s);
        }
        else
        {
            EventTracker2.track("WBDisconnectFail_WbServiceIsNull");
        }
    }

    public void sendMessage(String url, int type, String width)
    {
        // In mode 1 the stream request is dropped without notice.
        if(mode == RtcChannel.MODE_WHITEBOARD)
        {
            socketModel.startStream(url, type, width);
        }
    }

    public void sendPair(String s, String s1)
    {
        if(socketModel!=null)
        {
            socketModel.sendImage(s, s1);
        }
    }

    public void setSpeakerOn(boolean b)
    {
        if(rtcCall != null)
        {
            rtcCall.setSpeakerphone(b);
        }
    }

    public void stopSocket()
    {
        socketModel.sendInvite();
    }

    public void resendCanvasSize(WhiteBoardSocketData.WBMessageCanvasSize canvassize)
    {
        if(socketModel!=null)
        {
            socketModel.setCanvasSize(canvassize);
        }
    }

    public void sendText(String s)
    {
        if(socketModel!=null)
        {
            socketModel.sendRejoin(s);
        }
    }

    public void startSocket()
    {
        if(socketModel!=null)
        {
            socketModel.sendJoin();
        }
    }

    /**
     * The flag is set before binding so that onServiceConnected, which runs later, recreates the
     * socket once the service is available.
     */
    public void startConnecting()
    {
        pendingStart = true;
        startService2();
        bindService2();
    }

    public void startCall()
    {
        Logger.error("SIP", "start connecting sip");
        AnalyticsUtils.trackEvent("start_connect_sip", null);
        if(rtcCall != null)
        {
            // leaveChannel sets channelIdle to true, so joinChannel's idle check passes and a
            // fresh join is sent even when the channel was already joined.
            rtcCall.leaveChannel();
            rtcCall.joinChannel();
        }
    }

    public void cleanUp()
    {
        Logger.info("SIP", "WB_Model -- cleanUp");
        if(rtcCall != null)
        {
            rtcCall.leaveChannel();
        }
        pendingStart = false;
        if(service != null)
        {
            Logger.info("SIP", "WB_SERVICE ## 1");
            // Both sockets are stopped while the service is still bound; then the binding is
            // dropped and the started service is stopped.
            service.stopUdpSocket();
            service.stopTcpSocket();
            unbindService2();
            stopService2();
        }
        if(socketModel!=null)
        {
            socketModel.release();
        }
        // Nulling these makes the null-checked methods no-ops from here on.
        rtcCall = null;
        socketModel = null;
        service = null;
    }

    public void resumeSocket()
    {
        if(socketModel!=null)
        {
            socketModel.sendLeave();
        }
    }

    public void pauseSocket()
    {
        if(socketModel!=null)
        {
            socketModel.flush();
        }
    }

    public static interface LineListener
    {
        void onLine(WhiteBoardSocketData.WBMessageLine wbmessageline);
    }

    SocketListener listener;
    /**
     * Field initializers run before the constructor body, so this forwarder already exists when it
     * is handed to RtcChannel and the socket model.
     */
    private SocketListener socketListener = new SocketListenerForwarder(this);

    public WhiteBoardConnection(Activity activity, WhiteBoardConnectInfo info, SocketListener listener)
    {
        service = null;
        serviceConnection = new WhiteBoardServiceConnection(this);
        this.listener = listener;
        rtcCall = new RtcChannel(activity, info, socketListener);
        socketModel = new WhiteBoardSocketModel(activity, info, socketListener);
    }
}
