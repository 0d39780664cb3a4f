/*
 * Refills two list adapters from one product list: items whose key is in the owned id list go to
 * ownedList, and the rest go to otherList. BillingLoadRunnable posts it to the UI thread.
 */
package at.increase.wakeonlan;

import at.increase.wakeonlan.model.ListItem;
import at.increase.wakeonlan.network.ListItemAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runnable for splitting available items into owned and not owned
 */
final class DeviceSplitRunnable implements Runnable {

    private final ListItemAdapter ownedList;
    private final ListItemAdapter otherList;
    private final ArrayList devices;
    private final ArrayList ownedIds;

    DeviceSplitRunnable(ListItemAdapter ownedList, ListItemAdapter otherList, ArrayList devices, ArrayList ownedIds) {
        this.ownedList = ownedList;
        this.otherList = otherList;
        this.devices = devices;
        this.ownedIds = ownedIds;
    }

    @Override
    public final void run() {
        // Both adapters are emptied first, so each run replaces the lists instead of appending.
        // Example: items A, B, C with owned ids [B] leave B in ownedList and A, C in otherList.
        ownedList.clear();
        otherList.clear();
        Iterator iterator = devices.iterator();
        while (iterator.hasNext()) {
            ListItem listItem = (ListItem) iterator.next();
            if (ownedIds.contains(listItem.getKey())) {
                ownedList.add(listItem);
                continue;
            }
            otherList.add(listItem);
        }
    }

}
