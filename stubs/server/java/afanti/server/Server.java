// Stand-in for the app's backend server: a plain Java HTTP server on the loopback address that
// keeps its state in memory while it runs. Not the real backend.
package afanti.server;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Starts the replacement backend on 127.0.0.1. Tests call {@link #start(int)} (once per JVM; later
 * calls do nothing) and read the state through the static hooks; the README command runs
 * {@link #main(String[])}.
 */
public final class Server {
    public static final int DEFAULT_PORT = 8711;
    /** System property that names another data file; the default is stubs/server/data.json. */
    public static final String DATA_PROPERTY = "afanti.server.data";
    private static final String STOP_HANDLE = "afanti.server.stop";

    private static Http http;
    private static State state;
    private static Router router;
    private static int port;

    private Server() {
    }

    public static void main(String[] args) throws Exception {
        int p = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(p);
        System.out.println("afanti backend stand-in listening on " + baseUrl());
        new CountDownLatch(1).await();
    }

    /** Starts the server once; a second call while it runs leaves it as it is. */
    public static synchronized void start(int p) throws IOException {
        if (http != null) {
            return;
        }
        // Robolectric loads this class once per sandbox; a server that another sandbox started
        // still holds the port, so it is stopped first through the JVM-wide handle it left.
        Object other = System.getProperties().get(STOP_HANDLE);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        if (state == null) {
            state = new State(Data.load(dataFile()));
        }
        router = new Router(state);
        registerAll(router);
        http = new Http(p, router);
        port = http.port();
        System.getProperties().put(STOP_HANDLE, (Runnable) Server::stop);
    }

    /** Starts on the default port. */
    public static void start() throws IOException {
        start(DEFAULT_PORT);
    }

    /** Stops listening; the state stays, so a later start goes on with the same users. */
    public static synchronized void stop() {
        if (http != null) {
            http.close();
            http = null;
            System.getProperties().remove(STOP_HANDLE);
        }
    }

    /** Each area adds its endpoints here. */
    static void registerAll(Router router) {
        StartApi.register(router);
        AccountApi.register(router);
        ProfileApi.register(router);
        SquareApi.register(router);
        TeacherApi.register(router);
        MoneyApi.register(router);
        NotebookApi.register(router);
        QuestionApi.register(router);
    }

    public static int port() {
        return port;
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** The running state (users, sessions, codes, messages, files), for tests and the areas. */
    public static State state() {
        return state;
    }

    /** Whether the app has asked for this path since the server started. */
    public static boolean served(String path) {
        return router != null && router.served(path);
    }

    /** The last verification code made for this phone (there is no SMS), or null. */
    public static String lastCodeFor(String phone) {
        return state == null ? null : state.lastCodeFor(phone);
    }

    private static File dataFile() {
        String named = System.getProperty(DATA_PROPERTY);
        return new File(named != null ? named : "stubs/server/data.json");
    }
}
