// Stand-in for the organisation's JWT endpoint, on the local server: GET
// /php-jwt-generation/jwt.php (MainActivity.requestJwtToken, for the meeting SDK's sign-in in
// event mode) with Basic authorization, checked against the settings local.server.jwt.user and
// local.server.jwt.password (each checked only when set; without credentials: 401). Answers the
// JWT as text, which MainActivity hands to the SDK as it is: header.payload.signature, base64url,
// HS256 over the secret of the setting local.server.jwt.secret (when unset, a random secret made
// when the server starts). The payload: sub (the Basic user), iat, exp and tokenExp, exp being
// local.server.jwt.lifetime seconds ahead (default 7200).
package localserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class JwtHandler extends LocalHandler {

    public static final String PATH_PREFIX = "/php-jwt-generation/";
    public static final String USER_SETTING = "local.server.jwt.user";
    public static final String PASSWORD_SETTING = "local.server.jwt.password";
    public static final String SECRET_SETTING = "local.server.jwt.secret";
    public static final String LIFETIME_SETTING = "local.server.jwt.lifetime";
    public static final long DEFAULT_LIFETIME_SECONDS = 7200;

    private final String startSecret = HttpSupport.randomToken(32);

    public JwtHandler(LocalServer localServer) {
        super(localServer);
    }

    @Override
    void serve(HttpExchange exchange) throws IOException {
        if (!subPath(exchange, PATH_PREFIX).equals("jwt.php")) {
            HttpSupport.sendStatus(exchange, 404);
            return;
        }
        if (!allowMethods(exchange, "GET", "POST")) {
            return;
        }
        String[] credentials = HttpSupport.basicCredentials(exchange);
        if (!HttpSupport.credentialsMatch(credentials, USER_SETTING, PASSWORD_SETTING)) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"jwt\"");
            HttpSupport.sendText(exchange, 401, "text/plain; charset=utf-8", "Wrong or missing credentials\n");
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        String lifetime = HttpSupport.setting(LIFETIME_SETTING);
        long expires = now + (lifetime != null ? Long.parseLong(lifetime) : DEFAULT_LIFETIME_SECONDS);
        JsonObject payload = new JsonObject();
        payload.addProperty("sub", credentials[0]);
        payload.addProperty("iat", now);
        payload.addProperty("exp", expires);
        payload.addProperty("tokenExp", expires);
        String secret = HttpSupport.setting(SECRET_SETTING);
        try {
            HttpSupport.sendText(exchange, 200, "text/plain; charset=utf-8", sign(payload, secret != null ? secret : startSecret));
        } catch (GeneralSecurityException e) {
            throw new IOException("Cannot sign the JWT", e);
        }
    }

    /** An HS256 JWT with the payload. */
    static String sign(JsonObject payload, String secret) throws GeneralSecurityException {
        Base64.Encoder base64Url = Base64.getUrlEncoder().withoutPadding();
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        String signed = base64Url.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + base64Url.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return signed + "." + base64Url.encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.US_ASCII)));
    }
}
