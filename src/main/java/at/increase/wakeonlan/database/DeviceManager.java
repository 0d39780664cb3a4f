/*
 * Reads and changes the stored groups and devices through a group DAO and a device DAO taken from
 * a_2. getAll builds the full tree: each stored group gets its devices by group id, and ungrouped
 * devices are gathered into a DefaultGroup placed first. The other methods pass single objects
 * straight to a DAO, apart from the two removals, which also detach devices from their group.
 */
package at.increase.wakeonlan.database;

import android.content.Context;

import at.increase.wakeonlan.model.DefaultGroup;
import at.increase.wakeonlan.model.Device;
import at.increase.wakeonlan.model.DeviceGroup;

import com.google.android.gms.maps.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls devices and groups.
 */
public final class DeviceManager {

    private Dao groupDao;
    private DeviceDao deviceDao;

    public DeviceManager(final Context context) {
        groupDao = a_2.createGroupDao(context);
        deviceDao = a_2.createDeviceDao(context);
    }

    public final List getAll() throws DatabaseException {
        // The returned list is the one the group DAO produced, filled in place and extended below.
        List groups = groupDao.getAll();
        for (Object o : groups) {
            DeviceGroup current = (DeviceGroup) o;
            List devices = deviceDao.getByGroup(current.getId());
            for (Object o1 : devices) {
                Device device = (Device) o1;
                current.addDevice(device);
            }
        }
        DefaultGroup ungroupedDevices = new DefaultGroup();
        List devices = deviceDao.getUngrouped();
        for (Object o1 : devices) {
            Device device = (Device) o1;
            ungroupedDevices.addDevice(device);
        }
        // Example: groups A and B plus two ungrouped devices give [default, A, B]; with no
        // ungrouped device the default group is left out.
        if (ungroupedDevices.getDevices().size() > 0) {
            groups.add(0, ungroupedDevices);
        }
        return groups;
    }

    public final void addDevice(Device device) throws DatabaseException {
        deviceDao.insert(device);
    }

    public final void addGroup(DeviceGroup group) throws DatabaseException {
        groupDao.insert(group);
    }

    public final void updateDevice(Device device) throws DatabaseException {
        deviceDao.update(device);
    }

    public final void updateGroup(DeviceGroup group) throws DatabaseException {
        groupDao.update(group);
    }

    public final void removeDevice(Device device) throws DatabaseException {
        // The group is cleared only after the delete succeeded.
        deviceDao.delete(device.getId());
        device.setGroup(null);
    }

    public final void removeGroup(DeviceGroup group) throws DatabaseException {
        // A copy, as setGroup(null) removes each device from the group's own list.
        List devices = new ArrayList(group.getDevices());
        // The group's listed devices are deleted before the group row; a failed device delete
        // throws and leaves the group row and the devices not yet reached stored.
        for (Object device : devices) {
            ((Device) device).setGroup(null);
            deviceDao.delete(((Device) device).getId());
        }
        groupDao.delete(group.getId());
    }
}
