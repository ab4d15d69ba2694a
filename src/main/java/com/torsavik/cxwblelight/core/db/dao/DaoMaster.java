package com.torsavik.cxwblelight.core.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of schema version 3: knows every DAO and hands out sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Stored databases at a lower version go to onUpgrade, which OpenHelper leaves to subclasses;
     * a higher number makes every older database upgrade.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates the tables of every DAO. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A new DAO must be added here, in dropAllTables and in registerDaoClass below, or its
        // table is never made or dropped.
        GroupModelDao.createTable(db, ifNotExists);
    }

    /** Drops the tables of every DAO. */
    public static void dropAllTables(Database db, boolean ifExists) {
        GroupModelDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Only registered DAOs get an entry in daoConfigMap, which every session is built from.
        registerDaoClass(GroupModelDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables in a new database; upgrades are left to subclasses.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false: a new database holds no tables yet, so CREATE TABLE runs without IF NOT
            // EXISTS.
            createAllTables(db, false);
        }
    }
}
