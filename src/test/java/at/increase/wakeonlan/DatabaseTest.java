/*
 * Builds databases in the schema of versions 1, 2 and 3 by hand, then opens them through the app
 * to check the upgrade to version 4. Each round deletes data.db first, writes one group and one
 * device with raw SQL, stamps the old version, and reads the device back through a DeviceQuery.
 */
package at.increase.wakeonlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import at.increase.wakeonlan.database.DatabaseHelper;
import at.increase.wakeonlan.model.Device;

import java.util.List;

import org.junit.Test;

public class DatabaseTest extends AppCase {

    /**
     * The schema of versions 1 and 2 has no broadcast or secure column.
     */
    private static final String OLD_DEVICES = "CREATE TABLE DEVICE_INFO (id INTEGER PRIMARY KEY, name TEXT, group_id INTEGER,"
            + " repeats INTEGER, port INTEGER, ip TEXT, mac TEXT)";
    /**
     * The schema of version 3 adds broadcast, with a default of 1, and secure.
     */
    private static final String V3_DEVICES = "CREATE TABLE DEVICE_INFO (id INTEGER PRIMARY KEY, name TEXT, group_id INTEGER,"
            + " repeats INTEGER, port INTEGER, ip TEXT, broadcast INTEGER DEFAULT 1, mac TEXT, secure TEXT)";

    @Test
    public void databasesOfVersionsOneToThreeOpenAtVersionFourWithTheirRows() throws Exception {
        for (int version = 1; version <= 3; version++) {
            context.deleteDatabase("data.db");
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("data.db"), null);
            old.execSQL("CREATE TABLE GROUP_INFO (id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
            // Versions 1 and 2 share the older device schema; only version 3 uses the wider one.
            old.execSQL(version < 3 ? OLD_DEVICES : V3_DEVICES);
            old.execSQL("INSERT INTO GROUP_INFO (id, name) VALUES (?, ?)", new Object[]{4, "Office"});
            old.execSQL("INSERT INTO DEVICE_INFO (id, name, group_id, repeats, port, ip, mac) VALUES (?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{7, "Server", 4, 3, 9, "127.0.0.2", "00-1A-2B-3C-4D-5E"});
            // The stamped version is what makes the helper run its upgrade steps on the next open.
            old.setVersion(version);
            old.close();

            // This first open goes through the helper, so the upgrade runs before the row is read.
            List devices = com.google.android.gms.maps.a_2.createDeviceQuery(context).getGroup(4).getDevices();
            assertEquals(1, devices.size());
            Device server = (Device) devices.get(0);
            // Broadcast reads true even for versions 1 and 2, which had no such column, so the
            // upgrade has to supply it. The MAC stored as text comes back in dashed form.
            assertEquals("Server 7 3 9 127.0.0.2 00-1A-2B-3C-4D-5E true", server.getName() + " " + server.getId() + " "
                    + server.getPacketCount() + " " + server.getPort() + " " + server.getIp() + " "
                    + com.google.android.gms.ads.a.a.formatMac(server.getMac()) + " " + server.isBroadcast());
            // No secure code was ever written, so it reads back as null.
            assertNull(server.getSecureCode());
            SQLiteDatabase upgraded = new DatabaseHelper(context).getReadableDatabase();
            assertEquals(4, upgraded.getVersion());
            // After the upgrade, the version reads 4 and the OUI_INFO table exists.
            assertTrue(android.database.DatabaseUtils.queryNumEntries(upgraded, "sqlite_master", "name = ?",
                    new String[]{"OUI_INFO"}) == 1);
            upgraded.close();
        }
    }
}
