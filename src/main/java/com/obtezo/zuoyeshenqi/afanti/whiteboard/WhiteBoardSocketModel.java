/*
 * Speaks the whiteboard protocol over a service-managed socket. Outgoing control messages
 * (connect, reconnect, join, rejoin, ready, invite, leave) are built as WhiteBoardSocketData
 * objects, serialized with Gson and sent as packets through WhiteBoardService. Drawing content
 * (canvas size, lines, images) goes through WhiteBoardMessageOperator instead. Incoming JSON
 * enters through the static dispatch* methods, each of which calls a private handler that parses
 * it and passes the result to the SocketListener. Nothing is sent until setService supplies a
 * service, and startStream needs one as well.
 */
package com.obtezo.zuoyeshenqi.afanti.whiteboard;

import android.app.Activity;
import android.os.SystemClock;

import com.obtezo.zuoyeshenqi.afanti.service.WhiteBoardService;

import java.nio.charset.Charset;

import org.json.JSONException;

import unnamed.AnalyticsUtils;
import unnamed.Logger;
import unnamed.JsonSocketMessage;
import unnamed.WhiteBoardConnection;
import unnamed.SocketModelServiceCallback;
import unnamed.EventTracker2;
import com.google.gson.Gson;

/**
 * WBSocketModel理解的仅仅是whiteboard协议
 * 它按照whiteboard协议发送消息
 * 并把收到的消息回调出去
 */
public class WhiteBoardSocketModel {
    /**
     * Defaults to OneToOne. restartSocket uses it to choose between reconnect and connect, and
     * handleReadyAck uses it to choose between filtering and forwarding the ack.
     */
    private WhiteBoardType type = WhiteBoardType.OneToOne;

    // 心跳间隔与超时(毫秒), TCP保活间隔(毫秒)
    private static final int HEARTBEAT_SPAN = 3000;
    /**
     * Both heartbeat values go to startHeartbeat each time recreateSocket or restartSocket starts
     * the UDP socket.
     */
    private static final int HEARTBEAT_TIMEOUT = 15000;
    /**
     * Given to the service only after a connect or reconnect ack arrives with code 0.
     */
    private static final long KEEP_ALIVE_DELAY = 1000;

    // 截断或补零到16字节的key
    private byte[] key;

    /**
     * One Gson instance serves every sender and every handler.
     */
    private final Gson jsonConverter = new Gson();

    /**
     * Receives each parsed incoming message, and is also handed to the message operator in the
     * constructor.
     */
    private WhiteBoardConnection.SocketListener callback;

    /**
     * Null until setCanvasSize runs, and sendImage reads it. So an image sent before any size is
     * set carries a null canvas size.
     */
    private WhiteBoardSocketData.WBMessageCanvasSize canvasSize;

    /**
     * Supplies the ids, token, session id and socket host and port for every outgoing message.
     * release sets it to null.
     */
    private WhiteBoardConnectInfo connectInfo;
    /**
     * Stays null until setService runs. sendMessage and forwardUdpMessage drop their message while
     * it is null, and the socket restarts skip their service calls.
     */
    private WhiteBoardService service = null;
    /**
     * Carries drawing messages. Its TCP mode follows setEnabled.
     */
    private WhiteBoardMessageOperator messageOperator;
    private boolean enabled = false;
    private Activity activity;
    private boolean active = true;

    private int reconnectCount = 0;
    private long startTime = SystemClock.uptimeMillis();

    /**
     * The operator is created last, with the same activity, info and listener plus this model, so
     * it shares this model's connection details and callback.
     */
    public WhiteBoardSocketModel(Activity activity, WhiteBoardConnectInfo info, WhiteBoardConnection.SocketListener callback) {
        Logger.error("SIP", "SocketModel()  activity=" + activity + ", socketmodel=" + this);
        this.activity = activity;
        this.connectInfo = info;
        this.callback = callback;

        this.messageOperator = new WhiteBoardMessageOperator(activity, info, callback, this);
    }

