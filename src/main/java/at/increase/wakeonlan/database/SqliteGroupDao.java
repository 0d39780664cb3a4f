/*
 * Stores DeviceGroup objects as GROUP_INFO rows holding only id and name; devices are not loaded
 * or written here. Like the device DAO it keeps its connection in a static field that each
 * constructor sets, and wraps read errors in DatabaseException while closing the cursor in a
 * finally block. insert writes the generated row id back into the group, which update and delete
 * then use as the key.
 */
package at.increase.wakeonlan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.increase.wakeonlan.model.DeviceGroup;

import java.util.ArrayList;
import java.util.List;

public final class SqliteGroupDao extends DatabaseHelper implements Dao {

    /**
     * Separate from SqliteDeviceDao's static field, though both open the same data.db through
     * DatabaseHelper.
     */
    private static SQLiteDatabase database;

    public SqliteGroupDao(final Context context) {
        super(context);
        SqliteGroupDao.database = super.getWritableDatabase();
    }

    /**
     * Maps the single row with the given id to a DeviceGroup, or returns null when none matches;
     * DeviceQuery.getGroup passes that null on.
     */
    private static DeviceGroup findGroup(long id) throws DatabaseException {
        Cursor cursor = null;
        try {
            try {
                cursor = database.query("GROUP_INFO", new String[]{"id", "name"}, "id = ?",
                        new String[]{id + ""}, null, null, null);
                if (cursor.moveToFirst()) {
                    DeviceGroup group = new DeviceGroup(cursor.getString(1));
                    group.setId(cursor.getLong(0));
                    return group;
                }
                return null;
            } catch (Exception e) {
                throw new DatabaseException("Can't select group from database.", e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final Object get(long id) throws DatabaseException {
        return findGroup(id);
    }

    @Override
    public final List getAll() throws DatabaseException {
        Cursor cursor = null;
        try {
            // Returned empty, not null, when GROUP_INFO has no rows; DeviceManager and DeviceQuery
            // add to it afterwards.
            List devices = new ArrayList();
            try {
                cursor = database.query("GROUP_INFO", new String[]{"id", "name"}, null, null,
                        null, null, null);
                while (cursor.moveToNext()) {
                    DeviceGroup group = new DeviceGroup(cursor.getString(1));
                    group.setId(cursor.getLong(0));
                    devices.add(group);
                }
                return devices;
            } catch (Exception e) {
                throw new DatabaseException("Can't select groups from database.", e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final void insert(Object object) throws DatabaseException {
        DeviceGroup group = (DeviceGroup) object;
        ContentValues values = new ContentValues();
        // name is UNIQUE, so a second group with an existing name is rejected and insert reports
        // -1, which becomes a DatabaseException.
        values.put("name", group.getName());
        long id = database.insert("GROUP_INFO", null, values);
        if (id < 0) {
            throw new DatabaseException("Failed to insert new group.");
        }
        group.setId(id);
    }

    @Override
    public final void delete(long id) throws DatabaseException {
        int changes = database.delete("GROUP_INFO", "id = ?", new String[]{id + ""});
        // Exactly one row must be removed; an unknown id throws. Device rows still pointing at the
        // group are not touched here, so DeviceManager.removeGroup deletes them first.
        if (changes != 1) {
            throw new DatabaseException("Can't delete group #" + id + " from database.");
        }
    }

    @Override
    public final void update(Object object) throws DatabaseException {
        DeviceGroup group = (DeviceGroup) object;
        ContentValues values = new ContentValues();
        values.put("name", group.getName());
        // Only the name changes; zero affected rows means no group has this id.
        int affectedRows = database.update("GROUP_INFO", values, "id = ?",
                new String[]{group.getId() + ""});
        if (affectedRows <= 0) {
            throw new DatabaseException("Failed to update group.");
        }
    }
}
