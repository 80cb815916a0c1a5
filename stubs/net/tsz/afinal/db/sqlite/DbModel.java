// Stand-in for afinal's DbModel, written from this app's calls (DBUtils): one row of a raw query,
// read by column name (case-insensitive) with getString, getInt and getBoolean.
package net.tsz.afinal.db.sqlite;

import android.database.Cursor;

import java.util.Map;
import java.util.TreeMap;

public class DbModel {
    private final Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /** Copies the cursor's current row. */
    public DbModel(Cursor c) {
        for (int i = 0; i < c.getColumnCount(); i++) {
            switch (c.getType(i)) {
                case Cursor.FIELD_TYPE_NULL: values.put(c.getColumnName(i), null); break;
                case Cursor.FIELD_TYPE_INTEGER: values.put(c.getColumnName(i), c.getLong(i)); break;
                case Cursor.FIELD_TYPE_FLOAT: values.put(c.getColumnName(i), c.getDouble(i)); break;
                default: values.put(c.getColumnName(i), c.getString(i));
            }
        }
    }

    public String getString(String column) {
        Object v = values.get(column);
        return v == null ? null : v.toString();
    }

    public int getInt(String column) {
        Object v = values.get(column);
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return v == null ? 0 : (int) Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String column) {
        Object v = values.get(column);
        if (v instanceof Number) return ((Number) v).longValue() != 0;
        return v != null && ("true".equalsIgnoreCase(v.toString().trim()) || "1".equals(v.toString().trim()));
    }
}