    /**
     * Numeric ids are sent as decimal strings, for example own id 1001 becomes "1001". Sends
     * through sendMessage, so the message is dropped silently while no service is set.
     */
    private void sendConnect() {
        WhiteBoardSocketData.WBSocketDataConnect data = new WhiteBoardSocketData.WBSocketDataConnect(
                Integer.toString(this.connectInfo.ownInfo.id),
                this.connectInfo.ownInfo.token,
                Integer.toString(this.connectInfo.tutorInfo.sessionId));

        String json = jsonConverter.toJson(data);
        JsonSocketMessage message = new JsonSocketMessage(json);
        sendMessage(message);
        AnalyticsUtils.trackEvent("WB_socket_send_connect", null);
    }

    /**
     * 重新建立socket并发送connect
     */
    public void recreateSocket() {
        // Starts a new UDP socket and heartbeat without stopping the current one. restartSocket is
        // the path that stops the old socket first.
        if (service != null) {
            service.startUdpSocket(connectInfo.socketInfo.host, connectInfo.socketInfo.port);
            service.startHeartbeat(HEARTBEAT_SPAN, HEARTBEAT_TIMEOUT);
        }
        AnalyticsUtils.trackEvent("WB_socket_recreating", null);
        // Runs even without a service, but sendMessage then discards the connect.
        this.sendConnect();

    }

    /**
     * Sends the same id, token and session fields as sendConnect plus a reason. restartSocket uses
     * this path for OneToOne boards.
     */
    private void sendReConnect(String reason) {
        WhiteBoardSocketData.WBSocketDataReConnect data = new WhiteBoardSocketData.WBSocketDataReConnect(
                Integer.toString(connectInfo.ownInfo.id),
                connectInfo.ownInfo.token,
                Integer.toString(connectInfo.tutorInfo.sessionId), reason
        );

        String json = jsonConverter.toJson(data);
        JsonSocketMessage message = new JsonSocketMessage(json);
        sendMessage(message);
        // Adds the message id to the event name, so each reconnect attempt can be told apart in
        // tracking.
        EventTracker2.trackEvent("WBDisconnect_SendReConnect_" + message.getId());
        Logger.debug("SIP", "WBSocketModel :: socketSendReConnect");
        AnalyticsUtils.trackEvent("WB_socket_send_reconnect", null);
    }

    /**
     * Identifies the pair by own id, teacher id and tutor id, where connect uses a token and
     * session id.
     */
    public void sendRejoin(String reason) {
        WhiteBoardSocketData.WBSocketDataRejoin data = new WhiteBoardSocketData.WBSocketDataRejoin(
                Integer.toString(connectInfo.ownInfo.id),
                Integer.toString(connectInfo.teacherInfo.id),
                Integer.toString(connectInfo.tutorInfo.id),
                reason
        );

        String json = jsonConverter.toJson(data);
        JsonSocketMessage message = new JsonSocketMessage(json);
        sendMessage(message);
        EventTracker2.trackEvent("WBDisconnect_SendReJoin_" + message.getId());
    }

    /**
     * Sends only own id and tutor id.
     */
    public void sendJoin() {
        WhiteBoardSocketData.WBSocketDataJoin data = new WhiteBoardSocketData.WBSocketDataJoin(
                Integer.toString(this.connectInfo.ownInfo.id),
                Integer.toString(this.connectInfo.tutorInfo.id));

        String json = jsonConverter.toJson(data);
        JsonSocketMessage message = new JsonSocketMessage(json);
        sendMessage(message);
        AnalyticsUtils.trackEvent("WB_socket_send_join", null);
    }

    /**
     * @param x
     * @param y
     * @param angle
     */
    public void sendReady(float x, float y, int angle) {
        // Sends own id with the canvas position and angle. handleReadyAck builds the same message
        // type with zeroed coordinates when it stands in for the other side.
        WhiteBoardSocketData.WBSocketDataReady data = new WhiteBoardSocketData.WBSocketDataReady(
                Integer.toString(this.connectInfo.ownInfo.id),
                x,
                y,
                angle);

        String json = jsonConverter.toJson(data);
        JsonSocketMessage message = new JsonSocketMessage(json);
        sendMessage(message);
        AnalyticsUtils.trackEvent("WB_socket_send_ready", null);
        Logger.debug("SIP", "##TIME##  socket ready begin");
    }

