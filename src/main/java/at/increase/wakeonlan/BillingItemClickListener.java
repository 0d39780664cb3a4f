/*
 * Starts an in-app purchase for the ListItem tapped on the billing screen, using the billing
 * service held statically on OverviewActivity. It asks for a buy intent for the item's key and
 * launches the PendingIntent it gets back, so the purchase result returns through the activity's
 * result callback. Every failure path shows the billing_failed toast and logs an error.
 */
package at.increase.wakeonlan;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import at.increase.wakeonlan.model.ListItem;

/**
 * Click Listener for purchasing an item on the Billing Screen
 */
final class BillingItemClickListener implements AdapterView.OnItemClickListener {

    private BillingActivity activity;

    BillingItemClickListener(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            Object listItem = parent.getItemAtPosition(position);
            // Rows whose item is not exactly a ListItem are ignored.
            if (listItem.getClass().equals(ListItem.class)) {
                ListItem item = (ListItem) listItem;
                try {
                    // The payload is the activity's openedAt value followed by a fixed string,
                    // Base64-encoded, and it goes out with the purchase request.
                    String developerPayload = new StringBuilder(String.valueOf(activity.openedAt)).append("QmUgaG9uZXN0IGFuZCBzdXBwb3J0IHRoZSBkZXZlbG9wZXIh").toString();
                    developerPayload = Base64.encodeToString(developerPayload.getBytes(), Base64.DEFAULT);
                    // The arguments are billing API version 3, this package, the product key and
                    // the in-app product type. If billingService was cleared on disconnect, this
                    // throws NullPointerException, and the outer catch turns that into the failure
                    // toast.
                    Bundle buyIntentBundle = OverviewActivity.billingService.getBuyIntent(3, activity.getPackageName(), item.getKey(), "inapp", developerPayload);
                    // A RESPONSE_CODE of 0 means success; any other code is reported only as a
                    // generic failure.
                    if (buyIntentBundle.getInt("RESPONSE_CODE") == 0) {
                        PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
                        // 4711 is the request code that comes back with the result; the three
                        // zeros add no intent flags.
                        activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 4711, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.billing_failed), 10000).show();
                        Log.e("WakeOnLan", "Failed to purchase item. Can't generate buy intent.");
                    }
                } catch (RemoteException e) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.billing_failed), 10000).show();
                    Log.e("WakeOnLan", "Failed to create buy intent.", e);
                } catch (IntentSender.SendIntentException e) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.billing_failed), 10000).show();
                    Log.e("WakeOnLan", "Failed to send buy intent.", e);
                }
            }
        } catch (Exception e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.billing_failed), 10000).show();
            Log.e("WakeOnLan", "Failed to purchase item.", e);
        }
    }

}
