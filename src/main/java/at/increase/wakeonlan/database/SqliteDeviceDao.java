/*
 * Stores Device objects as DEVICE_INFO rows in SQLite. The single read and the three list reads
 * select the same nine columns in the same order and map each row the same way, with mac and
 * secure text read through parseMac and written with formatMac. insert and update build the same
 * column values from a Device, and insert writes the new row id back into it. The connection is a
 * static field set by each constructor, so every instance shares the one opened last, and the
 * static findDevice depends on a constructor having run.
 */
package at.increase.wakeonlan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.increase.wakeonlan.model.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Query the databases for data.
 */
public final class SqliteDeviceDao extends DatabaseHelper implements DeviceDao {

    /**
     * Static, so every instance and the static findDevice use the database of the most recent
     * constructor call; null until one runs.
     */
    private static SQLiteDatabase database;

    public SqliteDeviceDao(Context context) {
        super(context);
        // Opening for writing also runs onCreate or onUpgrade from DatabaseHelper when the file is
        // new or older than version 4.
        SqliteDeviceDao.database = super.getWritableDatabase();
    }

    /**
     * Returns null when no row has the given id; any read error is wrapped in DatabaseException.
     */
    private static Device findDevice(long id) throws DatabaseException {
        Cursor devices = null;
        try {
            try {
                // Column indexes below follow this projection: 0 id, 1 name, 2 group_id, 3
                // repeats, 4 ip, 5 mac, 6 port, 7 broadcast, 8 secure. group_id is selected but
                // not read, so returned devices carry no group.
                devices = database.query("DEVICE_INFO",
                        new String[]{"id", "name", "group_id", "repeats", "ip", "mac", "port",
                                "broadcast", "secure"},
                        "id = ?", new String[]{id + ""}, null, null, null);

                // id is the primary key, so at most one row matches; moveToFirst is false when
                // none does.
                if (devices.moveToFirst()) {
                    Device current = new Device(devices.getString(1));
                    current.setPort(devices.getInt(6));
                    current.setPacketCount(devices.getInt(3));
                    current.setIp(devices.getString(4));
                    current.setMac(com.google.android.gms.ads.a.a.parseMac(devices.getString(5)));
                    current.setId(devices.getLong(0));
                    // Only the stored value 1 means broadcast; 0 or any other number reads as
                    // false.
                    current.setBroadcast(devices.getInt(7) == 1);
                    // NULL and the empty string both leave the secure code unset; migrated rows
                    // hold '' here.
                    if (!devices.isNull(8) && !devices.getString(8).equals("")) {
                        current.setSecureCode(com.google.android.gms.ads.a.a.parseMac(devices.getString(8)));
                    }
                    return current;
                }
                return null;
            } catch (Exception e) {
                // Any failure, including one thrown by parseMac, ends the whole read; unlike the
                // list reads, no row is skipped.
                throw new DatabaseException("Can't select devices from database.", e);
            }
        } finally {
            // Runs on success, on the null return and after the wrap, so the cursor is closed once
            // it was opened.
            if (devices != null) {
                devices.close();
            }
        }
    }

    @Override
    public final Object get(long id) throws DatabaseException {
        return findDevice(id);
    }

    @Override
    public final List getAll() throws DatabaseException {
        Cursor devices = null;
        try {
            try {
                List devicesArray = new ArrayList();
                // No selection, so every DEVICE_INFO row is read, in the order SQLite returns
                // them.
                devices = database.query("DEVICE_INFO", new String[]{"id", "name", "group_id",
                        "repeats", "ip", "mac", "port", "broadcast", "secure"}, null, null, null,
                        null, null);

                while (devices.moveToNext()) {
                    // Per-row guard: a row that fails to map, such as one whose mac text makes
                    // parseMac throw, is logged and skipped, so the list can be shorter than the
                    // table.
                    try {
                        Device currentDevice = new Device(devices.getString(1));
                        currentDevice.setPort(devices.getInt(6));
                        currentDevice.setPacketCount(devices.getInt(3));
                        currentDevice.setIp(devices.getString(4));
                        currentDevice.setMac(com.google.android.gms.ads.a.a.parseMac(devices.getString(5)));
                        currentDevice.setId(devices.getLong(0));
                        currentDevice.setBroadcast(devices.getInt(7) == 1);
                        if (!devices.isNull(8) && !devices.getString(8).equals("")) {
                            currentDevice.setSecureCode(com.google.android.gms.ads.a.a.parseMac(devices.getString(8)));
                        }
                        devicesArray.add(currentDevice);
                    } catch (Exception e) {
                        Log.e("WakeOnLan", "Failed to load one device.");
                    }
                }
                // An empty table gives an empty list, not null.
                return devicesArray;
            } catch (Exception e) {
                // Reached for failures outside the row loop, such as the query itself.
                throw new DatabaseException("Can't select devices from database.", e);
            }
        } finally {
            if (devices != null) {
                devices.close();
            }
        }
    }

