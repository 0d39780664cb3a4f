/*
 * Reuses the add-device dialog's checks to edit an existing device. The Device that
 * AddDeviceListener builds from the fields is not saved. Its values are copied onto the existing
 * device, which is then updated in the store and keeps its own id and group.
 */
package at.increase.wakeonlan.network;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import at.increase.wakeonlan.database.DatabaseException;
import at.increase.wakeonlan.model.Device;

public final class DeviceEditListener extends AddDeviceListener {

    private Device device;

    public DeviceEditListener(Context context, Dialog dialog, DeviceExpandableAdapter adapter, Device device) {
        super(context, dialog, adapter);
        this.device = device;
    }

    @Override
    protected final void addDevice(Device newDevice) {
        try {
            // The packet count is not copied, so the edited device keeps its previous value.
            this.device.setName(newDevice.getName());
            this.device.setMac(newDevice.getMac());
            this.device.setIp(newDevice.getIp());
            this.device.setPort(newDevice.getPort());
            this.device.setBroadcast(newDevice.isBroadcast());
            this.device.setSecureCode(newDevice.getSecureCode());
            this.store.updateDevice(this.device);
        } catch (DatabaseException ex) {
            Log.e("WakeOnLan", "Failed to add new device.");
            Toast.makeText(this.context, "Failed to modify device.", 2000).show();
        }
    }

}
