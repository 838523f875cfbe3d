// Part of the local server (stand-in for the app's servers): the base of its endpoint handlers.
// A request that fails with an exception is logged (stderr) and, if not answered yet, gets a 500
// with the reason as text; every exchange is closed.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

abstract class LocalHandler implements HttpHandler {

    protected final LocalServer localServer;

    LocalHandler(LocalServer localServer) {
        this.localServer = localServer;
    }

    /** Answers one request. */
    abstract void serve(HttpExchange exchange) throws IOException;

    @Override
    public final void handle(HttpExchange exchange) throws IOException {
        try {
            serve(exchange);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            if (exchange.getResponseCode() == -1) {
                HttpSupport.sendText(exchange, 500, "text/plain; charset=utf-8", e + "\n");
            }
        } finally {
            exchange.close();
        }
    }

    /** The request's path below the given prefix, e.g. "dump" for "/candidates/dump". */
    static String subPath(HttpExchange exchange, String prefix) {
        String path = exchange.getRequestURI().getPath();
        return path.length() > prefix.length() ? path.substring(prefix.length()) : "";
    }

    /** Answers 405 unless the request uses one of the methods; true when it does. */
    static boolean allowMethods(HttpExchange exchange, String... methods) throws IOException {
        for (String method : methods) {
            if (method.equals(exchange.getRequestMethod())) {
                return true;
            }
        }
        exchange.getResponseHeaders().set("Allow", String.join(", ", methods));
        HttpSupport.sendStatus(exchange, 405);
        return false;
    }
}
