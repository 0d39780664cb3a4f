/*
 * Defines the SQLite schema at version 4: groups, devices that may point at a group, and a
 * mac-to-manufacturer table. onCreate builds a fresh version 4 database, while onUpgrade walks
 * older versions forward in three ordered steps, so a version 1 database runs all three.
 */
package at.increase.wakeonlan.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(final Context context) {
        // Version 4 must match the newVersion that every onUpgrade branch checks for.
        super(context, "data.db", null, 4);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE GROUP_INFO (id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
        // group_id stays NULL for ungrouped devices; broadcast defaults to 1 when an insert omits
        // it.
        db.execSQL("CREATE TABLE DEVICE_INFO (id INTEGER PRIMARY KEY, name TEXT, group_id " +
                "INTEGER, repeats INTEGER, port INTEGER, ip TEXT, broadcast INTEGER DEFAULT 1, mac TEXT, secure TEXT, FOREIGN " +
                "KEY(group_id) REFERENCES GROUP_INFO" +
                "(id))");
        db.execSQL("CREATE TABLE OUI_INFO (mac INTEGER PRIMARY KEY, manufacturer TEXT)");
    }

    /**
     * Upgrades the table structure if needed.
     *
     * @param db         the database
     * @param oldVersion the old version number
     * @param newVersion the new version number
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Step 1 rebuilds DEVICE_INFO with the seven columns id to mac, copying rows by position
        // with SELECT *; the SQLite rebuild goes create, copy, drop, rename.
        if (oldVersion == 1 && newVersion == 4) {
            // migrate from 1
            db.execSQL("CREATE TABLE migration_table_1 (id INTEGER PRIMARY KEY, name TEXT, group_id INTEGER," +
                    " repeats INTEGER, port INTEGER, ip TEXT, mac TEXT, FOREIGN KEY(group_id) REFERENCES " +
                    "GROUP_INFO(id))");
            db.execSQL("INSERT INTO migration_table_1 SELECT * FROM DEVICE_INFO");
            db.execSQL("DROP TABLE DEVICE_INFO");
            db.execSQL("ALTER TABLE migration_table_1 RENAME TO DEVICE_INFO");
        }
        if ((oldVersion == 1 || oldVersion == 2) && newVersion == 4) {
            // migrate from 1 or 2
            db.execSQL("CREATE TABLE migration_table_1 (id INTEGER PRIMARY KEY, name TEXT, group_id INTEGER," +
                    " repeats INTEGER, port INTEGER, ip TEXT, broadcast INTEGER DEFAULT 1, mac TEXT, secure TEXT, FOREIGN " +
                    "KEY(group_id) REFERENCES GROUP_INFO" +
                    "(id))");
            // Adds broadcast and secure by rebuilding again: every copied row gets broadcast 1 and
            // an empty secure string, which the device DAO reads as no secure code.
            db.execSQL("INSERT INTO migration_table_1 SELECT id, name, group_id, repeats, port, ip, 1, mac, '' FROM DEVICE_INFO");
            db.execSQL("DROP TABLE DEVICE_INFO");
            db.execSQL("ALTER TABLE migration_table_1 RENAME TO DEVICE_INFO");
            // we were not broadcast-aware before, so all devices should broadcast
            db.execSQL("UPDATE DEVICE_INFO SET broadcast = 1");
        }
        // Version 3 databases only need this step, while versions 1 and 2 reach it after the
        // rebuilds above.
        if (oldVersion <= 3 && newVersion == 4) {
            // migrate to add OUI Table
            db.execSQL("CREATE TABLE OUI_INFO (mac INTEGER PRIMARY KEY, manufacturer TEXT)");
        }
    }
}
