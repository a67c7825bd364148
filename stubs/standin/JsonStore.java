package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's servers (part of ApiStandIn): the data they would hold, kept as one JSON
 * object. Keys are dotted paths ("home.banners"). ApiStandIn reads it for GET routes and changes
 * it for POST routes and for POST /_store/KEY.
 */
public class JsonStore {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final JsonObject root;
    /** The data the store started with, which reset() puts back. */
    private final JsonObject seed;
    /** While tracked: each key that the tracking thread wrote, with what it held before its first write. */
    private Map<String, JsonElement> written;
    private Thread writer;

    public JsonStore(JsonObject root) {
        this.root = root;
        this.seed = root.deepCopy();
    }

    public static JsonStore load(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new JsonStore(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    public synchronized JsonElement get(String key) {
        JsonElement cur = root;
        for (String part : key.split("\\.")) {
            if (cur == null || !cur.isJsonObject()) return JsonNull.INSTANCE;
            cur = cur.getAsJsonObject().get(part);
        }
        return cur == null ? JsonNull.INSTANCE : cur.deepCopy();
    }

    public synchronized void set(String key, JsonElement value) {
        touch(key);
        parentOf(key).add(last(key), value);
    }

    /** Takes the value at key out of its object (a key the data did not have). */
    public synchronized void drop(String key) {
        touch(key);
        parentOf(key).remove(last(key));
    }

    /** Adds a record to the list at key (made if absent) and returns the record. */
    public synchronized JsonElement append(String key, JsonElement record) {
        touch(key);
        JsonObject parent = parentOf(key);
        JsonElement list = parent.get(last(key));
        if (list == null || !list.isJsonArray()) {
            list = new JsonArray();
            parent.add(last(key), list);
        }
        list.getAsJsonArray().add(record);
        return record;
    }

    /** Drops the items of the list at key whose field is id (matched ignoring case, as symbols are). */
    public synchronized void remove(String key, String field, String id) {
        touch(key);
        JsonElement list = parentOf(key).get(last(key));
        if (list == null || !list.isJsonArray()) return;
        JsonArray items = list.getAsJsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            JsonElement v = items.get(i).isJsonObject() ? items.get(i).getAsJsonObject().get(field) : null;
            if (v != null && v.getAsString().equalsIgnoreCase(id)) items.remove(i);
        }
    }

    /** Copies the record's fields onto the object at key (made if absent). */
    public synchronized JsonElement merge(String key, JsonObject record) {
        touch(key);
        JsonObject parent = parentOf(key);
        JsonElement obj = parent.get(last(key));
        if (obj == null || !obj.isJsonObject()) {
            obj = new JsonObject();
            parent.add(last(key), obj);
        }
        for (String k : record.keySet()) obj.getAsJsonObject().add(k, record.get(k));
        return obj;
    }

    /** Drops every change since the store was made: its data is again what it started with. */
    public synchronized void reset() {
        root.keySet().clear();
        seed.entrySet().forEach(e -> root.add(e.getKey(), e.getValue().deepCopy()));
    }

    /** From now on notes the keys that the calling thread writes (a request's handler), until untrack(). */
    public synchronized void track() {
        written = new LinkedHashMap<>();
        writer = Thread.currentThread();
    }

    /** Ends track(): the keys written since, in the order of their first write, each with what it held before. */
    public synchronized Map<String, JsonElement> untrack() {
        Map<String, JsonElement> out = written == null ? new LinkedHashMap<>() : written;
        written = null;
        writer = null;
        return out;
    }

    /** Notes key before a tracked write; where its parent is not there yet, the first part that the write adds. */
    private void touch(String key) {
        if (written == null || writer != Thread.currentThread()) return;
        String[] parts = key.split("\\.");
        JsonElement cur = root;
        int i = 0;
        while (i < parts.length - 1 && cur.getAsJsonObject().get(parts[i]) != null && cur.getAsJsonObject().get(parts[i]).isJsonObject()) {
            cur = cur.getAsJsonObject().get(parts[i++]);
        }
        String added = String.join(".", Arrays.copyOf(parts, i + 1));
        if (!written.containsKey(added)) written.put(added, get(added));
    }

    public synchronized String toJson() {
        return GSON.toJson(root);
    }

    private JsonObject parentOf(String key) {
        JsonObject cur = root;
        String[] parts = key.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            JsonElement next = cur.get(parts[i]);
            if (next == null || !next.isJsonObject()) {
                next = new JsonObject();
                cur.add(parts[i], next);
            }
            cur = next.getAsJsonObject();
        }
        return cur;
    }

    private static String last(String key) {
        return key.substring(key.lastIndexOf('.') + 1);
    }
}