    /**
     * Also carries the tutor's image URL, so the invitee can show it.
     */
    public void sendInvite() {
        WhiteBoardSocketData.WBSocketDataInvite data = new WhiteBoardSocketData.WBSocketDataInvite(
                Integer.toString(connectInfo.ownInfo.id),
                Integer.toString(connectInfo.teacherInfo.id),
                Integer.toString(connectInfo.tutorInfo.id),
                connectInfo.tutorInfo.imageUrl);

        String json = jsonConverter.toJson(data);
        JsonSocketMessage message = new JsonSocketMessage(json);
        sendMessage(message);
        AnalyticsUtils.trackEvent("WB_socket_send_invite", null);

    }

    /**
     * 先发送leave,再发送disconnect
     */
    public void sendLeave() {
        // Sends leave before disconnect on the same path, in that order. If the service is null,
        // both messages are dropped.
        WhiteBoardSocketData.WBSocketDataLeave leaveData = new WhiteBoardSocketData.WBSocketDataLeave(
                Integer.toString(connectInfo.ownInfo.id),
                0,
                Integer.toString(connectInfo.tutorInfo.id)

        );

        String leaveJson = jsonConverter.toJson(leaveData);
        sendMessage(new JsonSocketMessage(leaveJson));

        WhiteBoardSocketData.WBSocketDataDisconnect disconnectData
                = new WhiteBoardSocketData.WBSocketDataDisconnect();
        String disconnectJson = jsonConverter.toJson(disconnectData);
        sendMessage(new JsonSocketMessage(disconnectJson));
    }

    /**
     * The single exit for control packets. A null service makes every send a no-op, and nothing is
     * queued for later.
     */
    protected void sendMessage(JsonSocketMessage message) {
        if (service != null) {
            service.sendPacket(message);
        }
    }
    public void setService(WhiteBoardService service) {
        this.service = service;
    }

    /**
     * @param canvasSize
     */
    public void setCanvasSize(WhiteBoardSocketData.WBMessageCanvasSize canvasSize) {
        this.canvasSize = canvasSize;
        // Flushes right away so the size goes out at once. sendLine does not flush, so lines wait
        // in the operator until flush() or the next image or size.
        WhiteBoardSocketData.WBMessageSize messageSize = new WhiteBoardSocketData.WBMessageSize(this.canvasSize);
        String json = jsonConverter.toJson(messageSize);
        messageOperator.sendMessage(json);
        messageOperator.flushTcpMessages();
    }

    /**
     * @param lineDetail
     */
    public void sendLine(WhiteBoardSocketData.WBMessageLineDetail lineDetail) {
        Logger.error("SIP", "socket_sendline activity=" + activity + ", socketmodel=" + this);
        WhiteBoardSocketData.WBMessageLine messageLine = new WhiteBoardSocketData.WBMessageLine(lineDetail);
        String json = jsonConverter.toJson(messageLine);
        messageOperator.sendMessage(json);
    }

    /**
     * The UDP counterpart of sendMessage, with the same silent drop while no service is set.
     */
    protected void forwardUdpMessage(WhiteBoardSocketData.WBSocketDataUdpMessage message) {
        if (service != null) {
            service.sendUdpMessage(message);
        }
    }

    public void setType(WhiteBoardType type) {
        this.type = type;
    }


    /**
     * 此处发送,且新建一个socket连接
     */
    public void restartSocket(String reason) {
        Logger.debug("SIP", "WBSocketModel :: reStartSocket");
        if (service != null) {
            Logger.debug("SIP", "WB_SERVICE ## 4");
            service.stopUdpSocket();
        }
        if (service != null) {
            AnalyticsUtils.trackEvent("WBDisconnect_reStartSocket", null);
            service.startUdpSocket(connectInfo.socketInfo.host, connectInfo.socketInfo.port);
            service.startHeartbeat(HEARTBEAT_SPAN, HEARTBEAT_TIMEOUT);
        }
        AnalyticsUtils.trackEvent("WB_socket_creating", null);
        if (type == WhiteBoardType.OneToOne) {
            sendReConnect(reason);
        } else {
            sendConnect();
        }
    }


