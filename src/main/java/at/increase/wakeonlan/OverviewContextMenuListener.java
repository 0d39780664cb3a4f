/*
 * Builds the long-press menu for the overview's expandable list, choosing a device menu or a group
 * menu from the packed position type. The header text comes from the adapter entry at that
 * position, and the default group gets a menu whose rename and remove entries are disabled.
 */
package at.increase.wakeonlan;

import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListView;

import at.increase.wakeonlan.model.DefaultGroup;
import at.increase.wakeonlan.model.Device;
import at.increase.wakeonlan.model.DeviceGroup;

/**
 * Create Context Menu listener for Overview Activity
 */
final class OverviewContextMenuListener implements View.OnCreateContextMenuListener {

    private OverviewActivity activity;

    OverviewContextMenuListener(OverviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The cast relies on the menu being registered on an ExpandableListView, which supplies
        // this info type.
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
        // The menu header shows the device name.
        if (ExpandableListView.getPackedPositionType(info.packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            this.activity.getMenuInflater().inflate(R.menu.overview_item_context_menu, menu);
            menu.setHeaderTitle(((Device) this.activity.groupAdapter.getChild(
                    ExpandableListView.getPackedPositionGroup(info.packedPosition), ExpandableListView.getPackedPositionChild(info.packedPosition))).getName());
        } else if (ExpandableListView.getPackedPositionType(info.packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            this.activity.getMenuInflater().inflate(R.menu.overview_group_context_menu, menu);
            // Group rows decode only the group index from the packed position.
            DeviceGroup group = (DeviceGroup) this.activity.groupAdapter.getGroup(ExpandableListView.getPackedPositionGroup(info.packedPosition));
            menu.setHeaderTitle(group.getName());
            // This is an exact class match, so only a DefaultGroup itself, not a subclass, has
            // rename and remove disabled.
            if (group.getClass().equals(DefaultGroup.class)) {
                menu.findItem(R.id.remove_group).setEnabled(false);
                menu.findItem(R.id.rename_group).setEnabled(false);
            }
        }
    }

}
