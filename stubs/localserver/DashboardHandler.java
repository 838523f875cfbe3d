// Stand-in for the organisation's dashboard endpoints, on the local server, under the dashboard
// base the app reads from the pref PREF_APP_DASHBOARD_URL (copied from the database node
// DashboardUrl, so the start's data sets it to this server's address). Both take a GET with Basic
// authorization "adm1n:<PREF_APP_DASHBOARD_PASSWORD>", checked against the settings
// local.server.dashboard.user and local.server.dashboard.password (each checked only when set;
// without credentials the answer is 401).
//
// GET /usersbiodata/sync.php (RegisterNewProfileActivity.notifyDashboardSync, after a new profile
// was uploaded to UsersBioData/<reg id>): the dashboard takes the profiles from the database's
// UsersBioData node (the Firebase stand-in's file firebase-db.json in the folder of the setting
// firebase.db.dir, else of the running FirebaseApp) into its candidate records
// (candidates.json, see CandidateDumpHandler), so they are in the next dump. The profile keys
// become CompleteData columns (same name, or as EditMyProfile pairs them); keys without a column
// are left out. A record with the same reg_id (the entry's key when it has none) is updated, e.g.
// user_last_online from LastOnline; a new one needs an unused book_id and is added with the next
// user_sequence; other entries are skipped. Answers JSON
// {"status":"ok","added":n,"updated":n,"skipped":n,"candidates":total}.
//
// GET /usersbiodata/send_license.php (BuyNowRazorpaySliderActivity.sendLicenseRequest, after a
// payment): the request is recorded in license-requests.json in the data folder (time, dashboard
// user, caller's address) and refused: no licence is issued here. Answers 403 with JSON
// {"status":"refused","request":n,"message":...}.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DashboardHandler extends LocalHandler {

    public static final String PATH_PREFIX = "/usersbiodata/";
    public static final String LICENSE_REQUESTS_FILE = "license-requests.json";
    public static final String USER_SETTING = "local.server.dashboard.user";
    public static final String PASSWORD_SETTING = "local.server.dashboard.password";
    /** The Firebase stand-in's setting for its folder, and its database file there. */
    static final String FIREBASE_DIR_SETTING = "firebase.db.dir";
    static final String FIREBASE_DB_FILE = "firebase-db.json";
    static final String PROFILES_NODE = "UsersBioData";

    /** Profile keys whose CompleteData column has another name (as EditMyProfile pairs them). */
    static final Map<String, String> PROFILE_COLUMNS = new HashMap<>();

    static {
        PROFILE_COLUMNS.put("profile_for", "profile_managed_by");
        PROFILE_COLUMNS.put("divorcee", "maritial_status");
        PROFILE_COLUMNS.put("martial_status_description", "maritial_description");
        PROFILE_COLUMNS.put("hobbies", "about_me");
        PROFILE_COLUMNS.put("occupation_description", "occupation_job_profile");
        PROFILE_COLUMNS.put("address_city", "permanent_address_city");
        PROFILE_COLUMNS.put("address_state", "permanent_address_state");
        PROFILE_COLUMNS.put("father_mobileno", "parent_mobile");
        PROFILE_COLUMNS.put("candidate_mobileno", "primary_mobile");
        PROFILE_COLUMNS.put("candidate_emailid", "primary_email");
        PROFILE_COLUMNS.put("father_contactno", "alternate_number");
        PROFILE_COLUMNS.put("sampraday", "extra_1");
        PROFILE_COLUMNS.put("sampraday_details", "extra_2");
        PROFILE_COLUMNS.put("LastOnline", "user_last_online");
    }

    private final CandidateDumpHandler dumpHandler;

    public DashboardHandler(LocalServer localServer, CandidateDumpHandler dumpHandler) {
        super(localServer);
        this.dumpHandler = dumpHandler;
    }

    @Override
    void serve(HttpExchange exchange) throws IOException {
        String page = subPath(exchange, PATH_PREFIX);
        if (!page.equals("sync.php") && !page.equals("send_license.php")) {
            HttpSupport.sendStatus(exchange, 404);
            return;
        }
        if (!allowMethods(exchange, "GET", "POST")) {
            return;
        }
        String[] credentials = HttpSupport.basicCredentials(exchange);
        if (!HttpSupport.credentialsMatch(credentials, USER_SETTING, PASSWORD_SETTING)) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"dashboard\"");
            HttpSupport.sendJson(exchange, 401, message("unauthorized", "Wrong or missing dashboard credentials"));
            return;
        }
        if (page.equals("sync.php")) {
            syncProfiles(exchange);
        } else {
            recordLicenseRequest(exchange, credentials[0]);
        }
    }

    private void syncProfiles(HttpExchange exchange) throws IOException {
        File databaseFile = firebaseDatabaseFile();
        if (databaseFile == null) {
            HttpSupport.sendJson(exchange, 503, message("error", "No database folder: set " + FIREBASE_DIR_SETTING));
            return;
        }
        JsonElement tree = HttpSupport.readJsonFile(databaseFile);
        JsonObject profiles = tree != null && tree.isJsonObject() && tree.getAsJsonObject().has(PROFILES_NODE)
                && tree.getAsJsonObject().get(PROFILES_NODE).isJsonObject()
                ? tree.getAsJsonObject().getAsJsonObject(PROFILES_NODE) : new JsonObject();
        List<String> columns;
        try {
            columns = CandidateDumpHandler.completeDataColumns();
        } catch (ReflectiveOperationException | LinkageError e) {
            HttpSupport.sendJson(exchange, 503, message("error", "Cannot read the app's columns: " + e));
            return;
        }
        JsonObject result = new JsonObject();
        synchronized (dumpHandler) {
            File recordsFile = dumpHandler.recordsFile();
            JsonArray records = recordsFile.isFile() ? CandidateDumpHandler.readRecords(recordsFile) : new JsonArray();
            Map<String, JsonObject> byRegId = new HashMap<>();
            Set<String> bookIds = new HashSet<>();
            long lastSequence = 0;
            for (JsonElement element : records) {
                JsonObject record = element.getAsJsonObject();
                if (record.has("reg_id") && !record.get("reg_id").isJsonNull()) {
                    byRegId.put(record.get("reg_id").getAsString(), record);
                }
                if (hasText(record, "book_id")) {
                    bookIds.add(record.get("book_id").getAsString());
                }
                if (record.has("user_sequence") && !record.get("user_sequence").isJsonNull()) {
                    lastSequence = Math.max(lastSequence, record.get("user_sequence").getAsLong());
                }
            }
            int added = 0;
            int updated = 0;
            int skipped = 0;
            for (Map.Entry<String, JsonElement> entry : profiles.entrySet()) {
                JsonObject candidate = candidateOf(entry.getKey(), entry.getValue(), columns);
                JsonObject record = candidate == null ? null : byRegId.get(candidate.get("reg_id").getAsString());
                if (candidate == null || (record == null && (!hasText(candidate, "book_id")
                        || !bookIds.add(candidate.get("book_id").getAsString())))) {
                    skipped++;
                } else if (record == null) {
                    if (!candidate.has("user_sequence")) {
                        candidate.addProperty("user_sequence", ++lastSequence);
                    }
                    records.add(candidate);
                    byRegId.put(candidate.get("reg_id").getAsString(), candidate);
                    added++;
                } else {
                    for (Map.Entry<String, JsonElement> field : candidate.entrySet()) {
                        record.add(field.getKey(), field.getValue());
                    }
                    updated++;
                }
            }
            HttpSupport.writeJsonFile(recordsFile, records);
            result.addProperty("status", "ok");
            result.addProperty("added", added);
            result.addProperty("updated", updated);
            result.addProperty("skipped", skipped);
            result.addProperty("candidates", records.size());
        }
        HttpSupport.sendJson(exchange, 200, result);
    }

    /** A UsersBioData entry as candidate fields (reg_id from the key if absent), or null when it is not a profile. */
    static JsonObject candidateOf(String key, JsonElement profile, List<String> columns) {
        if (!profile.isJsonObject()) {
            return null;
        }
        JsonObject candidate = new JsonObject();
        for (Map.Entry<String, JsonElement> field : profile.getAsJsonObject().entrySet()) {
            String column = PROFILE_COLUMNS.getOrDefault(field.getKey(), field.getKey());
            if (columns.contains(column) && field.getValue().isJsonPrimitive()) {
                candidate.add(column, field.getValue());
            }
        }
        if (!candidate.has("reg_id")) {
            candidate.addProperty("reg_id", key);
        }
        return hasText(candidate, "reg_id") ? candidate : null;
    }

    private static boolean hasText(JsonObject record, String key) {
        return record.has(key) && !record.get(key).isJsonNull() && !record.get(key).getAsString().isEmpty();
    }

    /** The Firebase stand-in's database file: by its folder setting, else the running app's folder. */
    static File firebaseDatabaseFile() {
        String folder = HttpSupport.setting(FIREBASE_DIR_SETTING);
        if (folder != null) {
            return new File(folder, FIREBASE_DB_FILE);
        }
        try {
            Class<?> appClass = Class.forName("com.google.firebase.FirebaseApp", true, DashboardHandler.class.getClassLoader());
            Object app = appClass.getMethod("getInstance").invoke(null);
            return new File((File) appClass.getMethod("getDataFolder").invoke(app), FIREBASE_DB_FILE);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            return null;
        }
    }

    private void recordLicenseRequest(HttpExchange exchange, String user) throws IOException {
        File file = new File(localServer.getDataDir(), LICENSE_REQUESTS_FILE);
        JsonObject request = new JsonObject();
        int number;
        synchronized (this) {
            JsonElement json = HttpSupport.readJsonFile(file);
            JsonArray requests = json != null && json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
            request.addProperty("time", Instant.now().toString());
            request.addProperty("user", user);
            request.addProperty("from", exchange.getRemoteAddress().getAddress().getHostAddress());
            request.addProperty("status", "refused");
            requests.add(request);
            number = requests.size();
            HttpSupport.writeJsonFile(file, requests);
        }
        JsonObject answer = message("refused", "The licence request was recorded; no licence is issued here");
        answer.addProperty("request", number);
        HttpSupport.sendJson(exchange, 403, answer);
    }

    static JsonObject message(String status, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("status", status);
        message.addProperty("message", text);
        return message;
    }
}
