// Stand-in for the organisation's candidate data dump, on the local server: GET /candidates/dump
// (the app's AWS_URL_VER4 setting; SyncService -> MasterDbHelper.updateFromServer ->
// DataUtils.fetchRemoteLines, which appends "?" and MainActivity.queryString) answers the
// candidate list as the app reads it: SQL lines, gzipped, then AES-encrypted.
//
// The candidate records are the JSON file candidates.json in the server's data folder
// (local.server.data): an array of objects, one per candidate, whose keys are the CompleteData
// column names (all but "id"), with text, number or null values, e.g.
//   [{"reg_id": "D1", "book_id": "B101", "name": "Asha Jain", "gender": "FEMALE", "age": "27",
//     "user_sequence": 1, "user_reg_timestamp": 1717000000}]
// reg_id and book_id are required and unique; an unknown key is an error (answered as 500, so a
// typing slip in the records shows). The dashboard's sync.php (DashboardHandler) adds to it.
//
// The dump has one line per candidate, INSERT INTO "CompleteData" with the columns of
// MasterDbHelper.completeDataTableSql in its order, then one INSERT INTO "RelativeData" line per
// non-empty relative_1..3 (book_id, relative). MasterDbHelper renames both for the inactive table
// set. Text that is not printable ASCII (which DataUtils.unzipLines would strip, and a line break
// would split) goes as CAST(X'<UTF-8 hex>' AS TEXT). Last-Modified is the file's time, and a
// request whose If-Modified-Since is not older gets 304. No records file: 404.
//
// The AES key and the column list are not held here: they are read at run time, reflectively,
// from the app's own classes in the same JVM: the static String field DataUtils.dataKey (the key
// DataUtils.decryptAndReadLines decrypts with) and MasterDbHelper.completeDataTableSql. The
// cipher is the one DataUtils.aesDecrypt uses: Cipher.getInstance("AES") with
// SecretKeySpec(key.getBytes(), "AES").
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CandidateDumpHandler extends LocalHandler {

    public static final String PATH_PREFIX = "/candidates/";
    public static final String RECORDS_FILE = "candidates.json";

    static final String CLIENT_KEY_CLASS = "app.util.DataUtils";
    static final String CLIENT_KEY_FIELD = "dataKey";
    static final String CLIENT_SCHEMA_CLASS = "app.config.MasterDbHelper";
    static final String CLIENT_SCHEMA_FIELD = "completeDataTableSql";
    static final String[] RELATIVE_COLUMNS = {"relative_1", "relative_2", "relative_3"};

    public CandidateDumpHandler(LocalServer localServer) {
        super(localServer);
    }

    public File recordsFile() {
        return new File(localServer.getDataDir(), RECORDS_FILE);
    }

    @Override
    void serve(HttpExchange exchange) throws IOException {
        if (!subPath(exchange, PATH_PREFIX).equals("dump")) {
            HttpSupport.sendStatus(exchange, 404);
            return;
        }
        if (!allowMethods(exchange, "GET", "HEAD")) {
            return;
        }
        File records = recordsFile();
        if (!records.isFile()) {
            HttpSupport.sendText(exchange, 404, "text/plain; charset=utf-8", "No candidate records: " + records + " is missing\n");
            return;
        }
        long modifiedSeconds = records.lastModified() / 1000;
        exchange.getResponseHeaders().set("Last-Modified", httpDate(modifiedSeconds));
        Long since = ifModifiedSince(exchange);
        if (since != null && modifiedSeconds <= since) {
            HttpSupport.sendStatus(exchange, 304);
            return;
        }
        String key;
        List<String> columns;
        try {
            key = (String) clientField(CLIENT_KEY_CLASS, CLIENT_KEY_FIELD);
            columns = completeDataColumns();
        } catch (ReflectiveOperationException | LinkageError e) {
            HttpSupport.sendText(exchange, 503, "text/plain; charset=utf-8", "Cannot read the app's key or columns: " + e + "\n");
            return;
        }
        if (key == null) {
            HttpSupport.sendText(exchange, 503, "text/plain; charset=utf-8",
                    "Cannot build the dump: " + CLIENT_KEY_CLASS + "." + CLIENT_KEY_FIELD + " is null\n");
            return;
        }
        List<String> lines;
        try {
            lines = dumpLines(readRecords(records), columns);
        } catch (IllegalArgumentException e) {
            HttpSupport.sendText(exchange, 500, "text/plain; charset=utf-8", "Bad candidate records: " + e.getMessage() + "\n");
            return;
        }
        byte[] body;
        try {
            body = encrypt(gzip(lines), key);
        } catch (GeneralSecurityException e) {
            HttpSupport.sendText(exchange, 503, "text/plain; charset=utf-8", "Cannot encrypt the dump: " + e + "\n");
            return;
        }
        HttpSupport.sendBytes(exchange, 200, "application/octet-stream", body);
    }

    /** A static field of one of the app's classes, loaded with this server's class loader. */
    static Object clientField(String className, String fieldName) throws ReflectiveOperationException {
        ClassLoader loader = CandidateDumpHandler.class.getClassLoader();
        return Class.forName(className, true, loader).getField(fieldName).get(null);
    }

    /** The CompleteData columns the client creates, in order, without the "id" key. */
    static List<String> completeDataColumns() throws ReflectiveOperationException {
        String sql = (String) clientField(CLIENT_SCHEMA_CLASS, CLIENT_SCHEMA_FIELD);
        List<String> columns = new ArrayList<>();
        for (String definition : sql.substring(sql.indexOf('(') + 1, sql.lastIndexOf(')')).split(",")) {
            String column = definition.trim().split("\\s+")[0];
            if (!column.isEmpty() && !column.equals("id")) {
                columns.add(column);
            }
        }
        return columns;
    }

    static JsonArray readRecords(File records) throws IOException {
        JsonElement json = HttpSupport.readJsonFile(records);
        if (json == null || !json.isJsonArray()) {
            throw new IllegalArgumentException(records + " must hold a JSON array of candidate records");
        }
        return json.getAsJsonArray();
    }

    /** The SQL lines of the dump; checks each record's keys and its reg_id and book_id. */
    static List<String> dumpLines(JsonArray records, List<String> columns) {
        List<String> lines = new ArrayList<>();
        List<String> relativeLines = new ArrayList<>();
        Set<String> regIds = new HashSet<>();
        Set<String> bookIds = new HashSet<>();
        String columnList = String.join(", ", columns);
        for (int i = 0; i < records.size(); i++) {
            if (!records.get(i).isJsonObject()) {
                throw new IllegalArgumentException("candidate record " + (i + 1) + " is not an object");
            }
            JsonObject record = records.get(i).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : record.entrySet()) {
                if (!columns.contains(entry.getKey())) {
                    throw new IllegalArgumentException("candidate record " + (i + 1) + " has the unknown column " + entry.getKey());
                }
            }
            String regId = text(record, "reg_id");
            String bookId = text(record, "book_id");
            if (regId == null || regId.isEmpty() || bookId == null || bookId.isEmpty()) {
                throw new IllegalArgumentException("candidate record " + (i + 1) + " needs a reg_id and a book_id");
            }
            if (!regIds.add(regId) || !bookIds.add(bookId)) {
                throw new IllegalArgumentException("candidate record " + (i + 1) + " repeats reg_id " + regId + " or book_id " + bookId);
            }
            List<String> values = new ArrayList<>();
            for (String column : columns) {
                values.add(sqlValue(record.get(column)));
            }
            lines.add("INSERT INTO \"CompleteData\" (" + columnList + ") VALUES (" + String.join(", ", values) + ");");
            for (String relativeColumn : RELATIVE_COLUMNS) {
                String relative = text(record, relativeColumn);
                if (relative != null && !relative.trim().isEmpty()) {
                    relativeLines.add("INSERT INTO \"RelativeData\" (book_id, relative) VALUES ("
                            + sqlValue(new JsonPrimitive(bookId)) + ", " + sqlValue(new JsonPrimitive(relative)) + ");");
                }
            }
        }
        lines.addAll(relativeLines);
        return lines;
    }

    private static String text(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** A value as an SQL literal: NULL, a number, 'text' or, for other than printable ASCII, hex. */
    static String sqlValue(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return "NULL";
        }
        if (!value.isJsonPrimitive()) {
            throw new IllegalArgumentException("a candidate value must be text, a number or null: " + value);
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            return new BigDecimal(primitive.getAsString()).toPlainString();
        }
        String text = primitive.getAsString();
        if (text.chars().allMatch(c -> c >= 0x20 && c <= 0x7e)) {
            return "'" + text.replace("'", "''") + "'";
        }
        StringBuilder hex = new StringBuilder("CAST(X'");
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02X", b));
        }
        return hex.append("' AS TEXT)").toString();
    }

    static byte[] gzip(List<String> lines) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (Writer writer = new OutputStreamWriter(new GZIPOutputStream(bytes), StandardCharsets.US_ASCII)) {
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
        }
        return bytes.toByteArray();
    }

    /** The client's cipher (DataUtils.aesDecrypt), in the encrypting direction. */
    static byte[] encrypt(byte[] data, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
        return cipher.doFinal(data);
    }

    /** If-Modified-Since in unix seconds, or null when absent or unreadable. */
    private static Long ifModifiedSince(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (header == null) {
            return null;
        }
        try {
            return ZonedDateTime.parse(header.trim(), DateTimeFormatter.RFC_1123_DATE_TIME).toEpochSecond();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String httpDate(long epochSeconds) {
        return DateTimeFormatter.RFC_1123_DATE_TIME.format(
                ZonedDateTime.ofInstant(Instant.ofEpochSecond(epochSeconds), ZoneOffset.UTC));
    }
}
