// Stand-in for the app's backend server: routes each request path to the handler an area
// registered. Not the real backend.
package afanti.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the handlers by exact path (as the app writes it, with its trailing slash) or by path
 * prefix, and serves the files in the state for GETs that no handler takes. Handlers run one at a
 * time on the state, so they need no locking of their own.
 */
public final class Router {

    /** One endpoint: reads the request and answers from the state. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private final State state;
    private final Map<String, Handler> exact = new HashMap<>();
    private final List<String> prefixes = new ArrayList<>();
    private final List<Handler> prefixHandlers = new ArrayList<>();
    private final List<String> served = java.util.Collections.synchronizedList(new ArrayList<>());

    Router(State state) {
        this.state = state;
    }

    public State state() {
        return state;
    }

    /** Whether a request for this path has come in since the server started (for tests). */
    public boolean served(String path) {
        return served.contains(path);
    }

    /** Registers a handler for one path, whatever the method. */
    public Router on(String path, Handler handler) {
        if (exact.put(path, handler) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
        return this;
    }

    /** Registers a handler for every path that starts with prefix (e.g. one with ids in it). */
    public Router onPrefix(String prefix, Handler handler) {
        prefixes.add(prefix);
        prefixHandlers.add(handler);
        return this;
    }

    /** Answers one request; handlers run one at a time on the state. */
    Reply dispatch(Req req) throws Exception {
        served.add(req.path());
        Handler handler = find(req.path());
        synchronized (state) {
            if (handler != null) {
                return handler.handle(req);
            }
            State.StoredFile file = state.file(req.path());
            return file != null ? Reply.bytes(file.data, file.contentType) : Reply.notFound();
        }
    }

    private Handler find(String path) {
        Handler handler = exact.get(path);
        for (int i = 0; handler == null && i < prefixes.size(); i++) {
            if (path.startsWith(prefixes.get(i))) {
                handler = prefixHandlers.get(i);
            }
        }
        return handler;
    }
}
