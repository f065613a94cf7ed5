/*
 * Owns one TCP connection for the whiteboard stream. Connecting, every send and the final close
 * run in order on one single-thread executor, while a daemon thread, started once connected, reads
 * frames until the stream ends or fails. The volatile closed flag is shared by all three: it stops
 * new sends, ends the read loop and lets fail() report a lost connection to the listener at most
 * once, and never after close().
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The whiteboard data stream: TcpPacket frames to and from the stream server named in the
 * invite answer. The payload of each data frame (type 2) is handed to the listener; keep-alive
 * frames carry none. Connecting, sending and receiving run off the calling thread.
 */
public class TcpSocket {
    private static final byte TYPE_DATA = 2;

    private final SocketEventListener listener;
    /**
     * A single thread keeps open, sends and close in submission order, so a send queued right
     * after connect() runs only once the socket is open.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private volatile Socket socket;
    private volatile OutputStream output;
    private volatile boolean closed = false;

    public TcpSocket(SocketEventListener listener) {
        this.listener = listener;
    }

    public void connect(String host, int port) {
        sender.execute(new OpenTask(host, port));
    }

    /**
     * Synchronized with close(), so a send that races close() is either queued ahead of the close
     * task or dropped.
     */
    public synchronized void send(TcpPacket packet) {
        if (!closed) {
            sender.execute(new SendTask(packet.getBytes()));
        }
    }

    /**
     * Frames queued before close() still go out (the board's last messages), then the socket closes.
     */
    public synchronized void close() {
        if (!closed) {
            closed = true;
            sender.execute(this::closeSocket);
            sender.shutdown();
        }
    }

    private void closeSocket() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Logger.info("SIP", "TcpSocket :: close " + e);
            }
        }
    }

    private void fail(Exception e) {
        Logger.info("SIP", "TcpSocket :: " + e);
        if (!closed) {
            closed = true;
            // shutdownNow drops sends still queued. Closing the socket makes a blocked read in the
            // receiver throw, and that second call to fail() only logs.
            sender.shutdownNow();
            closeSocket();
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
                Socket s = new Socket(host, port);
                s.setTcpNoDelay(true);
                socket = s;
                output = s.getOutputStream();
                Thread receiver = new Thread(new ReceiveTask(new DataInputStream(s.getInputStream())), "wb-tcp-receive");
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
            OutputStream out = output;
            // Null when connect() was never called; the frame is then dropped without notice.
            if (out == null) {
                return;
            }
            try {
                out.write(data);
                out.flush();
                listener.onDataSent(data, data.length);
            } catch (IOException e) {
                fail(e);
            }
        }
    }

    private class ReceiveTask implements Runnable {
        final DataInputStream input;

        ReceiveTask(DataInputStream input) {
            this.input = input;
        }

        @Override
        public void run() {
            byte[] key = new byte[TcpPacket.KEY_LENGTH];
            // closed is checked again before each frame. After close(), the loop ends at the next
            // frame boundary or when the closed socket makes a read throw.
            while (!closed) {
                try {
                    input.readFully(key);
                    // The packet id is read only to keep in step with the frame layout, then
                    // discarded.
                    input.readInt();
                    byte type = input.readByte();
                    int length = input.readInt();
                    byte[] payload = new byte[length];
                    // Keep-alive payloads are read in full too, so the next read starts on the
                    // next frame's key.
                    input.readFully(payload);
                    if (type == TYPE_DATA && length > 0) {
                        listener.onDataReceived(payload, length);
                    }
                } catch (IOException e) {
                    fail(e);
                    return;
                }
            }
        }
    }
}