    /**
     * Turns the key string into exactly 16 bytes and hands them to the service's TCP socket. This
     * needs setService first, because service is used without a null check.
     */
    public void startStream(String ip, int port, String key) {
        byte[] keyBytes = key.getBytes(Charset.forName("UTF-8"));
        this.key = new byte[16];
        // Longer keys are cut to their first 16 UTF-8 bytes, so a multi-byte character that
        // straddles byte 16 is split.
        if (keyBytes.length >= 16) {
            System.arraycopy(keyBytes, 0, this.key, 0, 16);
        } else {
            // Shorter keys are copied in and padded with zeros. A 4-byte key fills bytes 0 to 3,
            // and bytes 4 to 15 become 0.
            System.arraycopy(keyBytes, 0, this.key, 0, keyBytes.length);
            for (int i = keyBytes.length; i < 16; i++) {
                this.key[i] = 0;
            }
        }
        service.startTcpSocket(ip, port, this.key);
    }

    /**
     * @param filename
     * @param imgURL
     */
    public void sendImage(String filename, String imgURL) {
        // Takes its canvas size from the last setCanvasSize call, and flushes at once just as
        // setCanvasSize does.
        WhiteBoardSocketData.WBMessageImage messageImage = new WhiteBoardSocketData.WBMessageImage(imgURL, filename, this.canvasSize);
        String json = jsonConverter.toJson(messageImage);
        messageOperator.sendMessage(json);
        messageOperator.flushTcpMessages();
    }

    public void flush() {
        messageOperator.flushTcpMessages();
    }

    /**
     * Passes write permission to the operator as its TCP mode.
     */
    public void setEnabled(boolean mayIWrite) {
        this.enabled = mayIWrite;
        messageOperator.setTcpMode(this.enabled);
    }

    /**
     * Returns the stored array itself, not a copy, and returns null before startStream.
     */
    public byte[] getKey() {
        return key;
    }

    /**
     * After release, the send methods would reach a null connectInfo, while handleReady and the
     * OneToOne success branch of handleReadyAck return early.
     */
    public void release() {
        messageOperator.close();
        this.activity = null;
        this.connectInfo = null;
    }
    public enum WhiteBoardType {
        OneToOne,
        SubjectTutor
    }
    /**
     * The listener sees the ack whatever its code, and only code 0 also sets the keep-alive delay.
     */
    private void handleConnectAck(String dataString) throws JSONException {
        final WhiteBoardSocketData.WBSocketDataConnectACK connectACK = jsonConverter.fromJson(dataString, WhiteBoardSocketData.WBSocketDataConnectACK.class);
        this.callback.onData(connectACK);
        if (connectACK.code == 0) {
            if (service != null) {
                service.setDelay(KEEP_ALIVE_DELAY);
            }
        }
    }
    /**
     * Records the ack code in the event name, then follows the same success rule as
     * handleConnectAck.
     */
    private void handleReConnectAck(String dataString) throws JSONException {
        final WhiteBoardSocketData.WBSocketDataReConnectACK reConnectACK = jsonConverter.fromJson(dataString, WhiteBoardSocketData.WBSocketDataReConnectACK.class);
        EventTracker2.trackEvent("WBDisconnect_ReConnectAck_" + reConnectACK.code);
        this.callback.onData(reConnectACK);
        if (reConnectACK.code == 0) {
            if (service != null) {
                service.setDelay(KEEP_ALIVE_DELAY);
            }
        }
    }



    /**
     * The join, invite and rejoin ack handlers parse the ack and forward it unchanged, without
     * checking whether the callback is null.
     */
    private void handleJoinAck(String dataString) throws JSONException {
        final WhiteBoardSocketData.WBSocketDataJoinACK joinACK = jsonConverter.fromJson(dataString, WhiteBoardSocketData.WBSocketDataJoinACK.class);
        this.callback.onData(joinACK);
    }

