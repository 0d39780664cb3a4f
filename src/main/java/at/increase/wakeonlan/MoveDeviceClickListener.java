/*
 * Moves a device to the group checked in a single-choice dialog list and saves the change, then
 * closes the dialog and reloads the overview.
 */
package at.increase.wakeonlan;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import at.increase.wakeonlan.database.DatabaseException;
import at.increase.wakeonlan.model.Device;
import at.increase.wakeonlan.model.DeviceGroup;

/**
 * Click Listener for moving a device to another group
 */
final class MoveDeviceClickListener implements View.OnClickListener {

    private final ArrayAdapter adapter;
    private final AlertDialog dialog;
    private final Device device;

    private OverviewActivity activity;

    MoveDeviceClickListener(OverviewActivity activity, ArrayAdapter adapter, AlertDialog dialog, Device device) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
        this.device = device;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The checked row index is turned into a DeviceGroup through the adapter given to this
            // listener.
            DeviceGroup group = (DeviceGroup) this.adapter.getItem(this.dialog.getListView().getCheckedItemPosition());
            // The group is set before the save, so if updateDevice throws, this Device object
            // keeps the new group while the dialog stays open for another try.
            this.device.setGroup(group);
            this.activity.database.updateDevice(this.device);
            this.dialog.dismiss();
            this.activity.reloadDevices();
        } catch (DatabaseException e) {
            Toast.makeText(this.activity, "Was not able to move device.", Toast.LENGTH_LONG).show();
            Log.e("WakeOnLan", "Was not able to move device.");
        }
    }

}
