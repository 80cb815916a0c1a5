// Stand-in for afinal's FinalDb, written from this app's calls: a small ORM over android.database.sqlite.
// An entity's table is its @Table name (else the class name with '.' as '_'); every field of a simple type
// (String, int/long/float/double/boolean and their boxes, Date) is a column, except static, transient and
// @Transient ones. The field "id" (else "_id") is the key; a numeric key is AUTOINCREMENT and is left to
// SQLite when it is 0. Tables are created on first use if missing. Opens an app database
// (create(ctx, name, debug, version, listener)) or an existing file (create(ctx, folder, name)).
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class FinalDb {

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private static final List<Class<?>> TYPES = Arrays.asList(String.class, int.class, Integer.class,
            long.class, Long.class, boolean.class, Boolean.class, float.class, Float.class,
            double.class, Double.class, Date.class);
    private static final Map<Class<?>, Entity> ENTITIES = new ConcurrentHashMap<>();

    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<String> checkedTables = new HashSet<>();

    private FinalDb(SQLiteDatabase db, boolean debug) {
        this.db = db;
        this.debug = debug;
    }

    public static FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion,
                                 final DbUpdateListener listener) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase d) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
                // With no listener an upgrade changes nothing here, while afinal drops all tables
                // when no listener is given.
                if (listener != null) listener.onUpgrade(d, oldVersion, newVersion);
            }
        };
        // Each call opens a new connection, while afinal hands back one cached FinalDb per
        // database name.
        return new FinalDb(helper.getWritableDatabase(), isDebug);
    }

    /** Opens (or creates) the SQLite file folderPath/dbName, e.g. a downloaded book database. */
    public static FinalDb create(Context context, String folderPath, String dbName) {
        File dir = new File(folderPath);
        dir.mkdirs();
        return new FinalDb(SQLiteDatabase.openOrCreateDatabase(new File(dir, dbName), null), false);
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public void close() {
        db.close();
    }

    public boolean save(Object entity) {
        return insert(entity, false);
    }

    /** Saves and writes the generated key back into the entity's id field. */
    public boolean saveBindId(Object entity) {
        return insert(entity, true);
    }

    public void update(Object entity) {
        Entity e = entity(entity.getClass());
        update(entity, e.idColumn + "=" + e.literal(e.get(e.id, entity)));
    }

    public void update(Object entity, String where) {
        Entity e = entity(entity.getClass());
        ContentValues cv = e.values(entity, false);
        if (cv.size() == 0) return;
        log("UPDATE " + e.table + " WHERE " + where);
        db.update(e.table, cv, empty(where) ? null : where, null);
    }

    public void deleteById(Class<?> clazz, Object id) {
        Entity e = entity(clazz);
        deleteByWhere(clazz, e.idColumn + "=" + e.literal(id));
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        Entity e = entity(clazz);
        log("DELETE FROM " + e.table + " WHERE " + where);
        db.delete(e.table, empty(where) ? null : where, null);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        Entity e = entity(clazz);
        List<T> list = findAllByWhere(clazz, e.idColumn + "=" + e.literal(id));
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    /** where is put after WHERE as it is, so it may carry its own ORDER BY or LIMIT. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        Entity e = entity(clazz);
        return query(clazz, "SELECT * FROM " + e.table + (empty(where) ? "" : " WHERE " + where));
    }

    /** SELECT ... WHERE where ORDER BY orderBy ascOrDesc limit, e.g. (cls, "a=1", "iid", "asc", "limit 0,1"). */
    public <T> List<T> findWhereByLimit(Class<T> clazz, String where, String orderBy, String ascOrDesc,
                                        String limit) {
        Entity e = entity(clazz);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(e.table);
        if (!empty(where)) sql.append(" WHERE ").append(where);
        if (!empty(orderBy)) sql.append(" ORDER BY ").append(orderBy).append(' ').append(ascOrDesc == null ? "" : ascOrDesc);
        if (!empty(limit)) sql.append(' ').append(limit);
        return query(clazz, sql.toString());
    }

    /** The first row of a raw query, or null when it has none. */
    public DbModel findDbModelBySQL(String sql) {
        log(sql);
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? new DbModel(c) : null;
        }
    }

    private boolean insert(Object entity, boolean bindId) {
        Entity e = entity(entity.getClass());
        long rowId = db.insert(e.table, null, e.values(entity, true));
        if (rowId == -1) return false;
        if (bindId && e.id != null && e.id.getType() != String.class) {
            e.set(e.id, entity, rowId);
        }
        return true;
    }

    private <T> List<T> query(Class<T> clazz, String sql) {
        Entity e = entity(clazz);
        log(sql);
        List<T> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                list.add(e.read(clazz, c));
            }
        }
        return list;
    }

    private Entity entity(Class<?> clazz) {
        Entity e = ENTITIES.computeIfAbsent(clazz, Entity::new);
        synchronized (checkedTables) {
            if (checkedTables.add(e.table)) {
                log(e.createSql);
                db.execSQL(e.createSql);
            }
        }
        return e;
    }

    private void log(String sql) {
        if (debug) Log.d("FinalDb", sql);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /** How one entity class maps to its table. */
    private static final class Entity {
        final String table;
        final Field id;
        final String idColumn;
        final Map<String, Field> columns = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final String createSql;

        Entity(Class<?> clazz) {
            Table t = clazz.getAnnotation(Table.class);
            table = quote(t != null ? t.name().trim() : clazz.getName().replace('.', '_'));
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isAnnotationPresent(Transient.class)
                            || !TYPES.contains(f.getType()) || columns.containsKey(f.getName())) continue;
                    f.setAccessible(true);
                    // The column name is always the field name; afinal's @Property(column)
                    // renaming is not read here.
                    columns.put(f.getName(), f);
                }
            }
            // Only the names id and _id make a key here; afinal's @Id annotation is not read.
            Field key = columns.get("id");
            if (key == null || !key.getName().equals("id")) key = columns.get("_id");
            id = key;
            idColumn = key == null ? null : quote(key.getName());
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
            if (key != null) {
                sql.append(idColumn).append(key.getType() == String.class ? " TEXT PRIMARY KEY"
                        : " INTEGER PRIMARY KEY AUTOINCREMENT");
            }
            for (Field f : columns.values()) {
                if (f == key) continue;
                if (sql.charAt(sql.length() - 1) != '(') sql.append(", ");
                sql.append(quote(f.getName())).append(sqlType(f.getType()));
            }
            createSql = sql.append(')').toString();
        }

        private static String sqlType(Class<?> type) {
            if (type == String.class) return " TEXT";
            if (type == float.class || type == Float.class || type == double.class || type == Double.class) return " REAL";
            return " INTEGER";
        }

        /** A numeric key is an SQL number, anything else a quoted string. */
        String literal(Object key) {
            if (key instanceof Number) return key.toString();
            return DatabaseUtils.sqlEscapeString(String.valueOf(key));
        }

        /** Non-null field values; the key only on insert, and a numeric key only when it is not 0. */
        ContentValues values(Object entity, boolean withId) {
            ContentValues cv = new ContentValues();
            for (Field f : columns.values()) {
                Object v = get(f, entity);
                if (v == null) continue;
                if (f == id && (!withId || (v instanceof Number && ((Number) v).longValue() == 0))) continue;
                String col = quote(f.getName());
                if (v instanceof Boolean) cv.put(col, (Boolean) v ? 1 : 0);
                else if (v instanceof Date) cv.put(col, ((Date) v).getTime());
                else if (v instanceof Integer) cv.put(col, (Integer) v);
                else if (v instanceof Long) cv.put(col, (Long) v);
                else if (v instanceof Float) cv.put(col, (Float) v);
                else if (v instanceof Double) cv.put(col, (Double) v);
                else cv.put(col, v.toString());
            }
            return cv;
        }

        <T> T read(Class<T> clazz, Cursor c) {
            try {
                java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
                ctor.setAccessible(true);
                T obj = ctor.newInstance();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    Field f = columns.get(c.getColumnName(i));
                    if (f == null || c.isNull(i)) continue;
                    Class<?> type = f.getType();
                    Object v;
                    if (type == String.class) v = c.getString(i);
                    else if (type == int.class || type == Integer.class) v = (int) c.getLong(i);
                    else if (type == long.class || type == Long.class) v = c.getLong(i);
                    else if (type == float.class || type == Float.class) v = c.getFloat(i);
                    else if (type == double.class || type == Double.class) v = c.getDouble(i);
                    else if (type == Date.class) v = new Date(c.getLong(i));
                    else v = c.getType(i) == Cursor.FIELD_TYPE_STRING
                                ? "true".equalsIgnoreCase(c.getString(i).trim()) || "1".equals(c.getString(i).trim())
                                : c.getLong(i) != 0;
                    f.set(obj, v);
                }
                return obj;
            } catch (ReflectiveOperationException ex) {
                throw new RuntimeException("FinalDb cannot read " + clazz.getName(), ex);
            }
        }

        Object get(Field f, Object entity) {
            try {
                return f.get(entity);
            } catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        }

        void set(Field f, Object entity, long value) {
            try {
                if (f.getType() == int.class || f.getType() == Integer.class) f.set(entity, (int) value);
                else f.set(entity, value);
            } catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        }
    }
}
