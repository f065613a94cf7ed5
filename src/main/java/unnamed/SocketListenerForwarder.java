/*
 * Relays the four SocketListener callbacks to whatever listener the WhiteBoardConnection holds at
 * call time, and drops each one while that listener is null. WhiteBoardConnection hands this
 * forwarder, not its caller's listener, to both RtcChannel and WhiteBoardSocketModel, so events
 * from both paths pass through here.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;

class SocketListenerForwarder implements WhiteBoardConnection.SocketListener
{
    final WhiteBoardConnection connection;

    SocketListenerForwarder(WhiteBoardConnection wb)
    {
        connection = wb;
    }

    public void onSocketTimeout()
    {
        Logger.info("SIP", "WhiteBoardModel :: onSocketTimeOut()");
        if(connection.listener != null)
        {
            connection.listener.onSocketTimeout();
        }
    }

    public void onSocketClosed3()
    {
        Logger.info("SIP", "WhiteBoardModel :: onSocketClosed()");
        if(connection.listener != null)
        {
            connection.listener.onSocketClosed3();
        }
    }

    /**
     * Unlike the two callbacks above, this one is not logged, and it also carries the join-success
     * code from RtcEventHandler, not only errors.
     */
    public void onError(int i, String s)
    {
        if(connection.listener != null)
        {
            connection.listener.onError(i, s);
        }
    }

    public void onData(WhiteBoardSocketData.WBSocketDataBase wbsocketdatabase)
    {
        if(connection.listener != null)
            connection.listener.onData(wbsocketdatabase);
    }
}
