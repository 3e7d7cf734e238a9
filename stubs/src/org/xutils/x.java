// Replacement written for this project: the org.xutils entry points the code calls (Ext.init, http, getDb).
package org.xutils;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public final class x {

    private static Application app;
    private static HttpManager http;
    private static final Map<String, DbManager> dbs = new HashMap<>();

    private x() {
    }

    public static Application app() {
        // This gives null before Ext.init; xUtils throws instead.
        return app;
    }

    public static synchronized HttpManager http() {
        if (http == null) {
            http = new HttpManager();
        }
        return http;
    }

    public static synchronized DbManager getDb(DbManager.DaoConfig config) {
        DbManager db = dbs.get(config.getDbName());
        if (db == null) {
            db = new org.xutils.db.DbManagerImpl(app, config);
            dbs.put(config.getDbName(), db);
        }
        return db;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }
}
