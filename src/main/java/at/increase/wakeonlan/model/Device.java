/*
 * Holds the settings of one network device: a name, a MAC byte array, an IP string, a port, a
 * packet count, a broadcast flag and an optional second byte array called the secure code. It also
 * holds the device's store id and the group it belongs to. setGroup keeps this device's group
 * reference and the group's device list in step, and DeviceGroup.addDevice goes through it. The
 * getters return the stored arrays themselves, so a caller that changes a returned array changes
 * the device.
 */
package at.increase.wakeonlan.model;

public class Device {

    private String name;
    private byte[] mac;
    /**
     * Stays -1 until something calls setId. DeviceExpandableAdapter returns this value as the
     * child id.
     */
    private long id;
    private int packetCount;
    private String ip;
    private int port;
    /**
     * In this class it changes only through setGroup, which also updates the device lists of the
     * old and new group.
     */
    protected DeviceGroup group;

    private byte[] secureCode;
    private boolean broadcast;

    /**
     * Defaults until the form sets them: port 9, five packets, loopback address, all-zero MAC,
     * broadcast on, id -1, no group.
     */
    public Device(String name) {
        this.name = name;
        this.packetCount = 5;
        this.port = 9;
        this.ip = "127.0.0.1";
        this.mac = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        this.id = -1L;
        this.group = null;
        this.secureCode = null;
        this.broadcast = true;
    }

    public final DeviceGroup getGroup() {
        return group;
    }

    public final void setPort(int port) {
        this.port = port;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setGroup(DeviceGroup group) {
        // Removes the device from its previous group's list first, so setGroup never leaves it
        // listed in two groups.
        if (this.group != null) {
            this.group.getDevices().remove(this);
        }

        this.group = group;

        // The device was just taken out of its old list, so setting the same group again puts it
        // back once, at the end of the list. A null group leaves the device in no group.
        if (group != null && !group.getDevices().contains(this)) {
            group.getDevices().add(this);
        }
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public final void setMac(byte[] mac) {
        this.mac = mac;
    }

    public final long getId() {
        return id;
    }

    public final void setPacketCount(int packetCount) {
        this.packetCount = packetCount;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final void setSecureCode(byte[] secureCode) {
        this.secureCode = secureCode;
    }

    public final String getName() {
        return name;
    }

    public final byte[] getMac() {
        return mac;
    }

    public final String getIp() {
        return ip;
    }

    public final int getPort() {
        return port;
    }

    public final int getPacketCount() {
        return packetCount;
    }

    public final byte[] getSecureCode() {
        return secureCode;
    }

    public final boolean isBroadcast() {
        return broadcast;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
