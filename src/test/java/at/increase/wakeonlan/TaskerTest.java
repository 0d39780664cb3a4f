/*
 * Tests the plug-in setting editor and the firing of a saved setting. Confirming a device or group
 * choice must return RESULT_OK with a settings bundle carrying a type code (10 for a device, 11
 * for a group), the chosen id and version code 1, plus a blurb. Reopening the editor with that
 * bundle must show the choice again. Firing the saved bundle as a broadcast must start
 * WidgetWakeActivity, whose packets arrive on a local socket. A last test checks which bundles the
 * validity check accepts.
 */
package at.increase.wakeonlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import at.increase.wakeonlan.model.Device;
import at.increase.wakeonlan.model.DeviceGroup;
import at.increase.wakeonlan.tasker.TaskerEditActivity;

import com.google.android.gms.ads.a.a;

import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TaskerTest extends AppCase {

    /**
     * Extra key under which the setting's bundle travels in the edit, result and fire intents.
     */
    private static final String BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";

    /**
     * A null bundle opens the editor as for a new setting; otherwise the saved one is passed back
     * in, as on a re-edit.
     */
    private TaskerEditActivity edit(Bundle saved) {
        Intent intent = new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING");
        if (saved != null) {
            intent.putExtra(BUNDLE, saved);
        }
        return Robolectric.buildActivity(TaskerEditActivity.class, intent).setup().get();
    }

    /**
     * Opens a fresh editor, presses the given choose button, confirms the dialog that follows and
     * checks the result common to both kinds of choice.
     */
    private Intent choose(int button) {
        TaskerEditActivity activity = edit(null);
        activity.findViewById(button).performClick();
        latestDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(a.isBundleValid(result.getBundleExtra(BUNDLE)));
        assertEquals(1, result.getBundleExtra(BUNDLE).getInt("at.increase.wakeonlan.extra.INT_VERSION_CODE"));
        return result;
    }

    @Test
    public void chosenDeviceIsShownAgainAndWokenWhenFired() throws Exception {
        // Bound to loopback on a free port; the ten-second timeout makes a missing packet fail
        // receive instead of hanging.
        DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        socket.setSoTimeout(10000);
        Device desk = device("Desk", "127.0.0.1", socket.getLocalPort(), null);
        // With broadcast off, the packets go to the device's own address and port, which is this
        // socket.
        desk.setBroadcast(false);
        store().updateDevice(desk);
        Intent result = choose(R.id.choose_device);
        Bundle saved = result.getBundleExtra(BUNDLE);
        assertEquals(10, saved.getInt("at.increase.wakeonlan.extra.INT_ID"));
        assertEquals(desk.getId(), saved.getLong("at.increase.wakeonlan.extra.LONG_DEVICE"));
        assertEquals("Wake device Desk", result.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));

        TaskerEditActivity reopened = edit(saved);
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.chosenList).getVisibility());
        assertEquals("Desk", ((TextView) reopened.findViewById(R.id.name)).getText().toString());
        assertEquals("00-1A-2B-3C-4D-5E", ((TextView) reopened.findViewById(R.id.mac)).getText().toString());

        // The package restricts the broadcast to this app; idling then runs the receiver, which
        // starts the wake activity fetched below.
        context.sendBroadcast(new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING")
                .setPackage(context.getPackageName()).putExtra(BUNDLE, saved));
        shadowOf(Looper.getMainLooper()).idle();
        Intent wake = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WidgetWakeActivity activity = Robolectric.buildActivity(WidgetWakeActivity.class, wake).setup().get();
        // The even-numbered packets are expected to end in six 0xFF bytes.
        WakeTest.receive(socket, 5, new byte[]{-1, -1, -1, -1, -1, -1});
        until(activity::isFinishing);
        socket.close();
    }

    @Test
    public void chosenGroupGivesTypeElevenAndCancelGivesNoResult() throws Exception {
        DeviceGroup office = group("Office");
        Intent result = choose(R.id.choose_group);
        assertEquals(11, result.getBundleExtra(BUNDLE).getInt("at.increase.wakeonlan.extra.INT_ID"));
        assertEquals(office.getId(), result.getBundleExtra(BUNDLE).getLong("at.increase.wakeonlan.extra.LONG_DEVICE"));
        assertEquals("Wake group Office", result.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));

        // Cancel must finish with RESULT_CANCELED and no result intent.
        TaskerEditActivity cancelled = edit(null);
        cancelled.findViewById(R.id.cancel_button).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertNull(shadowOf(cancelled).getResultIntent());
    }

    @Test
    public void bundleCheckRejectsMissingOrExtraKeysAndWrongValues() {
        // The calls give createBundle's second argument 3, -1 or -2 and its third 10, 11 or 12.
        // Here -1 passes only with 11, while -2, 12, a missing or extra key, a version stored as a
        // string, and null all fail.
        assertTrue(a.isBundleValid(a.createBundle(context, 3, 10)));
        assertTrue(a.isBundleValid(a.createBundle(context, -1, 11)));
        Bundle missing = a.createBundle(context, 3, 10);
        missing.remove("at.increase.wakeonlan.extra.INT_VERSION_CODE");
        Bundle extra = a.createBundle(context, 3, 10);
        extra.putString("other", "x");
        Bundle wrongVersion = a.createBundle(context, 3, 10);
        wrongVersion.putString("at.increase.wakeonlan.extra.INT_VERSION_CODE", "1");
        for (Bundle bad : new Bundle[]{null, missing, extra, wrongVersion, a.createBundle(context, 3, 12), a.createBundle(context, -1, 10),
                a.createBundle(context, -2, 11)}) {
            assertFalse(String.valueOf(bad), a.isBundleValid(bad));
        }
    }
}
