// Stand-in for the meeting service's REST API, on the local server under /zoom/v2/ (the app's
// zoom_api_base_url setting; APIInterface). Every call needs "Authorization: Bearer <access
// token>" from ZoomOAuthHandler; a missing, unknown or expired token gets 401
// {"code":124,"message":..}, on which the app's TokenAuthenticator refreshes. Data in ZoomStore.
//
//   GET    v2/users/me                      the signed-in user
//   GET    v2/users/me/token?type=zak|token  {"token": a new random token}
//   GET    v2/users/me/meetings?type=scheduled|upcoming|live[&page_size=30&next_page_token=..]
//          {"page_size","total_records","next_page_token","meetings":[...]}, the user's meetings
//          (scheduled: all but instant ones; upcoming: start_time ahead; live: status "started")
//   POST   v2/users/me/meetings             JSON {topic, type, start_time, duration, timezone,
//          password, agenda, settings}: 201 with the new meeting
//   GET    v2/meetings/{id}                 the meeting, when the user hosts it
//   PATCH  v2/meetings/{id}                 the same fields as POST: 204
//   DELETE v2/meetings/{id}                 204
// Other errors: 404 {"code":3001,"message":"Meeting does not exist: {id}."}, 400 {"code":300,..}.
// start_time is kept and answered in UTC as yyyy-MM-dd'T'HH:mm:ss'Z'; a start_time without a
// zone is read in the meeting's timezone (else the user's). Join and start links are made from
// the setting local.server.zoom.web.url, else this server's address + "/zoom".
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZoomApiHandler extends LocalHandler {

    public static final String PATH_PREFIX = "/zoom/v2/";
    public static final String WEB_URL_SETTING = "local.server.zoom.web.url";
    static final int DEFAULT_PAGE_SIZE = 30;
    static final int DEFAULT_DURATION_MINUTES = 60;
    static final String[] LIST_FIELDS = {"uuid", "id", "host_id", "topic", "type", "start_time", "duration",
            "timezone", "agenda", "created_at", "join_url", "pmi"};

    private final ZoomStore store;

    public ZoomApiHandler(LocalServer localServer, ZoomStore store) {
        super(localServer);
        this.store = store;
    }

    /** Where join and start links point: the setting, else this server's "/zoom". */
    static String webUrl(LocalServer localServer) {
        String setting = HttpSupport.setting(WEB_URL_SETTING);
        return setting != null ? setting : localServer.getBaseUrl() + "/zoom";
    }

    @Override
    void serve(HttpExchange exchange) throws IOException {
        String path = subPath(exchange, PATH_PREFIX);
        String method = exchange.getRequestMethod();
        synchronized (store) {
            ZoomStore.Data data = store.data();
            ZoomStore.User user = authorizedUser(exchange, data);
            if (user == null) {
                return;
            }
            if (path.equals("users/me")) {
                if (allowMethods(exchange, "GET")) {
                    HttpSupport.sendText(exchange, 200, "application/json; charset=utf-8", ZoomStore.GSON.toJson(user));
                }
            } else if (path.equals("users/me/token")) {
                if (allowMethods(exchange, "GET")) {
                    String type = HttpSupport.queryParameters(exchange).getOrDefault("type", "token");
                    if (!type.equals("zak") && !type.equals("token")) {
                        HttpSupport.sendJson(exchange, 400, error(300, "Invalid type: " + type + "."));
                        return;
                    }
                    JsonObject answer = new JsonObject();
                    // This token is a fresh random string for each call, whether type is zak or
                    // token, and is not kept in the store, unlike the meeting service, whose ZAK
                    // and token are issued for the signed-in user.
                    answer.addProperty("token", HttpSupport.randomToken(48));
                    HttpSupport.sendJson(exchange, 200, answer);
                }
            } else if (path.equals("users/me/meetings")) {
                if (method.equals("POST")) {
                    createMeeting(exchange, data, user);
                } else if (allowMethods(exchange, "GET", "POST")) {
                    listMeetings(exchange, data, user);
                }
            } else if (path.startsWith("meetings/") && path.indexOf('/', 9) < 0) {
                String id = path.substring(9);
                ZoomStore.Meeting meeting = data.meetings.get(id);
                if (meeting == null || !user.id.equals(meeting.hostId)) {
                    HttpSupport.sendJson(exchange, 404, error(3001, "Meeting does not exist: " + id + "."));
                } else if (method.equals("GET")) {
                    HttpSupport.sendText(exchange, 200, "application/json; charset=utf-8", ZoomStore.GSON.toJson(meeting));
                } else if (method.equals("PATCH")) {
                    JsonObject changes = readBody(exchange);
                    if (changes != null && applyFields(exchange, meeting, changes, user)) {
                        store.save();
                        HttpSupport.sendStatus(exchange, 204);
                    }
                } else if (allowMethods(exchange, "GET", "PATCH", "DELETE")) {
                    data.meetings.remove(id);
                    store.save();
                    HttpSupport.sendStatus(exchange, 204);
                }
            } else {
                HttpSupport.sendJson(exchange, 404, error(404, "No such API path: " + path));
            }
        }
    }

    /** The user of the request's Bearer token; answers 401 and gives null when there is none. */
    private ZoomStore.User authorizedUser(HttpExchange exchange, ZoomStore.Data data) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String token = header != null && header.regionMatches(true, 0, "Bearer ", 0, 7) ? header.substring(7).trim() : "";
        ZoomStore.Grant grant = data.accessTokens.get(token);
        String message = null;
        if (grant == null || data.users.get(grant.userId) == null) {
            message = "Invalid access token.";
        } else if (grant.expiresAt < System.currentTimeMillis() / 1000) {
            message = "Access token is expired.";
        }
        if (message != null) {
            HttpSupport.sendJson(exchange, 401, error(124, message));
            return null;
        }
        return data.users.get(grant.userId);
    }

    private void listMeetings(HttpExchange exchange, ZoomStore.Data data, ZoomStore.User user) throws IOException {
        Map<String, String> query = HttpSupport.queryParameters(exchange);
        String type = query.getOrDefault("type", "scheduled");
        if (!type.equals("scheduled") && !type.equals("upcoming") && !type.equals("live")) {
            HttpSupport.sendJson(exchange, 400, error(300, "Invalid type: " + type + "."));
            return;
        }
        int pageSize;
        int start;
        try {
            pageSize = Math.max(1, Math.min(300, Integer.parseInt(query.getOrDefault("page_size", "" + DEFAULT_PAGE_SIZE))));
            // In this stub next_page_token is a plain numeric offset into the filtered list: with
            // page_size 30, the second page is asked for with "30". The meeting service hands out
            // an opaque next_page_token instead. A token that is not a number gets 400 here.
            start = Integer.parseInt(query.getOrDefault("next_page_token", "").isEmpty() ? "0" : query.get("next_page_token"));
        } catch (NumberFormatException e) {
            HttpSupport.sendJson(exchange, 400, error(300, "Invalid page_size or next_page_token."));
            return;
        }
        Instant now = Instant.now();
        List<ZoomStore.Meeting> found = new ArrayList<>();
        for (ZoomStore.Meeting meeting : data.meetings.values()) {
            boolean matches = type.equals("scheduled") ? meeting.type != 1
                    : type.equals("live") ? "started".equals(meeting.status)
                    : meeting.startTime != null && !Instant.parse(meeting.startTime).isBefore(now);
            if (user.id.equals(meeting.hostId) && matches) {
                found.add(meeting);
            }
        }
        List<JsonElement> page = new ArrayList<>();
        for (int i = start; i < Math.min(found.size(), start + pageSize); i++) {
            JsonObject full = ZoomStore.GSON.toJsonTree(found.get(i)).getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String field : LIST_FIELDS) {
                if (full.has(field)) {
                    item.add(field, full.get(field));
                }
            }
            page.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page_size", pageSize);
        answer.addProperty("total_records", found.size());
        answer.addProperty("next_page_token", start + pageSize < found.size() ? "" + (start + pageSize) : "");
        answer.add("meetings", ZoomStore.GSON.toJsonTree(page));
        HttpSupport.sendJson(exchange, 200, answer);
    }

    private void createMeeting(HttpExchange exchange, ZoomStore.Data data, ZoomStore.User user) throws IOException {
        JsonObject body = readBody(exchange);
        if (body == null) {
            return;
        }
        ZoomStore.Meeting meeting = new ZoomStore.Meeting();
        do {
            meeting.id = HttpSupport.randomNumber(11);
        } while (data.meetings.containsKey("" + meeting.id));
        meeting.uuid = HttpSupport.randomToken(16);
        meeting.hostId = user.id;
        meeting.hostEmail = user.email;
        meeting.type = 2;
        meeting.status = "waiting";
        meeting.duration = DEFAULT_DURATION_MINUTES;
        meeting.timezone = user.timezone;
        meeting.topic = "";
        meeting.pmi = "" + user.pmi;
        meeting.createdAt = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        meeting.password = "" + HttpSupport.randomNumber(6);
        meeting.settings = new JsonObject();
        if (!applyFields(exchange, meeting, body, user)) {
            return;
        }
        data.meetings.put("" + meeting.id, meeting);
        store.save();
        HttpSupport.sendText(exchange, 201, "application/json; charset=utf-8", ZoomStore.GSON.toJson(meeting));
    }

    /**
     * Sets the fields a create or update may give and the links and passwords that follow from
     * them. Answers 400 and gives false when a value is not usable.
     */
    private boolean applyFields(HttpExchange exchange, ZoomStore.Meeting meeting, JsonObject fields, ZoomStore.User user) throws IOException {
        try {
            if (fields.has("topic")) {
                meeting.topic = fields.get("topic").getAsString();
            }
            if (fields.has("agenda")) {
                meeting.agenda = fields.get("agenda").getAsString();
            }
            if (fields.has("type")) {
                int type = fields.get("type").getAsInt();
                if (type != 1 && type != 2 && type != 3 && type != 8) {
                    throw new IllegalArgumentException("Invalid type: " + type + ".");
                }
                meeting.type = type;
            }
            if (fields.has("duration")) {
                meeting.duration = fields.get("duration").getAsInt();
            }
            if (fields.has("timezone")) {
                meeting.timezone = ZoneId.of(fields.get("timezone").getAsString()).getId();
            }
            if (fields.has("start_time")) {
                meeting.startTime = utcTime(fields.get("start_time").getAsString(), meeting.timezone != null ? meeting.timezone : user.timezone);
            }
            if (fields.has("password")) {
                meeting.password = fields.get("password").getAsString();
            }
            if (fields.has("settings") && fields.get("settings").isJsonObject()) {
                if (meeting.settings == null) {
                    meeting.settings = new JsonObject();
                }
                for (Map.Entry<String, JsonElement> setting : fields.getAsJsonObject("settings").entrySet()) {
                    meeting.settings.add(setting.getKey(), setting.getValue());
                }
            }
        } catch (RuntimeException e) {
            HttpSupport.sendJson(exchange, 400, error(300, e.getMessage()));
            return false;
        }
        meeting.h323Password = meeting.password.matches("\\d+") ? meeting.password : "" + HttpSupport.randomNumber(6);
        meeting.encryptedPassword = HttpSupport.randomToken(24);
        meeting.joinUrl = webUrl(localServer) + "/j/" + meeting.id + "?pwd=" + meeting.encryptedPassword;
        // The zak in this start link is another random token, not one that users/me/token gave
        // out, unlike the meeting service, whose start_url carries the host's ZAK.
        meeting.startUrl = webUrl(localServer) + "/s/" + meeting.id + "?zak=" + HttpSupport.randomToken(48);
        return true;
    }

    /** A start time as UTC "yyyy-MM-dd'T'HH:mm:ss'Z'"; one without a zone is read in the zone given. */
    static String utcTime(String time, String zone) {
        Instant instant;
        try {
            instant = Instant.parse(time);
        } catch (DateTimeException e) {
            instant = LocalDateTime.parse(time).atZone(ZoneId.of(zone)).toInstant();
        }
        return instant.truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /** The request's JSON object; answers 400 and gives null when it is not one. */
    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        try {
            JsonElement body = JsonParser.parseString(HttpSupport.body(exchange));
            if (body.isJsonObject()) {
                return body.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // answered below
        }
        HttpSupport.sendJson(exchange, 400, error(300, "The request body must be a JSON object."));
        return null;
    }

    private static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }
}
