/*
 * Tests for settings, the pro upgrade and banners. Each test binds the test's billing service
 * through Host before building an activity, then drives the activity and idles the main looper so
 * the binding and later callbacks run. Purchases are recorded on that service, and each new launch
 * reads them. A purchase unlocks pro only when its developer payload is the one the service last
 * recorded from the app.
 */
package at.increase.wakeonlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.android.vending.billing.StandInBillingService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class BillingTest extends AppCase {

    private final StandInBillingService store = new StandInBillingService();

    private OverviewActivity launchWithStore() {
        // The binder must be registered before the activity is built, because the activity binds
        // during setup.
        Host.billing(store);
        OverviewActivity activity = Robolectric.buildActivity(OverviewActivity.class).setup().get();
        // Lets the pending service connection and purchase query complete before the test inspects
        // the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private BillingActivity openBilling(OverviewActivity overview) throws Exception {
        overview.onOptionsItemSelected(new RoboMenuItem(R.id.go_pro));
        Intent intent = shadowOf(overview).getNextStartedActivity();
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
        // Waits until either list has an entry, because the upgrade lists fill from work on
        // another thread.
        until(() -> ((ListView) billing.findViewById(R.id.availableUpgradesList)).getCount()
                + ((ListView) billing.findViewById(R.id.purchasedUpgradesList)).getCount() > 0);
        return billing;
    }

    private static String firstKey(BillingActivity billing, int list) {
        ListView view = billing.findViewById(list);
        // Returns null for an empty list, so tests can assert that nothing is purchased.
        return view.getCount() == 0 ? null : ((at.increase.wakeonlan.model.ListItem) view.getItemAtPosition(0)).getKey();
    }

    @Test
    public void settingsStoreTheRefreshTimeAndScheduleOrCancelTheWidgetAlarm() throws Exception {
        OverviewActivity overview = launchWithStore();
        overview.onOptionsItemSelected(new RoboMenuItem(R.id.config));
        Intent intent = shadowOf(overview).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ListView list = settings.findViewById(android.R.id.list);
        // The settings screen lists seven preferences, and the one at position 1 opens billing.
        assertEquals(7, list.getCount());
        assertEquals(settings.getString(R.string.config_billing_open), ((android.preference.Preference) list.getItemAtPosition(1)).getTitle());

        // Position 3 opens the refresh-time dialog. Setting its seek bar to 5 and confirming
        // stores 15 under app_refresh_time.
        list.performItemClick(null, 3, 3);
        ((SeekBar) latestDialog().findViewById(R.id.seekbar)).setProgress(5);
        latestDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, PreferenceManager.getDefaultSharedPreferences(context).getInt("app_refresh_time", 0));

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Position 5 toggles widget refresh. The first click turns it off and leaves no alarm; the
        // second turns it back on and schedules one alarm.
        list.performItemClick(null, 5, 5);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("widget_refresh_enabled", true));
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        list.performItemClick(null, 5, 5);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void goProListsTheUpgradeAndAPurchaseOnlyCountsWithTheAppsPayload() throws Exception {
        OverviewActivity overview = launchWithStore();
        RoboMenu menu = new RoboMenu(overview);
        overview.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.go_pro));
        BillingActivity billing = openBilling(overview);
        assertEquals("pro", firstKey(billing, R.id.availableUpgradesList));
        assertNull(firstKey(billing, R.id.purchasedUpgradesList));
        ((ListView) billing.findViewById(R.id.availableUpgradesList)).performItemClick(null, 0, 0);
        assertEquals(billing.getString(R.string.billing_failed), ShadowToast.getTextOfLatestToast());

        // A purchase recorded with some other payload leaves pro locked.
        store.recordPurchase(context.getPackageName(), "pro", Base64.encodeToString("a gift".getBytes(), Base64.DEFAULT));
        assertFalse(launchWithStore().isProUnlocked());
        // Reusing the payload the service last recorded from the app makes the purchase count, so
        // pro unlocks and the upgrade moves to the purchased list.
        store.recordPurchase(context.getPackageName(), "pro", store.lastDeveloperPayload);
        overview = launchWithStore();
        assertTrue(overview.isProUnlocked());
        assertEquals("pro", firstKey(openBilling(overview), R.id.purchasedUpgradesList));
        menu = new RoboMenu(overview);
        overview.onCreateOptionsMenu(menu);
        // Once pro is unlocked, the options menu no longer offers go_pro.
        assertNull(menu.findItem(R.id.go_pro));
    }

    @Test
    public void billingShowsItsErrorViewWithoutTheStore() {
        // No binder is registered for this test, so binding fails and only the error view shows.
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        assertEquals(View.VISIBLE, billing.findViewById(R.id.errorView).getVisibility());
        assertEquals(View.GONE, billing.findViewById(R.id.normalView).getVisibility());
    }

    @Test
    public void usersWithoutProGetABannerOnOverviewAndScanUnlessPaused() throws Exception {
        assertEquals(1, banners(launchWithStore()));
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        assertEquals(1, banners(scan));
        // Cancelling the scan's progress dialog stops it from outliving the test.
        scan.progressDialog.cancel();

        Host.billing(store);
        // An activity paused right after setup shows no banner, even without pro.
        ActivityController<OverviewActivity> paused = Robolectric.buildActivity(OverviewActivity.class).setup().pause();
        assertEquals(0, banners(paused.get()));

        // A purchase recorded with this payload also hides the banner on the next launch.
        store.recordPurchase(context.getPackageName(), "pro",
                Base64.encodeToString("QmUgaG9uZXN0IGFuZCBzdXBwb3J0IHRoZSBkZXZlbG9wZXIh".getBytes(), Base64.DEFAULT));
        assertEquals(0, banners(launchWithStore()));
    }

    private static int banners(BaseActivity activity) {
        // Advancing the looper by a second lets delayed banner work run before the container is
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.view.ViewGroup container = activity.findViewById(R.id.adViewContainer);
        return container.getChildCount() == 1 && container.getChildAt(0) instanceof com.google.android.gms.ads.AdView ? 1
                : container.getChildCount();
    }
}
