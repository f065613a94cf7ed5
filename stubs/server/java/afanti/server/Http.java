// Stand-in for the app's backend server: a small HTTP/1.1 listener on a plain ServerSocket. Not
// the real backend. (The JDK's com.sun.net.httpserver writes header names as "Set-cookie", and
// the app looks for "Set-Cookie" case-sensitively when it saves the login cookies.)
package afanti.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Accepts connections on 127.0.0.1, reads requests (kept alive) and writes the router's replies. */
final class Http {
    private static final int IDLE_MILLIS = 60_000;

    private final ServerSocket socket;
    private final Router router;
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "afanti-server");
        t.setDaemon(true);
        return t;
    });

    Http(int port, Router router) throws IOException {
        this.router = router;
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        workers.execute(this::acceptLoop);
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
            for (Socket connection : connections) {
                connection.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
        workers.shutdownNow();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                workers.execute(() -> serve(connection));
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void serve(Socket connection) {
        connections.add(connection);
        try (Socket c = connection) {
            c.setSoTimeout(IDLE_MILLIS);
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            boolean keepAlive = true;
            while (keepAlive) {
                String requestLine = readLine(in);
                if (requestLine == null) {
                    return;
                }
                if (requestLine.isEmpty()) {
                    continue;
                }
                String[] parts = requestLine.split(" ");
                if (parts.length < 2) {
                    return;
                }
                Map<String, List<String>> headers = readHeaders(in);
                if ("100-continue".equalsIgnoreCase(first(headers, "Expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = readBody(in, headers);
                keepAlive = !"close".equalsIgnoreCase(first(headers, "Connection"))
                        && !(parts.length > 2 && parts[2].equals("HTTP/1.0"));
                Reply reply;
                try {
                    reply = router.dispatch(new Req(parts[0], parts[1], headers, body, router.state()));
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = Reply.serverError(e);
                }
                write(out, reply, parts[0].equalsIgnoreCase("HEAD"), keepAlive);
            }
        } catch (SocketTimeoutException | SocketException e) {
            // idle or closed by the client
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connections.remove(connection);
        }
    }

    private static void write(OutputStream out, Reply reply, boolean head, boolean keepAlive) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(reply.code).append(' ').append(reason(reply.code)).append("\r\n");
        sb.append("Date: ").append(format.format(new Date())).append("\r\n");
        sb.append("Content-Type: ").append(reply.contentType).append("\r\n");
        sb.append("Content-Length: ").append(reply.body.length).append("\r\n");
        for (String cookie : reply.setCookies) {
            sb.append("Set-Cookie: ").append(cookie).append("\r\n");
        }
        sb.append("Connection: ").append(keepAlive ? "keep-alive" : "close").append("\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        if (!head) {
            out.write(reply.body);
        }
        out.flush();
    }

    /**
     * Only 200 and 404 get their own reason phrase here. Every other code, 400 or 302 alike, goes
     * out as Internal Server Error, unlike HTTP, which gives each status code its own standard
     * phrase.
     */
    private static String reason(int code) {
        switch (code) {
            case 200:
                return "OK";
            case 404:
                return "Not Found";
            default:
                return "Internal Server Error";
        }
    }

    private static Map<String, List<String>> readHeaders(InputStream in) throws IOException {
        Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.computeIfAbsent(line.substring(0, colon).trim(), k -> new ArrayList<>())
                        .add(line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, List<String>> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(first(headers, "Transfer-Encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String sizeLine = readLine(in);
                int size = sizeLine == null ? 0 : Integer.parseInt(sizeLine.split(";")[0].trim(), 16);
                if (size == 0) {
                    readHeaders(in);
                    return body.toByteArray();
                }
                body.write(in.readNBytes(size));
                readLine(in);
            }
        }
        String length = first(headers, "Content-Length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length.trim()));
    }

    /** A line without its CRLF, read as UTF-8; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                byte[] bytes = line.toByteArray();
                int n = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
                return new String(bytes, 0, n, StandardCharsets.UTF_8);
            }
            line.write(b);
        }
        return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
    }

    private static String first(Map<String, List<String>> headers, String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}
