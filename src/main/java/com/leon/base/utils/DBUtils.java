package com.leon.base.utils;

import android.util.Log;

import com.leon.base.model.AppLock;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Keeps locked-app records in app_lock.db through xUtils, one record per pkg_name.
 */
public class DBUtils {

    private final String TAG = "db_utils";
    private static DBUtils utils;
    private static DbManager db;

    public DBUtils() {
    }

    /**
     * The database is opened on the first getInstance call and shared through the static db field.
     */
    public static DBUtils getInstance() {
        if (utils == null) {
            synchronized (DBUtils.class) {
                utils = new DBUtils();
            }
        }
        if(db == null){
            initDB();
        }
        return utils;
    }

    /**
     * Version 1. The upgrade listener only logs, so raising the version runs no migration here.
     */
    private static void initDB() {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("app_lock.db")
                //设置数据库的版本号
                .setDbVersion(1)
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                        Log.d("db_utils", "表创建成功");
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        Log.d("db_utils", "数据库更新 oldVersion " + oldVersion + " , newVersion " + newVersion);
                    }
                })
                //打开时开启WAL，支持多线程操作
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // WAL lets readers go on while another thread writes.
                        db.getDatabase().enableWriteAheadLogging();
                        Log.d("db_utils", "数据库打开的监听");
                    }
                });

        db = x.getDb(daoConfig);

        Log.e("db_utils", "db_path " + db.getDatabase().getPath());
    }

    public void addLockApp(AppLock lock) {
        try {
            // Saves only when no row has this pkg_name, so adding a package that is already stored
            // does nothing.
            AppLock tmp = db.selector(AppLock.class).where(WhereBuilder.b("pkg_name", "=", lock.getPkg_name())).findFirst();
            if(tmp == null){
                db.save(lock);
            }
        } catch (DbException e) {
            e.printStackTrace();
            Log.e(TAG, "addLockApp " + e.toString());
        }
    }

    public boolean isHasAppLock(AppLock lock) {
        boolean isHas = false;
        // Any exception, a database error included, gives false.
        try {
            AppLock tmp = db.selector(AppLock.class).where(WhereBuilder.b("pkg_name", "=", lock.getPkg_name())).findFirst();
            if(tmp != null){
                isHas = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHas;
    }

    public void removeLockApp(String pkgName) {
        try {
            // Removes every row with this pkg_name. No matching row is not an error.
            db.delete(AppLock.class, WhereBuilder.b("pkg_name", "=", pkgName));
        } catch (DbException e) {
            e.printStackTrace();
            Log.e(TAG, "removeLockApp " + e.toString());
        }
    }

    public List<AppLock> lockAppList() {
        List<AppLock> lockList = null;
        try {
            // Returns null if the database call fails.
            lockList = db.findAll(AppLock.class);
        } catch (DbException e) {
            e.printStackTrace();
            Log.e(TAG, "lockAppList " + e.toString());
        }
        return lockList;
    }

    public boolean checkAppLockSelect(String packageName) {
        boolean result = false;
        try {
            // Same lookup as isHasAppLock, but takes a bare package name. Any exception gives
            // false.
            AppLock tmp = db.selector(AppLock.class).where(WhereBuilder.b("pkg_name", "=", packageName)).findFirst();
            if(tmp != null){
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
