// Stand-in for the organisation's meeting-account redirect page, on the local server: GET
// /zoomredirect1.php?code=...|error=... is where the meeting account's sign-in sends the browser
// (the app's zoom_oauth_redirect_uri setting names this page). On a phone with the app, the app's
// VIEW filter takes the address first and SplashActivity exchanges the code; a browser that gets
// here instead is shown whether the sign-in gave a code (200) or an error (400).
package localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

public class MeetingRedirectHandler extends LocalHandler {

    public static final String PATH = "/zoomredirect1.php";

    public MeetingRedirectHandler(LocalServer localServer) {
        super(localServer);
    }

    @Override
    void serve(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals(PATH)) {
            HttpSupport.sendStatus(exchange, 404);
            return;
        }
        if (!allowMethods(exchange, "GET", "HEAD")) {
            return;
        }
        Map<String, String> query = HttpSupport.queryParameters(exchange);
        String code = query.get("code");
        String message;
        int status;
        if (code != null && !code.isEmpty()) {
            status = 200;
            message = "Your meeting account was signed in. Open this page in the app to finish linking it.";
        } else {
            status = 400;
            message = "Your meeting account was not linked: " + escape(query.getOrDefault("error", "no code was given")) + ".";
        }
        HttpSupport.sendText(exchange, status, "text/html; charset=utf-8",
                "<!DOCTYPE html>\n<html><head><title>Meeting account</title></head><body><p>" + message + "</p></body></html>\n");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
