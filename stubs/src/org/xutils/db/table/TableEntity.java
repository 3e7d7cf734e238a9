// Replacement written for this project: a class's @Table/@Column mapping, read by reflection.
package org.xutils.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TableEntity<T> {

    private final Class<T> entityType;
    private final String name;
    private final List<Field> columns = new ArrayList<>();
    private Field id;

    public TableEntity(Class<T> entityType) {
        this.entityType = entityType;
        this.name = entityType.getAnnotation(Table.class).name();
        for (Class<?> c = entityType; c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column col = f.getAnnotation(Column.class);
                if (col != null) {
                    f.setAccessible(true);
                    columns.add(f);
                    if (col.isId()) id = f;
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public String createTableSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (");
        for (int i = 0; i < columns.size(); i++) {
            Field f = columns.get(i);
            Column col = f.getAnnotation(Column.class);
            sb.append(i > 0 ? ", " : "").append('"').append(col.name()).append("\" ").append(sqlType(f.getType()));
            if (col.isId()) sb.append(col.autoGen() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        }
        return sb.append(")").toString();
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        // Any other type, such as Date or byte[], is declared INTEGER here; xUtils maps those
        // through column converters.
        return "INTEGER";
    }

    public ContentValues toValues(Object entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : columns) {
            Column col = f.getAnnotation(Column.class);
            if (col.isId() && col.autoGen()) continue;
            Object v = f.get(entity);
            if (v == null) values.putNull(col.name());
            else if (v instanceof Boolean) values.put(col.name(), (Boolean) v ? 1 : 0);
            else if (v instanceof Double || v instanceof Float) values.put(col.name(), ((Number) v).doubleValue());
            else if (v instanceof Number) values.put(col.name(), ((Number) v).longValue());
            else values.put(col.name(), v.toString());
        }
        return values;
    }

    public void setId(Object entity, long rowId) throws IllegalAccessException {
        if (id == null) return;
        Class<?> t = id.getType();
        if (t == int.class || t == Integer.class) id.set(entity, (int) rowId);
        else if (t == long.class || t == Long.class) id.set(entity, rowId);
    }

    /**
     * Fields of other types stay unset here; xUtils reads them through its converters.
     */
    public T fromCursor(Cursor cursor) throws ReflectiveOperationException {
        T entity = entityType.getDeclaredConstructor().newInstance();
        for (Field f : columns) {
            int i = cursor.getColumnIndex(f.getAnnotation(Column.class).name());
            if (i < 0 || cursor.isNull(i)) continue;
            Class<?> t = f.getType();
            if (t == String.class) f.set(entity, cursor.getString(i));
            else if (t == long.class || t == Long.class) f.set(entity, cursor.getLong(i));
            else if (t == int.class || t == Integer.class) f.set(entity, cursor.getInt(i));
            else if (t == boolean.class || t == Boolean.class) f.set(entity, cursor.getInt(i) != 0);
            else if (t == double.class || t == Double.class) f.set(entity, cursor.getDouble(i));
            else if (t == float.class || t == Float.class) f.set(entity, cursor.getFloat(i));
        }
        return entity;
    }
}
