/*
 * Wakes the device whose row is tapped in the overview's expandable list. It finds the device in
 * the group adapter by group and child position and wakes it through ChangelogHelper, which shows
 * a progress dialog.
 */
package at.increase.wakeonlan;

import android.view.View;
import android.widget.ExpandableListView;

import at.increase.wakeonlan.model.Device;

/**
 * Click Listener for waking devices
 */
final class DeviceChildClickListener implements ExpandableListView.OnChildClickListener {

    private OverviewActivity activity;

    DeviceChildClickListener(OverviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView exListView, View view, int groupPosition, int childPosition, long index) {
        Device device = (Device) this.activity.groupAdapter.getChild(groupPosition, childPosition);
        ChangelogHelper.wakeDevice(this.activity, device);
        // Returning true tells the list the click has been handled.
        return true;
    }

}
