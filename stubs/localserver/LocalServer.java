// Stand-in for the servers the app talks to (the organisation's endpoints, the meeting REST API,
// Firebase Storage's file host): one small HTTP server on the JDK's com.sun.net.httpserver,
// listening on 127.0.0.1 only. Endpoints are registered per path prefix, all from the start:
//   /storage/              StorageHandler         Firebase Storage's files
//   /candidates/dump       CandidateDumpHandler   the candidate data dump (AWS_URL_VER4)
//   /usersbiodata/         DashboardHandler       sync.php and send_license.php
//   /php-jwt-generation/   JwtHandler             jwt.php, the meeting SDK's JWT
//   /zoomredirect1.php     MeetingRedirectHandler the meeting-account redirect page
//   /zoom/oauth/           ZoomOAuthHandler       the meeting service's sign-in (OAuth)
//   /zoom/v2/              ZoomApiHandler         the meeting service's REST API
//   /razorpay/v1/          RazorpayOrderHandler   the payment gateway's order API
// Settings (system properties): local.server.port (default 8765), local.server.data (default
// target/local-server), firebase.storage.dir (default <local.server.data>/storage); the handlers
// name theirs. The data folder holds candidates.json (the records the dump is built from),
// zoom.json, license-requests.json and razorpay-orders.json.
package localserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocalServer {

    /** Setting: the port to listen on (0 picks a free one). */
    public static final String PORT_SETTING = "local.server.port";
    /** Setting: the folder the server keeps its data in. */
    public static final String DATA_SETTING = "local.server.data";
    public static final int DEFAULT_PORT = 8765;
    public static final String DEFAULT_DATA_DIR = "target/local-server";

    private final int port;
    private final File dataDir;
    private final Map<String, HttpHandler> handlers = new LinkedHashMap<>();
    private HttpServer server;

    /** A server with the port and data folder from the settings. */
    public LocalServer() {
        this(Integer.getInteger(PORT_SETTING, DEFAULT_PORT), dataDirSetting());
    }

    public LocalServer(int port, File dataDir) {
        this.port = port;
        this.dataDir = dataDir;
        handlers.put(StorageHandler.PATH_PREFIX, new StorageHandler(this));
        CandidateDumpHandler dumpHandler = new CandidateDumpHandler(this);
        handlers.put(CandidateDumpHandler.PATH_PREFIX, dumpHandler);
        handlers.put(DashboardHandler.PATH_PREFIX, new DashboardHandler(this, dumpHandler));
        handlers.put(JwtHandler.PATH_PREFIX, new JwtHandler(this));
        handlers.put(MeetingRedirectHandler.PATH, new MeetingRedirectHandler(this));
        ZoomStore zoomStore = new ZoomStore(this);
        handlers.put(ZoomOAuthHandler.PATH_PREFIX, new ZoomOAuthHandler(this, zoomStore));
        handlers.put(ZoomApiHandler.PATH_PREFIX, new ZoomApiHandler(this, zoomStore));
        handlers.put(RazorpayOrderHandler.PATH_PREFIX, new RazorpayOrderHandler(this));
    }

    /** The data folder named by local.server.data. */
    public static File dataDirSetting() {
        return new File(System.getProperty(DATA_SETTING, DEFAULT_DATA_DIR));
    }

    public File getDataDir() {
        return dataDir;
    }

    /** The port listened on: the bound one once started (useful with port 0). */
    public synchronized int getPort() {
        return server != null ? server.getAddress().getPort() : port;
    }

    /** The address of this server, e.g. "http://127.0.0.1:8765". */
    public String getBaseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + getPort();
    }

    /**
     * Serves every request whose path starts with pathPrefix (e.g. "/usersbiodata/") by handler;
     * the longest matching prefix wins. May be called before or after start().
     */
    public synchronized void addHandler(String pathPrefix, HttpHandler handler) {
        if (server != null) {
            if (handlers.containsKey(pathPrefix)) {
                server.removeContext(pathPrefix);
            }
            server.createContext(pathPrefix, handler);
        }
        handlers.put(pathPrefix, handler);
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        if (!dataDir.isDirectory() && !dataDir.mkdirs()) {
            throw new IOException("Cannot create the data folder " + dataDir);
        }
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (Map.Entry<String, HttpHandler> entry : handlers.entrySet()) {
            httpServer.createContext(entry.getKey(), entry.getValue());
        }
        httpServer.start();
        server = httpServer;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Starts a server with the settings and keeps it running until the process ends. */
    public static void main(String[] args) throws IOException {
        LocalServer localServer = new LocalServer();
        localServer.start();
        Runtime.getRuntime().addShutdownHook(new Thread(localServer::stop));
        System.out.println("Local server on " + localServer.getBaseUrl() + ", data in "
                + localServer.getDataDir().getAbsolutePath());
    }
}
