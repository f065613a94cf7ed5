package unnamed;

/**
 * Events of a whiteboard socket (UdpSocket, TcpSocket); they arrive on the socket's own threads.
 */
public interface SocketEventListener {
    /**
     * The socket failed or the peer closed it; a close asked for by the app is not reported.
     */
    void onSocketClosed2();

    void onDataReceived(byte[] data, int length);

    void onDataSent(byte[] data, int length);
}
