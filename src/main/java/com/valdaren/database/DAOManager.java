/*
 * Holds one process-wide database handle and greenDAO session and hands out lazily built service
 * objects that share that session. prepare opens the writable database, builds the session, then
 * applies any stored login token through the login service. It must run before getDaoSession or
 * either service getter, which otherwise work with a null session. tearDown clears the session,
 * closes the database and drops the cached services.
 */
package com.valdaren.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valdaren.database.dao.DaoMaster;
import com.valdaren.database.dao.DaoSession;
import com.valdaren.database.server.LoginServ;
import com.valdaren.database.server.NotificationServer;
import com.valdaren.database.sp.DataSPUtils;

import org.greenrobot.greendao.database.Database;

/**
 *   数据库操作管理类
 */

public class DAOManager {
    /**
     * Writable handle from prepare, kept so that tearDown can close it.
     */
    private SQLiteDatabase db;
    private DaoSession daoSession;
    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static DAOManager sInstance;
    private LoginServ loginServ;
    private NotificationServer notificationServer;

    private DAOManager() {}

    /**
     * Creation runs under the class lock, so two threads calling at the same moment get the same
     * instance.
     */
    public static DAOManager getInstance() {
        synchronized (DAOManager.class) {
            if (sInstance == null) {
                sInstance = new DAOManager();
            }
        }
        return sInstance;
    }

    /**
     * The preference store is initialised first because LoginServ reads the member profile from
     * it. The session must exist before refreshDataBase runs, since the login service is built
     * from daoSession.
     */
    public void prepare(Context context) {
        DataSPUtils.init(context.getApplicationContext());
        DaoOpenHelper helper = new DaoOpenHelper(context, "lorsavan-db", null);
        db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        refreshDataBase();
    }

    /**
     * 打开数据库后，使已保存的登录token生效
     */
    private void refreshDataBase(){
        getLoginServ().initTokenIfNecessary();
    }


    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Built on first use with whatever session is current at that moment. It is synchronized so
     * concurrent callers share one instance.
     */
    public synchronized LoginServ getLoginServ() {
        if (loginServ == null) {
            loginServ = new LoginServ(daoSession);
        }
        return loginServ;
    }

    public synchronized NotificationServer getNotificationServer() {
        if (notificationServer == null) {
            notificationServer = new NotificationServer(daoSession);
        }
        return notificationServer;
    }

    /**
     * The cached services go with the closed session. Call prepare again before using them; they
     * are then made on the new session.
     */
    public void tearDown() {
        // The session cache is cleared before the database closes. Nulling the services makes the
        // next getter rebuild them on the next session.
        daoSession.clear();
        db.close();
        loginServ = null;
        notificationServer = null;
    }

    /**
     * Open helper that greenDAO uses for the schema. On a version change it only logs the old and
     * new version numbers and alters no tables.
     */
    static class DaoOpenHelper extends DaoMaster.OpenHelper {

        public DaoOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "not yet implementing Upgrading schema from version " +
                    oldVersion + " to " + newVersion);
        }

    }
}
