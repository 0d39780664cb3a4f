package at.increase.wakeonlan.network;

/**
 * Position of the device a row shows. Equal tags mean the row still shows the same device.
 */
public final class DeviceViewTag {

    public final int groupPosition;
    public final int childPosition;

    public DeviceViewTag(int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceViewTag && ((DeviceViewTag) o).groupPosition == this.groupPosition
                && ((DeviceViewTag) o).childPosition == this.childPosition;
    }
}
