// Stand-in for Firebase Storage's file host, on the local server: GET /storage/<path> streams a
// file from the Storage stand-in's folder (setting firebase.storage.dir, default
// <local.server.data>/storage); PUT or POST /storage/<path> stores the request body there.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class StorageHandler implements HttpHandler {

    public static final String PATH_PREFIX = "/storage/";
    /** Setting: the folder the Firebase Storage stand-in keeps its files in. */
    public static final String STORAGE_DIR_SETTING = "firebase.storage.dir";

    private final LocalServer localServer;

    public StorageHandler(LocalServer localServer) {
        this.localServer = localServer;
    }

    /** The Storage folder: firebase.storage.dir, read on each request, else <data folder>/storage. */
    public File storageDir() {
        String dir = System.getProperty(STORAGE_DIR_SETTING);
        return dir != null ? new File(dir) : new File(localServer.getDataDir(), "storage");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Path file = resolve(exchange.getRequestURI().getPath());
            String method = exchange.getRequestMethod();
            if (file == null) {
                sendStatus(exchange, 400);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                sendFile(exchange, file, method.equals("HEAD"));
            } else if (method.equals("PUT") || method.equals("POST")) {
                storeFile(exchange, file);
            } else {
                exchange.getResponseHeaders().set("Allow", "GET, HEAD, PUT, POST");
                sendStatus(exchange, 405);
            }
        } finally {
            exchange.close();
        }
    }

    /** The file for a request path, or null when the path is empty or leaves the Storage folder. */
    private Path resolve(String requestPath) {
        String relative = requestPath.substring(Math.min(PATH_PREFIX.length(), requestPath.length()));
        if (relative.isEmpty() || relative.endsWith("/")) {
            return null;
        }
        Path root = storageDir().toPath().toAbsolutePath().normalize();
        Path file = root.resolve(relative).normalize();
        return file.startsWith(root) && !file.equals(root) ? file : null;
    }

    private void sendFile(HttpExchange exchange, Path file, boolean headOnly) throws IOException {
        if (!Files.isRegularFile(file)) {
            sendStatus(exchange, 404);
            return;
        }
        String contentType = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        exchange.getResponseHeaders().set("Content-Type", contentType != null ? contentType : "application/octet-stream");
        if (headOnly) {
            exchange.getResponseHeaders().set("Content-Length", Long.toString(Files.size(file)));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(200, Files.size(file));
        try (OutputStream body = exchange.getResponseBody()) {
            Files.copy(file, body);
        }
    }

    /** Writes the body to a temporary file beside the target, then moves it in place. */
    private void storeFile(HttpExchange exchange, Path file) throws IOException {
        boolean existed = Files.exists(file);
        Files.createDirectories(file.getParent());
        Path temporary = Files.createTempFile(file.getParent(), ".upload", ".tmp");
        try (InputStream body = exchange.getRequestBody()) {
            Files.copy(body, temporary, StandardCopyOption.REPLACE_EXISTING);
            Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } finally {
            Files.deleteIfExists(temporary);
        }
        exchange.getResponseHeaders().set("Location", exchange.getRequestURI().getRawPath());
        sendStatus(exchange, existed ? 200 : 201);
    }

    private static void sendStatus(HttpExchange exchange, int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
    }
}
