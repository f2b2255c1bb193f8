package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stand-in server's data: named tables of JSON records, seeded from school_seed.json on the
 * class path. Time fields in the seed are seconds relative to the moment the server starts.
 */
public class Store {

    private static final List<String> TIME_FIELDS = Arrays.asList("regdate", "starttime", "lasttime", "start_time", "end_time");

    private final JsonObject db;
    private long nextId = 10000;

    public Store() {
        InputStream in = Store.class.getClassLoader().getResourceAsStream("school_seed.json");
        if (in == null) {
            throw new IllegalStateException("school_seed.json is not on the class path");
        }
        db = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        long now = now();
        for (String table : db.keySet()) {
            if (!db.get(table).isJsonArray()) {
                continue;
            }
            for (JsonObject row : table(table)) {
                for (String field : TIME_FIELDS) {
                    String value = str(row, field);
                    if (!value.isEmpty()) {
                        row.addProperty(field, String.valueOf(now + Long.parseLong(value)));
                    }
                }
            }
        }
    }

    /** Seconds since the epoch, the unit of every time field the app reads. */
    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public JsonObject object(String name) {
        return db.getAsJsonObject(name);
    }

    /** The live rows of a table (created empty when the seed has none). */
    public synchronized List<JsonObject> table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(name)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    public synchronized void add(String name, JsonObject row) {
        table(name);
        db.getAsJsonArray(name).add(row);
    }

    /** The first row of a table whose field equals value, or null. */
    public JsonObject find(String name, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject row : table(name)) {
            if (value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** Every row of a table whose field equals value. */
    public List<JsonObject> where(String name, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(name)) {
            if (value != null && value.equals(str(row, field))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A record's field as text, "" when missing or null. */
    public static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The comma-separated ids of a text field, empty entries dropped. */
    public static List<String> ids(String csv) {
        List<String> list = new ArrayList<>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (!s.trim().isEmpty()) {
                    list.add(s.trim());
                }
            }
        }
        return list;
    }
}
