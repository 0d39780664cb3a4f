/*
 * Base class for the Robolectric tests. Before each test it takes the application context, puts
 * Wi-Fi on loopback and clears the billing state. It also offers helpers that store groups and
 * devices through a fresh DeviceManager, wait for work on other threads, and act as the user on
 * dialogs, form fields and the overview's context menu.
 */
package at.increase.wakeonlan;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import at.increase.wakeonlan.database.DeviceManager;
import at.increase.wakeonlan.model.Device;
import at.increase.wakeonlan.model.DeviceGroup;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared set-up of the app's tests: Wi-Fi on loopback, no billing service, and helpers that act as the user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected Context context;

    @Before
    public void setUpHost() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Runs before any activity is built, so wakes and scans started by a test only see the
        // loopback address.
        Host.loopbackWifi();
        // Called here as well as after each test, so a test starts without a billing binder even
        // if an earlier test left one.
        resetBilling();
    }

    @After
    public void resetBilling() {
        // Clearing the static field keeps a billing service from one test out of the next
        // activity.
        OverviewActivity.billingService = null;
        com.google.android.gms.ads.a.a.c(context).a(true);
    }

    protected DeviceManager store() {
        // A new manager per call, so each helper writes through its own instance to the same
        // stored data.
        return com.google.android.gms.maps.a_2.createDeviceManager(context);
    }

    protected DeviceGroup group(String name) throws Exception {
        DeviceGroup group = new DeviceGroup(name);
        store().addGroup(group);
        return group;
    }

    protected Device device(String name, String ip, int port, DeviceGroup group) throws Exception {
        Device device = new Device(name);
        // Every helper device gets this same MAC, so tests that check the MAC expect
        // 00-1A-2B-3C-4D-5E.
        device.setMac(new byte[]{0x00, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E});
        device.setIp(ip);
        device.setPort(port);
        device.setGroup(group);
        store().addDevice(device);
        return device;
    }

    /** Idles the main looper until the condition holds, for work that runs on other threads. */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition before each wait, then fails after 30000 ms, so it polls at most
        // about 1500 times at 20 ms apart. A condition that already holds returns without idling
        // the looper.
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs posted main-thread callbacks, such as list updates coming back from
            // background work.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static CharSequence error(View root, int id) {
        return ((EditText) root.findViewById(id)).getError();
    }

    /** A context menu item of the overview's list, for a group header (child -1) or a device row. */
    protected static RoboMenuItem contextItem(int id, int group, int child) {
        // A negative child packs a group-header position; otherwise it packs a child position. For
        // example, (1, -1) selects the second group's header, and (0, 0) selects that group's
        // first device.
        long position = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child);
        // No target view and an id of 0 are passed. The activity's handlers only need the packed
        // position.
        ContextMenu.ContextMenuInfo info = new ExpandableListView.ExpandableListContextMenuInfo(null, position, 0);
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }
}
