/*
 * Drives a scan from the overview screen to the stored result in one test. The overview's scan
 * button must start ScanActivity for a result. The test builds that activity from the recorded
 * intent, waits for its sweep to end, adds two found devices to its adapter, ticks a row and
 * presses OK. It then hands the overview a cancelled, empty result and checks that its list still
 * shows the chosen device, which can only have come from the store.
 */
package at.increase.wakeonlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import at.increase.wakeonlan.model.Device;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class ScanTest extends AppCase {

    /**
     * Builds a found host; both devices share one MAC, given here with colons and expected on
     * screen with dashes.
     */
    private static Device found(String name, String ip) {
        Device device = new Device(name);
        device.setIp(ip);
        device.setMac(com.google.android.gms.ads.a.a.parseMac("00:1A:2B:3C:4D:5E"));
        return device;
    }

    @Test
    public void scanListsHostsAndStoresTheCheckedOnes() throws Exception {
        OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class).setup().get();
        overview.findViewById(R.id.scan_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(overview).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), request.intent.getComponent().getClassName());
        ActivityController<ScanActivity> screen = Robolectric.buildActivity(ScanActivity.class, request.intent).setup();
        ScanActivity scan = screen.get();
        until(() -> !scan.progressDialog.isShowing());
        // 254 is the progress the dialog is expected to hold once the sweep is over.
        assertEquals(254, scan.progressDialog.getProgress());
        // Pausing the finished scan screen and running queued main-thread work must not close it.
        screen.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(scan.isFinishing());

        scan.scanAdapter.addDevice(found("nas", "127.0.0.20"));
        scan.scanAdapter.addDevice(found("printer", "127.0.0.21"));
        // Runs the adapter's pending updates so the list has drawn both rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = scan.findViewById(R.id.computerList);
        View second = list.getChildAt(1);
        assertEquals("printer", ((TextView) second.findViewById(R.id.hostName)).getText().toString());
        // The row text is the IP followed by the MAC in parentheses, its bytes joined by dashes.
        assertEquals("127.0.0.21 (00-1A-2B-3C-4D-5E)", ((TextView) second.findViewById(R.id.macAddress)).getText().toString());
        second.findViewById(R.id.addCheckBox).performClick();
        // Reuses the ticked printer row for position 0 before OK; the checks below expect only
        // 'nas' to be stored.
        list.getAdapter().getView(0, second, list);
        scan.findViewById(R.id.ok_button).performClick();
        assertTrue(scan.isFinishing());

        shadowOf(overview).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());
        ExpandableListView devices = overview.findViewById(R.id.computerList);
        assertEquals(1, devices.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("nas", devices.getExpandableListAdapter().getChild(0, 0).toString());
    }
}