    private void handleInviteAck(String dataString) throws JSONException {
        final WhiteBoardSocketData.WBSocketDataInviteACK inviteACK = jsonConverter.fromJson(dataString, WhiteBoardSocketData.WBSocketDataInviteACK.class);
        this.callback.onData(inviteACK);
    }

    private void handleRejoinAck(String dataString) throws JSONException {
        final WhiteBoardSocketData.WBSocketDataRejoinACK rejoinACK = this.jsonConverter.fromJson(dataString, WhiteBoardSocketData.WBSocketDataRejoinACK.class);
        AnalyticsUtils.trackEvent("WBDisconnect_RejoinAck_" + rejoinACK.code, null);
        this.callback.onData(rejoinACK);

    }

    /**
     * Leave, charging, accept, reject and notify are forwarded only when a callback exists.
     */
    private void handleLeave(String dataString) throws JSONException {
        final WhiteBoardSocketData.WBSocketDataLeave leaveData = jsonConverter.fromJson(dataString, WhiteBoardSocketData.WBSocketDataLeave.class);
        if (this.callback != null) {
            callback.onData(leaveData);
        }
    }

    /**
     * Logs the rejoin accept and forwards it unchanged.
     */
    private void handleReJoinAccept(String dataString) throws JSONException {
        final WhiteBoardSocketData.WBSocketDataReJoinAccept reJoinAccept = this.jsonConverter.fromJson(dataString, WhiteBoardSocketData.WBSocketDataReJoinAccept.class);
        AnalyticsUtils.trackEvent("WBDisconnect_ReJoinAccept", null);
        this.callback.onData(reJoinAccept);
    }

    private void handleCharging(String dataString) throws JSONException {
        final WhiteBoardSocketData.WBSocketDataCharging chargingData = jsonConverter.fromJson(dataString, WhiteBoardSocketData.WBSocketDataCharging.class);
        if (this.callback != null) {
            this.callback.onData(chargingData);
        }
    }

    private void handleAccept(String dataString) throws JSONException {
        final WhiteBoardSocketData.WBSocketDataAccept acceptData = jsonConverter.fromJson(dataString, WhiteBoardSocketData.WBSocketDataAccept.class);
        if (this.callback != null) {
            this.callback.onData(acceptData);
        }
    }

    private void handleReject(String dataString) throws JSONException {
        final WhiteBoardSocketData.WBSocketDataReject rejectData = jsonConverter.fromJson(dataString, WhiteBoardSocketData.WBSocketDataReject.class);
        if (this.callback != null) {
            this.callback.onData(rejectData);
        }
    }

    /**
     * In OneToOne mode a failed ack (code not 0) is forwarded as it is. A successful ack is not
     * forwarded. Instead, if the teacher's id is in the ack's list of ready users, a ready message
     * from the teacher is made up with zeroed coordinates, as if the teacher had just sent ready.
     * Other board types get the ack unchanged.
     */
    private void handleReadyAck(String dataString) throws JSONException {
        final WhiteBoardSocketData.WBSocketDataReadyACK readyACK = jsonConverter.fromJson(dataString, WhiteBoardSocketData.WBSocketDataReadyACK.class);
        if (type == WhiteBoardType.OneToOne) {
            if (readyACK.code != 0) {
                callback.onData(readyACK);
            } else {
                if (this.connectInfo == null || this.connectInfo.teacherInfo == null) {
                    return;
                }
                // 对方已在ready列表中时,按对方发来的ready回调
                String can = Long.toString(this.connectInfo.teacherInfo.id);
                for (String _u : readyACK.message) {
                    if (can.compareTo(_u) == 0) {
                        WhiteBoardSocketData.WBSocketDataReady readyData = new WhiteBoardSocketData.WBSocketDataReady(_u, 0f, 0f, 0);
                        this.callback.onData(readyData);
                        return;
                    }
                }
            }

        } else {
            this.callback.onData(readyACK);
        }
    }


