/*
 * A named, ordered list of Device objects, with a store id that starts at -1. addDevice passes
 * membership changes to Device.setGroup, which links both sides. Two groups are equal when their
 * ids are equal.
 */
package at.increase.wakeonlan.model;

import java.util.ArrayList;
import java.util.List;

public class DeviceGroup {

    private String name;
    private List devices;
    private long id;

    public DeviceGroup(String name) {
        this.name = name;
        this.devices = new ArrayList();
        this.id = -1L;
    }

    public final long getId() {
        return id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void addDevice(Device device) {
        device.setGroup(this);
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final List getDevices() {
        return devices;
    }

    @Override
    public boolean equals(Object o) {
        // Only exact DeviceGroup or DefaultGroup instances compare by id, so two groups that were
        // never given an id (both -1) are equal. Any other class falls back to identity.
        if (o.getClass().equals(DeviceGroup.class) || o.getClass().equals(DefaultGroup.class)) {
            return ((DeviceGroup)o).id == this.id;
        } else {
            return super.equals(o);
        }
    }

    @Override
    public String toString() {
        return this.name;
    }
}
