/*
 * Maintains a whiteboard connection as a bound service over two sockets. A UDP socket carries JSON
 * packets such as heartbeats, and a TCP socket carries session-key packets: keep-alives with type
 * byte 1 and whiteboard messages with type byte 2. The repeating work runs as runnables posted to
 * two Handlers, the heartbeat tick on handler and the send loop on sendHandler. Those runnables
 * and the socket listener share the timing fields, callback and delay through the static
 * accessors. The active flag gates message sending: opening or closing TCP clears it, and only
 * setDelay sets it.
 */
package com.obtezo.zuoyeshenqi.afanti.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;

import unnamed.AnalyticsUtils;
import unnamed.IdGenerator;
import unnamed.JsonSocketMessage;
import com.google.gson.Gson;
import unnamed.Logger;
import unnamed.SocketEventListener;
import unnamed.TcpPacket;
import unnamed.TcpSocket;
import unnamed.UdpSocket;
import unnamed.WhiteBoardRepeatRunnable;
import unnamed.WhiteBoardSocketListener;
import unnamed.WhiteBoardTickRunnable;

public class WhiteBoardService extends Service {
    /**
     * Returned from onBind so a local client can call the service's methods directly.
     */
    private final IBinder binder = new LocalBinder();

    private final Gson serializer = new Gson();

    private UdpSocket udpSocket = null;
    private TcpSocket tcpSocket = null;

    /**
     * True only after setDelay and before the next startTcpSocket or stopTcpSocket; sendUdpMessage
     * drops messages while it is false.
     */
    private boolean active = false;

    private int heartbeatSpan;
    private int heartbeatTimeout;

    private long delay = 1000;

    private WhiteBoardCallback callback = null;
    private byte[] sessionKey;

    private boolean heartbeatReceived = true;
    private long lastSendTime = 0;
    private long lastReceiveTime = 0;
    private long lastPingTime = 0;

    /**
     * Created at field initialization, so it is bound to the looper of the thread constructing the
     * service.
     */
    public Handler handler = new Handler();
    public Handler sendHandler = new Handler();

    Runnable heartbeatRunnable = new WhiteBoardTickRunnable(this);

    private SocketEventListener socketListener = new WhiteBoardSocketListener(this);
    Runnable sendRunnable = new WhiteBoardRepeatRunnable(this);

    public void startUdpSocket(String host, int port) {
        // An existing socket is reused, so the host and port of a later call are ignored until
        // stopUdpSocket clears it.
        if (udpSocket == null) {
            udpSocket = new UdpSocket(socketListener);
            udpSocket.connect(host, port);
        }
        AnalyticsUtils.trackEvent("WB_socket_creating", null);
        Logger.info("SIP", "WB_Service :: startSocket");
    }

    public void startTcpSocket(String host, int port, byte[] session_key) {
        // Without a session key nothing changes, so the socket, the active flag and the send loop
        // stay as they were.
        if(session_key == null){
            return;
        }
        sessionKey = session_key;
        // A new TCP session starts inactive until setDelay marks it ready.
        active = false;
        if (tcpSocket == null) {
            tcpSocket = new TcpSocket(socketListener);
            tcpSocket.connect(host, port);
        }
        scheduleSend();
    }

    public void stopUdpSocket() {
        // Stops the heartbeat tick before closing, so the runnable does not fire against a closed
        // socket.
        handler.removeCallbacks(heartbeatRunnable);

        if (udpSocket != null) {
            udpSocket.close();
            udpSocket = null;
        }
        Logger.info("SIP", "WB_Service :: cleanUpSocket");
    }

    public boolean isActive() {
        return this.active;
    }

    public void stopTcpSocket() {
        this.active = false;
        // Removes the pending send loop so it stops repeating once the socket is gone.
        sendHandler.removeCallbacks(sendRunnable);

        if (tcpSocket != null) {
            tcpSocket.close();
            tcpSocket = null;
        }
    }

    public void sendKeepAlive() {
        if (tcpSocket != null) {
            TcpPacket packet = new TcpPacket(sessionKey, IdGenerator.next(), (byte) 1);
            tcpSocket.send(packet);
        }
    }