    /**
     * Forwards a ready only when it comes from the teacher. Ready messages from any other user are
     * dropped.
     */
    private void handleReady(String dataString) throws JSONException {
        final WhiteBoardSocketData.WBSocketDataReady readyData = jsonConverter.fromJson(dataString, WhiteBoardSocketData.WBSocketDataReady.class);
        try {
            // A null or non-numeric from_user_id throws NumberFormatException. That is caught
            // below and logged, so the message is dropped. An exception thrown inside the callback
            // is caught the same way, but a parse error from fromJson happens before the try and
            // still propagates.
            long l = Long.parseLong(readyData.from_user_id);
            if (this.connectInfo == null || this.connectInfo.teacherInfo == null) {
                return;
            }
            if (l == this.connectInfo.teacherInfo.id) {
                this.callback.onData(readyData);
            } else {
                return;
            }
        } catch (Exception e) {
            Logger.verbose("--shower--", e.getMessage());
        }

    }

    private void handleNotify(String dataString) throws JSONException {
        final WhiteBoardSocketData.WBSocketDataNotify notifyData = jsonConverter.fromJson(dataString, WhiteBoardSocketData.WBSocketDataNotify.class);
        if (this.callback != null) {
            this.callback.onData(notifyData);
        }
    }


    /**
     * The static dispatch methods let other code route raw incoming JSON to the private handlers.
     * Each one only delegates, so exceptions from parsing or from the callback reach the caller.
     */
    public static void dispatchCharging(WhiteBoardSocketModel model, final String inData) throws JSONException {
        model.handleCharging(inData);
    }

    public static void dispatchLeave(WhiteBoardSocketModel model, final String inData) throws JSONException {
        model.handleLeave(inData);
    }

    public static void dispatchAccept(WhiteBoardSocketModel model, final String inData) throws JSONException {
        model.handleAccept(inData);
    }

    public static void dispatchReject(WhiteBoardSocketModel model, final String inData) throws JSONException {
        model.handleReject(inData);
    }

    public static void dispatchReady(WhiteBoardSocketModel model, final String inData) throws JSONException {
        model.handleReady(inData);
    }

    public static void dispatchRejoinAck(WhiteBoardSocketModel model, final String inData) throws JSONException {
        model.handleRejoinAck(inData);
    }

    public static void dispatchInviteAck(WhiteBoardSocketModel model, final String inData) throws JSONException {
        model.handleInviteAck(inData);
    }

    public static void dispatchJoinAck(WhiteBoardSocketModel model, final String inData) throws JSONException {
        model.handleJoinAck(inData);
    }

    public static void dispatchNotify(WhiteBoardSocketModel model, final String inData) throws JSONException {
        model.handleNotify(inData);
    }


    public static void dispatchConnectAck(WhiteBoardSocketModel model, final String inData) throws JSONException {
        model.handleConnectAck(inData);
    }

    public static void dispatchReadyAck(WhiteBoardSocketModel model, final String inData) throws JSONException {
        model.handleReadyAck(inData);
    }

    public static void dispatchReJoinAccept(WhiteBoardSocketModel model, final String inData) throws JSONException {
        model.handleReJoinAccept(inData);
    }

    public static void dispatchReConnectAck(WhiteBoardSocketModel model, final String inData) throws JSONException {
        model.handleReConnectAck(inData);
    }

    /**
     * The static accessors expose private state. getKeyOf returns the same array as getKey, with
     * no copy.
     */
    public static byte[] getKeyOf(WhiteBoardSocketModel model) {
        return model.key;
    }

    public static WhiteBoardService getService(WhiteBoardSocketModel model) {
        return model.service;
    }

    public static WhiteBoardConnection.SocketListener getCallback(WhiteBoardSocketModel model) {
        return model.callback;
    }

    public static WhiteBoardMessageOperator getMessageOperator(WhiteBoardSocketModel model) {
        return model.messageOperator;
    }

    /**
     * Created during construction, as field initializers run, and bound to this model for use as
     * the service's callback.
     */
    public WhiteBoardService.WhiteBoardCallback listener = new SocketModelServiceCallback(this);
}
