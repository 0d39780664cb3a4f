package at.increase.wakeonlan;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import at.increase.wakeonlan.database.DatabaseException;
import at.increase.wakeonlan.database.DeviceManager;
import at.increase.wakeonlan.model.Device;

import java.util.Iterator;

/**
 * Click Listener for saving scanned devices
 */
final class SaveScannedDevicesClickListener implements View.OnClickListener {

    private ScanActivity activity;

    SaveScannedDevicesClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    /**
     * Adds every checked device, then closes the scan screen. On a database error the screen stays
     * open, and a retry calls addDevice again for devices already saved.
     */
    @Override
    public final void onClick(View view) {
        try {
            DeviceManager manager = this.activity.database;
            Iterator iterator = this.activity.scanAdapter.getSelectedItems().iterator();
            while (iterator.hasNext()) {
                Device device = (Device) iterator.next();
                manager.addDevice(device);
            }
            this.activity.finish();
        } catch (DatabaseException e) {
            Log.e("WakeOnLan", "Failed to add devices to database.");
            Toast.makeText(this.activity, "Failed to add devices to database.", 2000).show();
        }
    }
}
