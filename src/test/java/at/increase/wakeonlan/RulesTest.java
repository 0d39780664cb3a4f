/*
 * Tests the app's input rules: MAC parsing and formatting, IP formatting, the range of the port
 * field in the add form, and how groups compare.
 */
package at.increase.wakeonlan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import at.increase.wakeonlan.model.DefaultGroup;
import at.increase.wakeonlan.model.DeviceGroup;

import com.google.android.gms.ads.a.a;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RulesTest extends AppCase {

    @Test
    public void macAddressesParseInColonAndDashFormAndFormatWithDashes() {
        byte[] mac = {0x00, 0x1A, 0x2B, 0x3C, 0x4D, (byte) 0xFE};
        assertArrayEquals(mac, a.parseMac("00:1a:2b:3c:4d:fe"));
        // Colons and dashes may be mixed and hex case doesn't matter. Formatting always uses
        // upper-case pairs joined by dashes.
        assertArrayEquals(mac, a.parseMac("00-1A:2B-3C:4D-FE"));
        assertEquals("00-1A-2B-3C-4D-FE", a.formatMac(mac));
        // Bytes are printed unsigned, so (byte) 192 shows as 192, not -64.
        assertEquals("192.168.1.254", a.formatIp(new byte[]{(byte) 192, (byte) 168, 1, (byte) 254}));
        // These are rejected: five octets, a non-hex digit, no separators and seven octets. Each
        // must throw IllegalArgumentException.
        for (String bad : new String[]{"00:1A:2B:3C:4D", "00:1A:2B:3C:4D:5G", "001A2B3C4D5E", "00:1A:2B:3C:4D:5E:6F"}) {
            try {
                a.parseMac(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void portMustLieFromOneTo65535() throws Exception {
        OverviewActivity activity = Robolectric.buildActivity(OverviewActivity.class).setup().get();
        // Each pair is an input and whether an error is expected. 0 and 65536 fall just outside 1
        // to 65535, and non-numeric or empty input is refused too.
        String[][] cases = {{"0", "error"}, {"65536", "error"}, {"x", "error"}, {"", "error"}, {"65535", null}, {"1", null}};
        for (String[] port : cases) {
            // Each case opens a new add form, so errors from the previous case don't carry over.
            activity.findViewById(R.id.add_button).performClick();
            View form = latestDialog().getWindow().getDecorView();
            type(form, R.id.nameTextField, "Desk");
            type(form, R.id.macTextField, "00:1A:2B:3C:4D:5E");
            type(form, R.id.ipTextField, "127.0.0.5");
            ((CheckBox) form.findViewById(R.id.extendedSettingsCheckBox)).setChecked(true);
            type(form, R.id.portTextField, port[0]);
            latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The port field has no error exactly when the case expects none. The input is used as
            // the failure message.
            assertEquals(port[0], port[1] == null, error(form, R.id.portTextField) == null);
        }
        // Only the two accepted ports, 65535 and 1, lead to stored devices.
        assertEquals(2, com.google.android.gms.maps.a_2.createDeviceQuery(context).getAllDevices().size());
    }

    @Test
    public void groupsAreEqualByIdAndDefaultIsTheGroupWithoutId() {
        DeviceGroup office = new DeviceGroup("Office");
        office.setId(4);
        DeviceGroup renamed = new DeviceGroup("Lab");
        renamed.setId(4);
        // Groups with the same id are equal even when their names differ.
        assertTrue(office.equals(renamed));
        assertFalse(office.equals(new DefaultGroup()));
        // A DefaultGroup equals a group that has no id, whatever its name.
        assertTrue(new DefaultGroup().equals(new DeviceGroup("Ungrouped")));
        assertFalse(office.equals("Office"));
    }
}
