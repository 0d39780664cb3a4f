/*
 * Fetches the purchased product ids and the available products, then passes both lists to
 * DeviceSplitRunnable on the UI thread to refill the owned and other adapters. The adapters are
 * touched only inside runOnUiThread, while the lookups run on whatever thread calls run.
 */
package at.increase.wakeonlan;

import at.increase.wakeonlan.network.ListItemAdapter;

import java.util.ArrayList;

/**
 * Runnable for loading billing items
 */
final class BillingLoadRunnable implements Runnable {

    private final ListItemAdapter ownedList;
    private final ListItemAdapter otherList;
    private BillingActivity activity;

    BillingLoadRunnable(BillingActivity activity, ListItemAdapter ownedList, ListItemAdapter otherList) {
        this.activity = activity;
        this.ownedList = ownedList;
        this.otherList = otherList;
    }

    @Override
    public final void run() {
        ArrayList ownedProductIds = BillingActivity.getPurchasedProducts(activity);
        ArrayList availableProducts = activity.getAvailableProducts();
        activity.runOnUiThread(new DeviceSplitRunnable(ownedList, otherList, availableProducts, ownedProductIds));
    }

}