    @Override
    public final void insert(Object object) throws DatabaseException {
        Device device = (Device) object;
        ContentValues values = new ContentValues();
        values.put("name", device.getName());
        // No group, or a group whose id is negative, is stored as NULL, so getUngrouped will
        // return the device; DeviceQuery uses -1 for the ungrouped default group.
        values.put("group_id", device.getGroup() != null && device.getGroup().getId() >= 0 ?
                device.getGroup().getId() : null);
        values.put("repeats", device.getPacketCount());
        values.put("port", device.getPort());
        values.put("ip", device.getIp());
        // Stored as text via formatMac; the reads turn it back with parseMac.
        values.put("mac", com.google.android.gms.ads.a.a.formatMac(device.getMac()));
        values.put("broadcast", device.isBroadcast() ? 1 : 0);
        if (device.getSecureCode() != null) {
            values.put("secure", com.google.android.gms.ads.a.a.formatMac(device.getSecureCode()));
        } else {
            // An explicit NULL, so an update also clears a previously stored secure code.
            values.putNull("secure");
        }
        // SQLiteDatabase.insert returns -1 instead of throwing when the row can't be written.
        long deviceId = database.insert("DEVICE_INFO", null, values);

        if (deviceId < 0) {
            throw new DatabaseException("Was not able to insert new device.");
        }
        // The new row id goes into the device, and update and delete use it as the key.
        device.setId(deviceId);
    }

    @Override
    public final List getUngrouped() throws DatabaseException {
        Cursor devices = null;
        try {
            try {
                List devicesArray = new ArrayList();
                // group_id IS NULL matches ungrouped devices; comparing with = NULL would match
                // nothing in SQL.
                devices = database.query("DEVICE_INFO", new String[]{"id", "name", "group_id",
                        "repeats", "ip", "mac", "port", "broadcast", "secure"}, "group_id IS NULL", null,
                        null, null, null);

                while (devices.moveToNext()) {
                    try {
                        Device currentDevice = new Device(devices.getString(1));
                        currentDevice.setPort(devices.getInt(6));
                        currentDevice.setPacketCount(devices.getInt(3));
                        currentDevice.setIp(devices.getString(4));
                        currentDevice.setMac(com.google.android.gms.ads.a.a.parseMac(devices.getString(5)));
                        currentDevice.setId(devices.getLong(0));
                        currentDevice.setBroadcast(devices.getInt(7) == 1);
                        if (!devices.isNull(8) && !devices.getString(8).equals("")) {
                            currentDevice.setSecureCode(com.google.android.gms.ads.a.a.parseMac(devices.getString(8)));
                        }
                        devicesArray.add(currentDevice);
                    } catch (Exception e) {
                        Log.e("WakeOnLan", "Failed to load one device.");
                    }
                }
                return devicesArray;
            } catch (Exception e) {
                throw new DatabaseException("Can't select devices from database.", e);
            }
        } finally {
            if (devices != null) {
                devices.close();
            }
        }
    }

    @Override
    public final void delete(long id) throws DatabaseException {
        int changes = database.delete("DEVICE_INFO", "id = ?", new String[]{id + ""});
        // Exactly one row must go; an unknown id deletes nothing and throws, and since id is the
        // key more than one can't match.
        if (changes != 1) {
            throw new DatabaseException("Can't delete device #" + id + " from database.");
        }
    }

    @Override
    public final void update(Object object) throws DatabaseException {
        Device device = (Device) object;
        ContentValues values = new ContentValues();
        // Writes every column, so fields left unset on the Device overwrite the stored values.
        values.put("name", device.getName());
        values.put("group_id", device.getGroup() != null && device.getGroup().getId() >= 0 ?
                device.getGroup().getId() : null);
        values.put("repeats", device.getPacketCount());
        values.put("port", device.getPort());
        values.put("ip", device.getIp());
        values.put("mac", com.google.android.gms.ads.a.a.formatMac(device.getMac()));
        values.put("broadcast", device.isBroadcast() ? 1 : 0);
        if (device.getSecureCode() != null) {
            values.put("secure", com.google.android.gms.ads.a.a.formatMac(device.getSecureCode()));
        } else {
            values.putNull("secure");
        }
        int affectedRows = database.update("DEVICE_INFO", values, "id = ?",
                new String[]{device.getId() + ""});
        // No row with the device's id counts as a failure.
        if (affectedRows <= 0) {
            throw new DatabaseException("Was not able to update device.");
        }
    }

    @Override
    public final List getByGroup(long group) throws DatabaseException {
        Cursor devices = null;
        try {
            try {
                List devicesArray = new ArrayList();
                // The group id is bound as a string argument; devices of other groups and
                // ungrouped ones are excluded.
                devices = database.query("DEVICE_INFO", new String[]{"id", "name", "group_id",
                        "repeats", "ip", "mac", "port", "broadcast", "secure"}, "group_id = ?",
                        new String[]{group + ""}, null, null, null);

                // Same mapping and per-row skipping as getAll.
                while (devices.moveToNext()) {
                    try {
                        Device currentDevice = new Device(devices.getString(1));
                        currentDevice.setPort(devices.getInt(6));
                        currentDevice.setPacketCount(devices.getInt(3));
                        currentDevice.setIp(devices.getString(4));
                        currentDevice.setMac(com.google.android.gms.ads.a.a.parseMac(devices.getString(5)));
                        currentDevice.setId(devices.getLong(0));
                        currentDevice.setBroadcast(devices.getInt(7) == 1);
                        if (!devices.isNull(8)  && !devices.getString(8).equals("")) {
                            currentDevice.setSecureCode(com.google.android.gms.ads.a.a.parseMac(devices.getString(8)));
                        }
                        devicesArray.add(currentDevice);
                    } catch (Exception e) {
                        Log.e("WakeOnLan", "Failed to load one device.");
                    }
                }
                return devicesArray;
            } catch (Exception e) {
                throw new DatabaseException("Can't select devices from database.", e);
            }
        } finally {
            if (devices != null) {
                devices.close();
            }
        }
    }

}
