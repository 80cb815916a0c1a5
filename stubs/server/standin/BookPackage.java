// Stand-in for the app's backend server: builds a book package from the store. The zip holds
// basedate/beiwen.db3 (SQLite, written with sqlite-jdbc: every table of "bookSchema", laid out as the app's
// FinalDb creates it, with the book's rows from "bookDb"), basedate/time.txt (the book's bookUpTime) and
// placeholder audio: video/word/<brMaterial|amrMaterial> of each Pronounce row and
// video/paper/<name of paper.file_url> of each paper row.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.Store.str;

public class BookPackage {

    public static byte[] build(Store store, String bookId) throws Exception {
        JsonObject book = store.first("books", b -> bookId.equals(str(b, "bookId")));
        JsonObject rows = store.object("bookDb").getAsJsonObject(bookId);
        if (book == null || rows == null) throw new IllegalArgumentException("no book " + bookId);
        JsonObject schema = store.object("bookSchema");
        Path db = java.nio.file.Files.createTempFile("beiwen", ".db3");
        try {
            java.nio.file.Files.delete(db);
            synchronized (store) {
                writeDb(db, schema, rows);
            }
            Set<String> audio = new LinkedHashSet<>();
            for (JsonElement e : list(rows, "Pronounce")) {
                audio.add("video/word/" + str(e.getAsJsonObject(), "brMaterial"));
                audio.add("video/word/" + str(e.getAsJsonObject(), "amrMaterial"));
            }
            for (JsonElement e : list(rows, "paper")) {
                String url = str(e.getAsJsonObject(), "file_url");
                if (!url.isEmpty()) audio.add("video/paper/" + url.substring(url.lastIndexOf('/') + 1));
            }
            audio.removeIf(n -> n.endsWith("/"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                put(z, "basedate/beiwen.db3", java.nio.file.Files.readAllBytes(db));
                put(z, "basedate/time.txt", str(book, "bookUpTime").getBytes(StandardCharsets.UTF_8));
                byte[] mp3 = Files.silentMp3();
                for (String name : audio) put(z, name, mp3);
            }
            return out.toByteArray();
        } finally {
            java.nio.file.Files.deleteIfExists(db);
        }
    }

    private static void writeDb(Path file, JsonObject schema, JsonObject rows) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file)) {
            c.setAutoCommit(false);
            for (Map.Entry<String, JsonElement> t : schema.entrySet()) {
                JsonObject cols = t.getValue().getAsJsonObject();
                try (Statement s = c.createStatement()) {
                    s.execute(createSql(t.getKey(), cols));
                }
                for (JsonElement r : list(rows, t.getKey())) {
                    insert(c, t.getKey(), cols, r.getAsJsonObject());
                }
            }
            c.commit();
        }
    }

    /** The table as FinalDb creates it: "id" (else "_id") is the key, every other column has its type. */
    static String createSql(String table, JsonObject cols) {
        String key = cols.has("id") ? "id" : cols.has("_id") ? "_id" : null;
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(q(table)).append(" (");
        if (key != null) {
            sql.append(q(key)).append("TEXT".equals(cols.get(key).getAsString()) ? " TEXT PRIMARY KEY"
                    : " INTEGER PRIMARY KEY AUTOINCREMENT");
        }
        for (Map.Entry<String, JsonElement> col : cols.entrySet()) {
            if (col.getKey().equals(key)) continue;
            if (sql.charAt(sql.length() - 1) != '(') sql.append(", ");
            sql.append(q(col.getKey())).append(' ').append(col.getValue().getAsString());
        }
        return sql.append(')').toString();
    }

    private static void insert(Connection c, String table, JsonObject cols, JsonObject row) throws Exception {
        List<String> names = new ArrayList<>();
        for (String k : row.keySet()) {
            if (cols.has(k)) names.add(k);
            else System.err.println("stand-in: " + table + " has no column " + k + "; left out");
        }
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(q(table)).append(" (");
        StringBuilder marks = new StringBuilder();
        for (String n : names) {
            if (marks.length() > 0) {
                sql.append(", ");
                marks.append(", ");
            }
            sql.append(q(n));
            marks.append('?');
        }
        try (PreparedStatement ps = c.prepareStatement(sql.append(") VALUES (").append(marks).append(')').toString())) {
            for (int i = 0; i < names.size(); i++) {
                JsonElement v = row.get(names.get(i));
                if (v.isJsonNull()) {
                    ps.setObject(i + 1, null);
                } else if (v.isJsonPrimitive() && ((JsonPrimitive) v).isBoolean()) {
                    ps.setInt(i + 1, v.getAsBoolean() ? 1 : 0);
                } else if (v.isJsonPrimitive() && ((JsonPrimitive) v).isNumber()) {
                    double d = v.getAsDouble();
                    if (d == Math.rint(d)) ps.setLong(i + 1, v.getAsLong());
                    else ps.setDouble(i + 1, d);
                } else {
                    ps.setString(i + 1, v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
            ps.executeUpdate();
        }
    }

    private static Iterable<JsonElement> list(JsonObject rows, String table) {
        return rows.has(table) ? rows.getAsJsonArray(table) : new com.google.gson.JsonArray();
    }

    private static void put(ZipOutputStream z, String name, byte[] bytes) throws Exception {
        z.putNextEntry(new ZipEntry(name));
        z.write(bytes);
        z.closeEntry();
    }

    private static String q(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
