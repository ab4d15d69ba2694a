/*
 * Lazily created singleton that owns the greenDAO DaoMaster and DaoSession over one SQLite helper.
 * init opens the database for writing, which runs the create or upgrade hooks, and opens a session
 * that DBGroup then uses. clear drops the session, and close also closes the helper; after either,
 * getDaoSession returns null until init runs again. Schema upgrades go through MigrationHelper,
 * which is given GroupModelDao and callbacks that drop and create all tables.
 */
package com.torsavik.cxwblelight.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torsavik.cxwblelight.core.db.dao.DaoMaster;
import com.torsavik.cxwblelight.core.db.dao.DaoSession;
import com.torsavik.cxwblelight.core.db.dao.GroupModelDao;
import com.torsavik.cxwblelight.core.db.dao.MigrationHelper;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class DaoManager {
    private static final String TAG = DaoManager.class.getSimpleName();
    private static final String DB_NAME = "db.sqlite";
    private static DaoManager instance;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private SQLiteOpenHelper mHelper;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized DaoManager getInstance() {
        if (instance == null) {
            instance = new DaoManager();
        }
        return instance;
    }



    /**
     * Opens the database at once, so onCreate or onUpgrade runs during this call and not at the
     * first query.
     */
    public void init(Context context) {
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null);
        mDaoMaster = new DaoMaster(mHelper.getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
    }

    /**
     * init with a custom database name.
     * @param context   context
     * @param dbPath    name of the database
     */
    public void init(Context context, String dbPath) {
        // Same as init(Context) but with the given database name instead of db.sqlite.
        mHelper = new SQLiteOpenHelper(context, dbPath, null);
        mDaoMaster = new DaoMaster(mHelper.getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoMaster getDaoMaster() {
        return mDaoMaster;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * These are static flags on QueryBuilder, so they turn on SQL and value logging for every
     * query in the process.
     */
    public void setDebug() {
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    /**
     * clear session
     */
    public void clear() {
        // Clears the session's entity cache and drops the session; DBGroup writes then return
        // false until init runs again.
        if (mDaoSession != null) {
            mDaoSession.clear();
            mDaoSession = null;
        }
    }


    /**
     * close DB
     */
    public void close() {
        clear();
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }

    /**
     * An inner class, so each helper holds a reference to the enclosing manager.
     */
    public class SQLiteOpenHelper extends DaoMaster.OpenHelper {

        public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(final Database db, int oldVersion, int newVersion) {
            MigrationHelper.migrate(db,
                    new MigrationHelper.ReCreateAllTableListener() {
                        @Override
                        public void onCreateAllTables(Database db, boolean ifNotExists) {
                            DaoMaster.createAllTables(db, ifNotExists);
                        }

                        @Override
                        public void onDropAllTables(Database db, boolean ifExists) {
                            DaoMaster.dropAllTables(db, ifExists);
                        }
                    },
                    GroupModelDao.class);
        }
    }
}
