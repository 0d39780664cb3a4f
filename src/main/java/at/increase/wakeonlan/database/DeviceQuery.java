/*
 * Read-only lookups over the same two DAOs, taken from a_2. Unlike DeviceManager.getAll, getGroups
 * returns groups without their devices and only uses the ungrouped list to decide whether a
 * DefaultGroup heads the list; getGroup loads one group, id -1 meaning the ungrouped devices, and
 * fills it.
 */
package at.increase.wakeonlan.database;

import android.content.Context;

import at.increase.wakeonlan.model.DefaultGroup;
import at.increase.wakeonlan.model.Device;
import at.increase.wakeonlan.model.DeviceGroup;

import com.google.android.gms.maps.a_2;

import java.util.List;

public final class DeviceQuery {

    private Dao groupDao;
    private DeviceDao deviceDao;

    public DeviceQuery(final Context context) {
        groupDao = a_2.createGroupDao(context);
        deviceDao = a_2.createDeviceDao(context);
    }

    /**
     * The argument is the device's row id.
     */
    public final Device getDevice(long id) throws DatabaseException {
        return (Device) deviceDao.get(id);
    }

    public final List getGroups() throws DatabaseException {
        List groups = groupDao.getAll();
        DefaultGroup defaultGroup = new DefaultGroup();
        List devices = deviceDao.getUngrouped();
        // The default group is added empty here; only its presence tells that ungrouped devices
        // exist.
        if (devices.size() > 0) {
            groups.add(0, defaultGroup);
        }
        return groups;
    }

    public final DeviceGroup getGroup(long id) throws DatabaseException {
        DeviceGroup group;
        List devices;
        // -1 selects the ungrouped devices rather than a GROUP_INFO row.
        if (id == -1) {
            group = new DefaultGroup();
            devices = deviceDao.getUngrouped();
        } else {
            group = (DeviceGroup) groupDao.get(id);
            // A removed group reaches the callers as null.
            if (group == null) {
                return null;
            }
            // Devices are looked up by the id read back from the row, which equals the requested
            // id.
            devices = deviceDao.getByGroup(group.getId());
        }
        for (Object device : devices) {
            group.addDevice((Device) device);
        }
        return group;
    }

    public final List getAllDevices() throws DatabaseException {
        return deviceDao.getAll();
    }

}
