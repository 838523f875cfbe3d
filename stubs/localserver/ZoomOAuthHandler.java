// Stand-in for the meeting service's sign-in (OAuth), on the local server under /zoom/oauth/ (the
// app's zoom_oauth_authorize_url and zoom_oauth_base_url settings). Data in ZoomStore.
//
// GET /zoom/oauth/authorize?response_type=code&client_id=..&redirect_uri=..[&state=..] (opened by
// ZoomLinkActivity): without a "login" parameter it answers the sign-in page, a form asking for
// the account's email; with login=<email> it signs that user in (making the account at the first
// sign-in) and redirects (302) to redirect_uri?code=..[&state=..]; with "deny" it redirects with
// error=access_denied. A code is good for one exchange within 10 minutes.
//
// POST /zoom/oauth/token (APIService.requestTokenCall / refreshTokenCall; parameters in the query
// or a form body) with Basic authorization client_id:client_secret:
//   grant_type=authorization_code&code=..&redirect_uri=.. (the code's client and redirect_uri)
//   grant_type=refresh_token&refresh_token=.. (the old refresh token is then spent)
// answers {"access_token","token_type":"bearer","refresh_token","expires_in","scope"}; errors are
// {"reason","error"} with 400, or 401 for the client.
//
// Settings: local.server.zoom.client.id and local.server.zoom.client.secret (the app's client;
// each checked only when set), local.server.zoom.redirect.uri (the one redirect allowed, when
// set), local.server.zoom.token.lifetime (seconds an access token lasts, default 3600).
package localserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Map;

/**
 * Requests are routed by serve on the path after /zoom/oauth/: authorize records a ZoomStore.Grant
 * under a fresh code, and token trades that code or a refresh token for a new access and refresh
 * token pair, copied from it by grantFor. Both change ZoomStore data only while holding the
 * store's monitor, and they call save after a change, which also drops expired codes and access
 * tokens.
 */
public class ZoomOAuthHandler extends LocalHandler {

    public static final String PATH_PREFIX = "/zoom/oauth/";
    public static final String CLIENT_ID_SETTING = "local.server.zoom.client.id";
    public static final String CLIENT_SECRET_SETTING = "local.server.zoom.client.secret";
    public static final String REDIRECT_URI_SETTING = "local.server.zoom.redirect.uri";
    public static final String TOKEN_LIFETIME_SETTING = "local.server.zoom.token.lifetime";
    static final long CODE_LIFETIME_SECONDS = 600;
    static final long DEFAULT_TOKEN_LIFETIME_SECONDS = 3600;
    /**
     * Every token answer gives this fixed scope string, whatever the client asked for, where the
     * real service reports the scopes actually granted to the app.
     */
    static final String SCOPE = "meeting:read meeting:write user:read user_zak:read";

    private final ZoomStore store;

    public ZoomOAuthHandler(LocalServer localServer, ZoomStore store) {
        super(localServer);
        this.store = store;
    }

    @Override
    void serve(HttpExchange exchange) throws IOException {
        String page = subPath(exchange, PATH_PREFIX);
        if (page.equals("authorize")) {
            if (allowMethods(exchange, "GET")) {
                authorize(exchange);
            }
        } else if (page.equals("token")) {
            if (allowMethods(exchange, "POST")) {
                token(exchange);
            }
        } else {
            HttpSupport.sendStatus(exchange, 404);
        }
    }

