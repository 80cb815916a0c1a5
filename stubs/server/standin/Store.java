// Stand-in for the app's backend server: its store. One JSON file (stubs/server/store.json) loaded at start
// and kept in memory; what the app sends is written into it (not back to the file) and read back from it.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Store {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final JsonObject root;

    public Store(JsonObject root) {
        this.root = root;
    }

    public static Store load(File file) throws IOException {
        String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    /** The whole store; callers lock on the Store while they read or change it. */
    public synchronized JsonObject root() {
        return root;
    }

    /** A top-level list, e.g. "users"; created empty when missing. */
    public synchronized JsonArray list(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    /** A top-level object, e.g. "shelf"; created empty when missing. */
    public synchronized JsonObject object(String name) {
        if (!root.has(name)) root.add(name, new JsonObject());
        return root.getAsJsonObject(name);
    }

    /** Copies of the objects of list name that pass the test. */
    public synchronized List<JsonObject> find(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (test.test(o)) out.add(o.deepCopy());
        }
        return out;
    }

    public synchronized JsonObject first(String name, Predicate<JsonObject> test) {
        List<JsonObject> l = find(name, test);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The stored object itself (not a copy), for a call that changes it; null when none passes. */
    public synchronized JsonObject live(String name, Predicate<JsonObject> test) {
        for (JsonElement e : list(name)) {
            if (test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Appends a record that the app sent. */
    public synchronized void add(String name, JsonObject record) {
        list(name).add(record);
    }

    /** A field as text ("" when absent or null), whatever its JSON type. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }
}
