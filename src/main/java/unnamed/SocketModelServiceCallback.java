/*
 * Connects WhiteBoardService callbacks to one WhiteBoardSocketModel. Error and ack codes become
 * the model listener's closed and timeout calls, and sent data is only logged. Received bytes are
 * decoded as UTF-8 JSON and routed by their action string through the model's static accessors and
 * dispatch methods. The model is fixed at construction and shared by every call, while the
 * listener and service are looked up on each call, so either may be absent.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.service.WhiteBoardService;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketModel;

import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * The service's receive side for one socket model: decodes each datagram or stream payload and
 * hands it to the model's handler for its action. Stream payloads carry no action; they are
 * packets of board messages for the message operator. A heartbeat timeout and a closed socket
 * are passed on to the model's listener.
 */
public class SocketModelServiceCallback implements WhiteBoardService.WhiteBoardCallback {
    /**
     * Both constants are 1 but are compared with different arguments, onError codes and onAck
     * packet ids, so they do not clash.
     */
    private static final int SOCKET_CLOSED = 1;
    private static final int HEARTBEAT_TIMEOUT = 1;

    final WhiteBoardSocketModel model;

    public SocketModelServiceCallback(WhiteBoardSocketModel model) {
        this.model = model;
    }

    @Override
    public void onError(int code) {
        // Only code 1 is acted on; with no listener registered the close is dropped, and every
        // other code is ignored.
        if (code == SOCKET_CLOSED && WhiteBoardSocketModel.getCallback(model) != null) {
            WhiteBoardSocketModel.getCallback(model).onSocketClosed3();
        }
    }

    @Override
    public void onDataSent(byte[] bytes, int length) {
        // Only logs the count of bytes sent.
        Logger.verbose("SIP", "WB socket sent " + length + " bytes");
    }

    @Override
    public void onAck(int packetId) {
        // Only packet id 1 counts as a heartbeat timeout; other acks are ignored here.
        if (packetId == HEARTBEAT_TIMEOUT && WhiteBoardSocketModel.getCallback(model) != null) {
            WhiteBoardSocketModel.getCallback(model).onSocketTimeout();
        }
    }

    @Override
    public void onDataReceived(byte[] bytes, int length) {
        // Decodes just the first length bytes, since the buffer may be larger, e.g. a 1500-byte
        // buffer with length 42 gives a 42-byte string; malformed UTF-8 becomes replacement
        // characters rather than an exception.
        String data = new String(bytes, 0, length, Charset.forName("UTF-8"));
        // Runs on the socket's thread; a bad packet is logged and dropped so receiving goes on.
        try {
            JSONObject json = new JSONObject(data);
            // A missing action reads as the empty string, which selects the action-less path
            // below.
            String action = json.optString("action", "");
            if (action.length() == 0) {
                // The whole raw text is handed on, not the parsed object.
                WhiteBoardSocketModel.getMessageOperator(model).receiveUdpMessage(data);
            } else if (WhiteBoardSocketData.WBSocketDataHeartBeat.ACTION_NAME.equals(action)) {
                WhiteBoardService service = WhiteBoardSocketModel.getService(model);
                if (service != null) {
                    // A heartbeat only sets the service's received flag; with no service it is
                    // dropped.
                    WhiteBoardService.setHeartbeatReceived(service, true);
                }
            } else if (WhiteBoardSocketData.WBSocketDataMessage.ACTION_NAME.equals(action)) {
                WhiteBoardSocketModel.getMessageOperator(model).handleTcpMessage(data);
            } else if (WhiteBoardSocketData.WBSocketDataConnectACK.ACTION_NAME.equals(action)) {
                // Each signalling action is passed as raw text, so the model's dispatch method
                // parses it again; matching is exact and case-sensitive, and the first equal
                // ACTION_NAME wins.
                WhiteBoardSocketModel.dispatchConnectAck(model, data);
            } else if (WhiteBoardSocketData.WBSocketDataReConnectACK.ACTION_NAME.equals(action)) {
                WhiteBoardSocketModel.dispatchReConnectAck(model, data);
            } else if (WhiteBoardSocketData.WBSocketDataInviteACK.ACTION_NAME.equals(action)) {
                WhiteBoardSocketModel.dispatchInviteAck(model, data);
            } else if (WhiteBoardSocketData.WBSocketDataJoinACK.ACTION_NAME.equals(action)) {
                WhiteBoardSocketModel.dispatchJoinAck(model, data);
            } else if (WhiteBoardSocketData.WBSocketDataRejoinACK.ACTION_NAME.equals(action)) {
                WhiteBoardSocketModel.dispatchRejoinAck(model, data);
            } else if (WhiteBoardSocketData.WBSocketDataReJoinAccept.ACTION_NAME.equals(action)) {
                WhiteBoardSocketModel.dispatchReJoinAccept(model, data);
            } else if (WhiteBoardSocketData.WBSocketDataAccept.ACTION_NAME.equals(action)) {
                WhiteBoardSocketModel.dispatchAccept(model, data);
            } else if (WhiteBoardSocketData.WBSocketDataReject.ACTION_NAME.equals(action)) {
                WhiteBoardSocketModel.dispatchReject(model, data);
            } else if (WhiteBoardSocketData.WBSocketDataReady.ACTION_NAME.equals(action)) {
                WhiteBoardSocketModel.dispatchReady(model, data);
            } else if (WhiteBoardSocketData.WBSocketDataReadyACK.ACTION_NAME.equals(action)) {
                WhiteBoardSocketModel.dispatchReadyAck(model, data);
            } else if (WhiteBoardSocketData.WBSocketDataLeave.ACTION_NAME.equals(action)) {
                WhiteBoardSocketModel.dispatchLeave(model, data);
            } else if (WhiteBoardSocketData.WBSocketDataNotify.ACTION_NAME.equals(action)) {
                WhiteBoardSocketModel.dispatchNotify(model, data);
            } else if (WhiteBoardSocketData.WBSocketDataCharging.ACTION_NAME.equals(action)) {
                WhiteBoardSocketModel.dispatchCharging(model, data);
            } else {
                // Unknown actions are logged and dropped, not treated as errors.
                Logger.verbose("SIP", "WB socket unknown action: " + action);
            }
        } catch (Exception e) {
            // Catches JSON parse failures, e.g. a payload of "{", and also any exception thrown by
            // the handlers called above, which is swallowed here too.
            Logger.verbose("SIP", "WB socket bad data: " + e);
        }
    }
}
