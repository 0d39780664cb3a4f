/*
 * Publishes the bound billing service through the static OverviewActivity.billingService field,
 * which the purchase code reads, and clears it on disconnect. After binding, it schedules the pro
 * check on the activity.
 */
package at.increase.wakeonlan;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.a.a;

/**
 * ServiceConnection for billing service
 */
final class BillingServiceConnection implements ServiceConnection {

    private OverviewActivity activity;

    BillingServiceConnection(OverviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        OverviewActivity.billingService = IInAppBillingService.Stub.asInterface(service);
        a.c(this.activity).a(true);
        this.activity.scheduleProCheck();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Until the service connects again, purchase attempts end in BillingItemClickListener's
        // generic error toast.
        OverviewActivity.billingService = null;
    }
}
