/*
 * Feeds an ExpandableListView with DeviceGroup rows and their Device children, reading positions
 * straight from the groups list. Each child view carries a DeviceViewTag with its positions.
 * refreshDevice's background DeviceStatusChecker reads that tag to colour the row by the device's
 * ping result. Each group's expand state is saved by position in the default shared preferences
 * and reapplied whenever the group view is drawn. setGroups swaps the list and notifies the
 * registered observers. A single extra observer set through setObserver is notified on every child
 * view drawn.
 */
package at.increase.wakeonlan.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import at.increase.wakeonlan.R;

import at.increase.wakeonlan.model.Device;
import at.increase.wakeonlan.model.DeviceGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeviceExpandableAdapter implements ExpandableListAdapter {

    /**
     * Kept apart from the registered observers, and notified each time getChildView builds a row.
     */
    private DataSetObserver observer;
    private List groups;
    /**
     * Filled by the list view through registerDataSetObserver. setGroups notifies these observers
     * while holding this list's lock.
     */
    private List observers;
    private LayoutInflater inflater;
    private Context context;
    private SharedPreferences preferences;
    /**
     * Editor for the same default preferences that preferences reads, used to write the
     * per-position expand flags.
     */
    private SharedPreferences.Editor editor;

    public DeviceExpandableAdapter(Context context, List groups) {
        this.context = context;
        this.groups = groups;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.observers = new ArrayList();
        this.editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final void setObserver(DataSetObserver observer) {
        this.observer = observer;
    }

    /**
     * Starts a new thread for each call so the ping runs off the calling thread. The view must
     * already carry the tag set in getChildView.
     */
    public final void refreshDevice(View view) {
        Thread thr = new Thread(new DeviceStatusChecker(this, view));
        thr.setName("RefreshSingleDeviceThread");
        thr.start();
    }

    /**
     * Replaces the list reference without copying it, then calls onChanged on every registered
     * observer.
     */
    public final void setGroups(List groups) {
        this.groups = groups;

        synchronized (this.observers) {
            Iterator i = this.observers.iterator();

            while (i.hasNext()) {
                ((DataSetObserver) i.next()).onChanged();
            }

        }
    }

    public final boolean areAllItemsEnabled() {
        return false;
    }

    public final Object getChild(int groupPosition, int childPosition) {
        return ((DeviceGroup) this.groups.get(groupPosition)).getDevices().get(childPosition);
    }

    public final long getChildId(int groupPosition, int childPosition) {
        return ((Device) ((DeviceGroup) this.groups.get(groupPosition)).getDevices().get(childPosition)).getId();
    }

    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Device device = (Device) this.getChild(groupPosition, childPosition);

        // A recycled row keeps its status colour only if it still shows the same device name.
        // Otherwise the colour resets to the not-available drawable until a new check runs.
        if (convertView != null) {
            TextView nameText = (TextView) convertView.findViewById(android.R.id.text1);

            if (!nameText.getText().toString().equals(device.getName())) {
                convertView.setBackgroundResource(R.drawable.list_item_background_na_selector);
            }
        } else {
            convertView = this.inflater.inflate(R.layout.overview_list_item, parent, false);
            convertView.setBackgroundResource(R.drawable.list_item_background_na_selector);
        }

        ((TextView) convertView.findViewById(android.R.id.text1)).setText(device.getName());
        TextView macText = (TextView) convertView.findViewById(android.R.id.text2);
        byte[] mac = device.getMac();
        // Prints the first six MAC bytes as upper-case hex pairs joined by '-'. For example, bytes
        // 0x0A and -1 print as 0A and FF.
        macText.setText(String.format("%02X-%02X-%02X-%02X-%02X-%02X", new Object[]{Byte.valueOf(mac[0]), Byte.valueOf(mac[1]), Byte.valueOf(mac[2]), Byte.valueOf(mac[3]), Byte.valueOf(mac[4]), Byte.valueOf(mac[5])}));
        // The tag stores positions, not the device. DeviceStatusChecker looks the device up again
        // and compares tags to see whether the row was reused.
        convertView.setTag(new DeviceViewTag(groupPosition, childPosition));


        if (this.observer != null) {
            this.observer.onChanged();
        }

        return convertView;
    }

    public final int getChildrenCount(int groupPosition) {
        return ((DeviceGroup) this.groups.get(groupPosition)).getDevices().size();
    }

    public final long getCombinedChildId(long groupId, long childId) {
        // XORs a fixed string hash with both ids. For example, group id 1 and child id 2 give that
        // hash XOR 3.
        return "comb".hashCode() ^ groupId ^ childId;
    }

    public final long getCombinedGroupId(long groupId) {
        // Uses a different string hash from getCombinedChildId.
        return "group".hashCode() ^ groupId;
    }

    public final Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public final int getGroupCount() {
        return this.groups.size();
    }

    public final long getGroupId(int groupPosition) {
        return ((DeviceGroup) this.groups.get(groupPosition)).getId();
    }

    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
            convertView.setBackgroundResource(R.drawable.list_group_background);
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            // Sets the row height to 50 dp, converted to pixels with the display's density.
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0F, this.context.getResources().getDisplayMetrics());
            convertView.setLayoutParams(params);
        }

        ((TextView) convertView.findViewById(android.R.id.text1)).setText(((DeviceGroup) this.groups.get(groupPosition)).getName());


        // restore the stored expand state of the group
        ExpandableListView listView = (ExpandableListView) parent;
        // The key is built from the position, so after groups are added or removed the saved state
        // stays with the position, not with the group.
        Boolean expanded = preferences.getBoolean("group_expand_state_" + groupPosition, false);

        // Acts only when the saved state and the current state differ, so redraws that already
        // match do not expand or collapse the group. The parent must be the ExpandableListView
        // itself.
        if (expanded && !isExpanded) {
            listView.expandGroup(groupPosition);
        } else if (!expanded && isExpanded) {
            listView.collapseGroup(groupPosition);
        }


        return convertView;
    }

    public final boolean hasStableIds() {
        // The ids are the store ids of groups and devices, which are -1 until something calls
        // setId.
        return true;
    }

    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public final boolean isEmpty() {
        return this.groups.isEmpty();
    }

    public final void onGroupCollapsed(int groupPosition) {
        this.editor.putBoolean("group_expand_state_" + groupPosition, false);
        // commit writes the flag straight away. getGroupView reads the same position key back.
        this.editor.commit();
    }

    public final void onGroupExpanded(int groupPosition) {
        this.editor.putBoolean("group_expand_state_" + groupPosition, true);
        this.editor.commit();
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        this.observers.add(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        this.observers.remove(this.observers.indexOf(observer));
    }

}
