/*
 * Takes its steps in a fixed order: every listed DAO table present in the database is renamed with
 * a _TEMP suffix, the listener drops and recreates the schema, and each saved table's rows are
 * then copied into its new table before the temp copy is dropped. The listener decides which
 * tables exist afterwards; rows are moved only for the DAO classes passed in, and a class whose
 * table was absent is skipped in the copy.
 */
package com.torsavik.cxwblelight.core.db.dao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Upgrades tables to the current schema and keeps their rows: each old table is set aside, the
 * tables are made again, and every row comes back with the values of the columns that both
 * versions share. A NOT NULL column the old table lacks gets 0.
 */
public class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            if (tableExists(db, config.tablename)) {
                // Renaming before the listener drops anything is what keeps the rows, since the
                // drop removes tables only under their current names.
                db.execSQL("ALTER TABLE \"" + config.tablename + "\" RENAME TO \"" + config.tablename + "_TEMP\"");
                saved.add(config);
            }
        }
        // The drop uses IF EXISTS because the renamed tables no longer exist under their names,
        // and the create can then run without IF NOT EXISTS.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (DaoConfig config : saved) {
            String temp = config.tablename + "_TEMP";
            List<String> oldColumns = columns(db, temp);
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            for (Property property : config.properties) {
                boolean kept = oldColumns.contains(property.columnName);
                // A column the old table lacks is kept only for a primitive property, which gets 0
                // from the select; a missing object-typed column is left out and takes the new
                // table's default. Example: an old GROUP_MODEL without STYLE, an int property,
                // puts STYLE in the column list and 0 in the select.
                if (!kept && !property.type.isPrimitive()) {
                    continue;
                }
                into.append(into.length() == 0 ? "" : ",").append('"').append(property.columnName).append('"');
                select.append(select.length() == 0 ? "" : ",")
                        .append(kept ? "\"" + property.columnName + "\"" : "0");
            }
            // The column list and the select list are built in the same loop, so their positions
            // match one to one.
            db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + into + ") SELECT " + select
                    + " FROM \"" + temp + "\"");
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            // An empty cursor makes moveToFirst false, so a missing count reads as no table.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return names;
    }
}
