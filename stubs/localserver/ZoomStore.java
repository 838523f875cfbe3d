// Part of the local server's stand-in for the meeting service's REST API and sign-in (OAuth): its
// data, kept in zoom.json in the server's data folder (read at the first use, written after every
// change), so users, tokens and meetings last across starts and a start can be given users.
// The file holds, with the API's snake_case names: users (by id), codes (authorisation codes),
// access_tokens and refresh_tokens (by token), and meetings (by meeting id).
package localserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

final class ZoomStore {

    static final String FILE_NAME = "zoom.json";
    static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    /** A meeting-service user (GET v2/users/me answers it as it is). */
    static final class User {
        String id;
        String firstName;
        String lastName;
        String email;
        int type;
        long pmi;
        String timezone;
        int verified;
        String language;
        String status;
        String roleName;
        String accountId;
        long accountNumber;
        String personalMeetingUrl;
        String createdAt;
        String lastLoginTime;
    }

    /** What an authorisation code or a token was issued for; expiresAt in unix seconds (0: never). */
    static final class Grant {
        String userId;
        String clientId;
        String redirectUri;
        long expiresAt;
    }

    /** A meeting (GET v2/meetings/{id} answers it as it is). */
    static final class Meeting {
        String uuid;
        Long id;
        String hostId;
        String hostEmail;
        String topic;
        int type;
        String status;
        String startTime;
        int duration;
        String timezone;
        String agenda;
        String createdAt;
        String startUrl;
        String joinUrl;
        String password;
        String h323Password;
        String encryptedPassword;
        String pmi;
        boolean preSchedule;
        JsonObject settings;
    }

    static final class Data {
        Map<String, User> users = new LinkedHashMap<>();
        Map<String, Grant> codes = new LinkedHashMap<>();
        Map<String, Grant> accessTokens = new LinkedHashMap<>();
        Map<String, Grant> refreshTokens = new LinkedHashMap<>();
        Map<String, Meeting> meetings = new LinkedHashMap<>();
    }

    private final LocalServer localServer;
    private Data data;

    ZoomStore(LocalServer localServer) {
        this.localServer = localServer;
    }

    File file() {
        return new File(localServer.getDataDir(), FILE_NAME);
    }

    /** The data, read from the file at the first call. Callers hold the store's lock. */
    Data data() throws IOException {
        if (data == null) {
            JsonElement json = HttpSupport.readJsonFile(file());
            Data read = json != null ? GSON.fromJson(json, Data.class) : null;
            data = read != null ? read : new Data();
            data.users = data.users != null ? data.users : new LinkedHashMap<>();
            data.codes = data.codes != null ? data.codes : new LinkedHashMap<>();
            data.accessTokens = data.accessTokens != null ? data.accessTokens : new LinkedHashMap<>();
            data.refreshTokens = data.refreshTokens != null ? data.refreshTokens : new LinkedHashMap<>();
            data.meetings = data.meetings != null ? data.meetings : new LinkedHashMap<>();
        }
        return data;
    }

    /** Drops expired codes and tokens, then writes the file. Callers hold the store's lock. */
    void save() throws IOException {
        long now = System.currentTimeMillis() / 1000;
        data.codes.values().removeIf(grant -> grant.expiresAt != 0 && grant.expiresAt < now);
        data.accessTokens.values().removeIf(grant -> grant.expiresAt != 0 && grant.expiresAt < now);
        HttpSupport.writeJsonFile(file(), GSON.toJsonTree(data));
    }
}
