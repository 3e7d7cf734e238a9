// Replacement written for this project: DbManager on Android's SQLite; tables are made on first use.
package org.xutils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbManagerImpl implements DbManager {

    private final SQLiteDatabase database;
    private final DaoConfig config;
    private final Map<Class<?>, TableEntity<?>> tables = new HashMap<>();

    public DbManagerImpl(Context context, DaoConfig config) {
        this.config = config;
        database = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
        int old = database.getVersion();
        if (old != config.getDbVersion()) {
            // Without an upgrade listener the old tables stay here; xUtils drops the whole
            // database instead.
            if (old != 0 && config.getDbUpgradeListener() != null) {
                config.getDbUpgradeListener().onUpgrade(this, old, config.getDbVersion());
            }
            database.setVersion(config.getDbVersion());
        }
        if (config.getDbOpenListener() != null) {
            config.getDbOpenListener().onDbOpened(this);
        }
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> TableEntity<T> table(Class<T> type) {
        TableEntity<T> table = (TableEntity<T>) tables.get(type);
        if (table == null) {
            table = new TableEntity<>(type);
            try (Cursor c = database.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table.getName()})) {
                if (!c.moveToFirst()) {
                    database.execSQL(table.createTableSql());
                    if (config.getTableCreateListener() != null) {
                        config.getTableCreateListener().onTableCreated(this, table);
                    }
                }
            }
            tables.put(type, table);
        }
        return table;
    }

    @Override
    public <T> Selector<T> selector(Class<T> entityType) {
        return new Selector<>(this, entityType);
    }

    <T> List<T> query(Class<T> type, WhereBuilder where, String limit) throws DbException {
        try {
            TableEntity<T> table = table(type);
            List<T> list = new ArrayList<>();
            try (Cursor c = database.query("\"" + table.getName() + "\"", null, where == null ? null : where.getSql(),
                    where == null ? null : where.getArgs(), null, null, null, limit)) {
                while (c.moveToNext()) {
                    list.add(table.fromCursor(c));
                }
            }
            return list;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @Override
    public void save(Object entity) throws DbException {
        try {
            TableEntity<?> table = table(entity.getClass());
            long rowId = database.insertOrThrow("\"" + table.getName() + "\"", null, table.toValues(entity));
            table.setId(entity, rowId);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @Override
    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        try {
            database.delete("\"" + table(entityType).getName() + "\"", where == null ? null : where.getSql(), where == null ? null : where.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @Override
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        // A missing table is created here and gives an empty list; xUtils returns null.
        return query(entityType, null, null);
    }
}
