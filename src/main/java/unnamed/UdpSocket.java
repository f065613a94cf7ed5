/*
 * Owns one connected UDP socket for whiteboard signalling. Opening, every send and the final close
 * are queued in order on one single-thread executor, while a daemon thread, started after opening,
 * copies out each received datagram and hands it to the listener. The volatile closed flag stops
 * new sends, ends the receive loop and lets fail() tell the listener about a lost connection at
 * most once, and never after close().
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The whiteboard signalling socket: one JSON text per UDP datagram, to and from the server given
 * by the connect info. Opening, sending and receiving run off the calling thread.
 */
public class UdpSocket {
    /**
     * 65,536 bytes is at least the 65,507-byte IPv4 UDP maximum, so a received datagram is not cut
     * short.
     */
    private static final int MAX_DATAGRAM = 64 * 1024;

    private final SocketEventListener listener;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private volatile DatagramSocket socket;
    private volatile boolean closed = false;

    public UdpSocket(SocketEventListener listener) {
        this.listener = listener;
    }

    /**
     * Sends queued before the socket is open wait for it, as they run on the same queue.
     */
    public void connect(String host, int port) {
        sender.execute(new OpenTask(host, port));
    }

    /**
     * Synchronized with close(), so a send is either queued ahead of the close task or dropped
     * once closed is set.
     */
    public synchronized void send(JsonSocketMessage message) {
        if (!closed) {
            sender.execute(new SendTask(message.getBytes()));
        }
    }

    /**
     * Datagrams queued before close() still go out (a leave sent just before the screen closes), then the socket
     * closes.
     */
    public synchronized void close() {
        if (!closed) {
            closed = true;
            // Runs behind any pending sends; closing the socket then makes the blocked receive()
            // throw, which ends the receive loop.
            sender.execute(new CloseTask());
            sender.shutdown();
        }
    }

    private class CloseTask implements Runnable {
        @Override
        public void run() {
            DatagramSocket s = socket;
            if (s != null) {
                s.close();
            }
        }
    }

    private void fail(Exception e) {
        Logger.info("SIP", "UdpSocket :: " + e);
        // A failure after close() is the close itself, not a lost connection.
        if (!closed) {
            closed = true;
            // shutdownNow drops sends still queued. Closing the socket wakes the receiver, whose
            // own fail() call then only logs.
            sender.shutdownNow();
            DatagramSocket s = socket;
            if (s != null) {
                s.close();
            }
            listener.onSocketClosed2();
        }
    }

    private class OpenTask implements Runnable {
        final String host;
        final int port;

        OpenTask(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public void run() {
            try {
                DatagramSocket s = new DatagramSocket();
                // Connecting a DatagramSocket sends nothing: it fixes the peer, so send() needs no
                // address and receive() accepts only that peer's datagrams.
                s.connect(InetAddress.getByName(host), port);
                socket = s;
                Thread receiver = new Thread(new ReceiveTask(s), "wb-udp-receive");
                receiver.setDaemon(true);
                receiver.start();
            } catch (Exception e) {
                fail(e);
            }
        }
    }

    private class SendTask implements Runnable {
        final byte[] data;

        SendTask(byte[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            DatagramSocket s = socket;
            // Null when connect() was never called; the datagram is then dropped without notice.
            if (s == null) {
                return;
            }
            try {
                s.send(new DatagramPacket(data, data.length));
                listener.onDataSent(data, data.length);
            } catch (IOException e) {
                fail(e);
            }
        }
    }

    private class ReceiveTask implements Runnable {
        final DatagramSocket s;

        ReceiveTask(DatagramSocket s) {
            this.s = s;
        }

        @Override
        public void run() {
            // One buffer is reused for every receive. Each datagram is copied into a fresh array
            // of its own length before the listener sees it, so later receives cannot overwrite
            // it.
            byte[] buffer = new byte[MAX_DATAGRAM];
            while (!closed) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    s.receive(packet);
                    byte[] data = new byte[packet.getLength()];
                    System.arraycopy(packet.getData(), packet.getOffset(), data, 0, data.length);
                    listener.onDataReceived(data, data.length);
                } catch (IOException e) {
                    fail(e);
                    return;
                }
            }
        }
    }
}