    private void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> query = HttpSupport.queryParameters(exchange);
        String clientId = query.get("client_id");
        String redirectUri = query.get("redirect_uri");
        String allowedClient = HttpSupport.setting(CLIENT_ID_SETTING);
        String allowedRedirect = HttpSupport.setting(REDIRECT_URI_SETTING);
        if (!"code".equals(query.get("response_type")) || clientId == null || clientId.isEmpty()
                || (allowedClient != null && !allowedClient.equals(clientId))) {
            sendPage(exchange, 400, "<p>Invalid client_id or response_type.</p>");
            return;
        }
        if (redirectUri == null || redirectUri.isEmpty() || (allowedRedirect != null && !allowedRedirect.equals(redirectUri))) {
            sendPage(exchange, 400, "<p>Invalid redirect_uri.</p>");
            return;
        }
        String state = query.get("state");
        if (query.containsKey("deny")) {
            redirect(exchange, redirectUri, "error", "access_denied", state);
            return;
        }
        String login = query.get("login");
        if (login == null || !login.contains("@")) {
            StringBuilder form = new StringBuilder("<form method=\"get\" action=\"authorize\">");
            for (Map.Entry<String, String> parameter : query.entrySet()) {
                if (!parameter.getKey().equals("login")) {
                    form.append("<input type=\"hidden\" name=\"").append(escape(parameter.getKey()))
                            .append("\" value=\"").append(escape(parameter.getValue())).append("\">");
                }
            }
            form.append("<p>Sign in to link your meeting account with ").append(escape(clientId)).append(".</p>")
                    .append("<p><input type=\"email\" name=\"login\" placeholder=\"Email\" required></p>")
                    .append("<p><button type=\"submit\">Allow</button> <button type=\"submit\" name=\"deny\" formnovalidate>Deny</button></p></form>");
            sendPage(exchange, login == null ? 200 : 400, form.toString());
            return;
        }
        // The real service makes the user authenticate before it issues a code; here any login
        // containing @ is enough, with no password, and an unknown address gets a new account on
        // the spot.
        String code = HttpSupport.randomToken(24);
        synchronized (store) {
            ZoomStore.Data data = store.data();
            ZoomStore.User user = signIn(data, login.trim());
            ZoomStore.Grant grant = new ZoomStore.Grant();
            grant.userId = user.id;
            grant.clientId = clientId;
            grant.redirectUri = redirectUri;
            grant.expiresAt = System.currentTimeMillis() / 1000 + CODE_LIFETIME_SECONDS;
            data.codes.put(code, grant);
            store.save();
        }
        redirect(exchange, redirectUri, "code", code, state);
    }

    /** The user with the email (any letter case), made at the first sign-in. */
    private ZoomStore.User signIn(ZoomStore.Data data, String email) {
        ZoomStore.User found = null;
        for (ZoomStore.User user : data.users.values()) {
            if (email.equalsIgnoreCase(user.email)) {
                found = user;
            }
        }
        String now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        if (found == null) {
            found = new ZoomStore.User();
            found.id = HttpSupport.randomToken(16);
            found.email = email;
            found.firstName = email.substring(0, email.indexOf('@'));
            found.lastName = "";
            found.type = 1;
            found.pmi = HttpSupport.randomNumber(10);
            found.timezone = ZoneId.systemDefault().getId();
            found.verified = 1;
            found.language = "en-US";
            found.status = "active";
            found.roleName = "Owner";
            found.accountId = HttpSupport.randomToken(16);
            found.accountNumber = HttpSupport.randomNumber(9);
            found.personalMeetingUrl = ZoomApiHandler.webUrl(localServer) + "/j/" + found.pmi;
            found.createdAt = now;
            data.users.put(found.id, found);
        }
        found.lastLoginTime = now;
        return found;
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> parameters = HttpSupport.queryParameters(exchange);
        HttpSupport.parameters(HttpSupport.body(exchange)).forEach(parameters::putIfAbsent);
        String[] client = HttpSupport.basicCredentials(exchange);
        if (!HttpSupport.credentialsMatch(client, CLIENT_ID_SETTING, CLIENT_SECRET_SETTING)) {
            HttpSupport.sendJson(exchange, 401, error("Invalid client_id or client_secret", "invalid_client"));
            return;
        }
        String grantType = parameters.getOrDefault("grant_type", "");
        synchronized (store) {
            ZoomStore.Data data = store.data();
            long now = System.currentTimeMillis() / 1000;
            ZoomStore.Grant grant;
            if (grantType.equals("authorization_code")) {
                grant = data.codes.get(parameters.getOrDefault("code", ""));
                if (grant == null || grant.expiresAt < now || !grant.clientId.equals(client[0])) {
                    HttpSupport.sendJson(exchange, 400, error("Invalid authorization code", "invalid_grant"));
                    return;
                }
                data.codes.remove(parameters.get("code"));
                if (!grant.redirectUri.equals(parameters.get("redirect_uri"))) {
                    store.save();
                    HttpSupport.sendJson(exchange, 400, error("Redirect URI mismatch.", "invalid_request"));
                    return;
                }
            } else if (grantType.equals("refresh_token")) {
                grant = data.refreshTokens.get(parameters.getOrDefault("refresh_token", ""));
                if (grant == null || !grant.clientId.equals(client[0])) {
                    HttpSupport.sendJson(exchange, 400, error("Invalid Token!", "invalid_request"));
                    return;
                }
                data.refreshTokens.remove(parameters.get("refresh_token"));
            } else {
                HttpSupport.sendJson(exchange, 400, error("Unsupported grant type", "unsupported_grant_type"));
                return;
            }
            String lifetime = HttpSupport.setting(TOKEN_LIFETIME_SETTING);
            long expiresIn = lifetime != null ? Long.parseLong(lifetime) : DEFAULT_TOKEN_LIFETIME_SECONDS;
            String accessToken = HttpSupport.randomToken(32);
            String refreshToken = HttpSupport.randomToken(32);
            data.accessTokens.put(accessToken, grantFor(grant, now + expiresIn));
            data.refreshTokens.put(refreshToken, grantFor(grant, 0));
            store.save();
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", accessToken);
            answer.addProperty("token_type", "bearer");
            answer.addProperty("refresh_token", refreshToken);
            answer.addProperty("expires_in", expiresIn);
            answer.addProperty("scope", SCOPE);
            HttpSupport.sendJson(exchange, 200, answer);
        }
    }

    private static ZoomStore.Grant grantFor(ZoomStore.Grant from, long expiresAt) {
        ZoomStore.Grant grant = new ZoomStore.Grant();
        grant.userId = from.userId;
        grant.clientId = from.clientId;
        grant.redirectUri = from.redirectUri;
        grant.expiresAt = expiresAt;
        return grant;
    }

    private static JsonObject error(String reason, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("reason", reason);
        answer.addProperty("error", error);
        return answer;
    }

    private static void redirect(HttpExchange exchange, String redirectUri, String name, String value, String state) throws IOException {
        String location = redirectUri + (redirectUri.contains("?") ? "&" : "?") + name + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8);
        if (state != null) {
            location += "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Location", location);
        HttpSupport.sendStatus(exchange, 302);
    }

    private static void sendPage(HttpExchange exchange, int status, String body) throws IOException {
        HttpSupport.sendText(exchange, status, "text/html; charset=utf-8",
                "<!DOCTYPE html>\n<html><head><title>Sign in</title></head><body>" + body + "</body></html>\n");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