    public void startHeartbeat(int span, int timeout) {
        Logger.info("SIP", "WB  HEART_BEART BEGIN : heartBeartSpan=" + span + ", heartBeartTimeOut=" + timeout);
        this.heartbeatSpan = span;
        this.heartbeatTimeout = timeout;
        // Both timestamps start at now, so the tick's timeout checks measure from the moment the
        // heartbeat began.
        this.lastSendTime = System.currentTimeMillis();
        this.lastReceiveTime = System.currentTimeMillis();
        this.heartbeatReceived = true;
        // A zero delay runs the first tick on the next pass of the handler's looper.
        this.handler.postDelayed(heartbeatRunnable, 0);
    }

    public class LocalBinder extends Binder {
        public WhiteBoardService getService() {
            return WhiteBoardService.this;
        }
    }

    public void setDelay(long value) {
        // Setting the delay also marks the session active, which enables sendUdpMessage.
        this.active = true;
        this.delay = value;
    }

    public void sendPacket(JsonSocketMessage packet) {
        if (udpSocket != null) {
            udpSocket.send(packet);
        }
    }

    public void setCallback(WhiteBoardCallback callback) {
        this.callback = callback;
    }

    /**
     * Although named for UDP, this sends the message as a JSON TCP packet under the session key,
     * reusing the message's own packet_id.
     */
    public void sendUdpMessage(WhiteBoardSocketData.WBSocketDataUdpMessage message) {
        if (active) {
            if (tcpSocket != null) {
                int packet_id = message.packet_id;
                String json = serializer.toJson(message);
                TcpPacket packet = new TcpPacket(this.sessionKey, packet_id, (byte) 2, json);
                tcpSocket.send(packet);
            }
        }
    }

    public interface WhiteBoardCallback {
        void onError(int deviceHandle);
        void onDataSent(byte[] bytes, int length);
        void onAck(int packetId);
        void onDataReceived(byte[] bytes, int length);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Each start refreshes the receive time so the timeout measures from the start, and
        // START_REDELIVER_INTENT asks the system to redeliver the intent after the process is
        // killed.
        lastReceiveTime = System.currentTimeMillis();
        return START_REDELIVER_INTENT;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The callback is dropped when clients unbind, and returning true asks the system to call
        // onRebind when a client binds again.
        callback = null;
        return true;
    }
    private void scheduleSend(){
        sendHandler.postDelayed(sendRunnable, 0);
    }
    private void sendHeartbeat() {
        WhiteBoardSocketData.WBSocketDataHeartBeat heartBeat = new WhiteBoardSocketData.WBSocketDataHeartBeat();
        String json = serializer.toJson(heartBeat);
        // Heartbeats go over UDP through sendPacket, so nothing is sent while the UDP socket is
        // closed.
        sendPacket(new JsonSocketMessage(json));
    }

    // Accessors used by the heartbeat, send and socket listener helpers.
    public static long setLastSendTime(WhiteBoardService service, long lastSendTime) {
        // Setters return the value they store, so the helpers can assign and use it in one
        // expression.
        service.lastSendTime = lastSendTime;
        return lastSendTime;
    }

    public static boolean isHeartbeatReceived(WhiteBoardService service) {
        return service.heartbeatReceived;
    }

    public static boolean setHeartbeatReceived(WhiteBoardService service, boolean heartbeatReceived) {
        service.heartbeatReceived = heartbeatReceived;
        return heartbeatReceived;
    }

    public static long getLastReceiveTime(WhiteBoardService service) {
        return service.lastReceiveTime;
    }

    public static long setLastReceiveTime(WhiteBoardService service, long lastReceiveTime) {
        service.lastReceiveTime = lastReceiveTime;
        return lastReceiveTime;
    }

    public static int getHeartbeatTimeout(WhiteBoardService service) {
        return service.heartbeatTimeout;
    }

    public static long setLastPingTime(WhiteBoardService service, long lastPingTime) {
        service.lastPingTime = lastPingTime;
        return lastPingTime;
    }

    public static WhiteBoardCallback getCallback(WhiteBoardService service) {
        return service.callback;
    }

    public static long getLastSendTime(WhiteBoardService service) {
        return service.lastSendTime;
    }

    public static int getHeartbeatSpan(WhiteBoardService service) {
        return service.heartbeatSpan;
    }

    public static void triggerHeartbeat(WhiteBoardService service) {
        service.sendHeartbeat();
    }

    public static long getDelay(WhiteBoardService service) {
        return service.delay;
    }
}
