/*
 * Checks on a background thread whether the device shown in a list row answers a ping, then posts
 * a BackgroundSetter that colours the row online or offline. The device is found through the
 * adapter using the row's DeviceViewTag. The colour is applied only if the row's tag still equals
 * the saved one after the ping, because rows can be reused while the check runs.
 */
package at.increase.wakeonlan.network;

import android.util.Log;
import android.view.View;

import at.increase.wakeonlan.R;

import at.increase.wakeonlan.model.Device;

final class DeviceStatusChecker implements Runnable {

    private DeviceExpandableAdapter adapter;
    private final View view;

    DeviceStatusChecker(DeviceExpandableAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    public final void run() {
        // Rows that are not on screen are not checked at all.
        if (view.isShown()) {
            try {
                DeviceViewTag tag = (DeviceViewTag) view.getTag();
                // The lookup uses the current groups list, so the positions must still be valid
                // there.
                Device device = (Device) adapter.getChild(tag.groupPosition, tag.childPosition);
                // only update the view if it still shows the same device
                if (Pinger.pingHost(device.getIp())) {
                    if (view.getTag().equals(tag)) {
                        view.post(new BackgroundSetter(view, R.drawable.list_item_background_on_selector));
                        Log.d("WakeOnLan", "Device " + device.getName() + " is online.");
                    } else {
                        Log.d("WakeOnLan", "View has mutated for device " + device.getName());
                    }
                } else if (view.getTag().equals(tag)) {
                    view.post(new BackgroundSetter(view, R.drawable.list_item_background_off_selector));
                    Log.d("WakeOnLan", "Device " + device.getName() + " is offline.");
                } else {
                    Log.d("WakeOnLan", "View has mutated for device " + device.getName());
                }

            } catch (Exception e) {
                // Any failure, such as a missing tag or a position that no longer exists, marks
                // the row offline.
                view.post(new BackgroundSetter(view, R.drawable.list_item_background_off_selector));
                Log.d("WakeOnLan", "Error checking status of device");
            }
        }

    }
}
