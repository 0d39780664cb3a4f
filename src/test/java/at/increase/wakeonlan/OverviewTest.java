/*
 * Drives OverviewActivity as a user would: buttons, option items and context items built by
 * contextItem. It then checks both the expandable list and what is stored. listed() renders the
 * list as "Group: child child;" so that one string shows order and grouping, and the Default group
 * only appears while it holds devices.
 */
package at.increase.wakeonlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import at.increase.wakeonlan.model.Device;
import at.increase.wakeonlan.model.DeviceGroup;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class OverviewTest extends AppCase {

    /**
     * Builds a fresh activity each time, so it reloads whatever the store holds now.
     */
    private OverviewActivity launch() {
        return Robolectric.buildActivity(OverviewActivity.class).setup().get();
    }

    /**
     * Relies on the toString of the list's groups and children, which here are group and device
     * names.
     */
    private static String listed(OverviewActivity activity) {
        ExpandableListAdapter list = ((ExpandableListView) activity.findViewById(R.id.computerList)).getExpandableListAdapter();
        StringBuilder shown = new StringBuilder();
        for (int group = 0; group < list.getGroupCount(); group++) {
            shown.append(list.getGroup(group)).append(':');
            for (int child = 0; child < list.getChildrenCount(group); child++) {
                shown.append(' ').append(list.getChild(group, child));
            }
            shown.append(';');
        }
        return shown.toString();
    }

    private List<Device> stored() throws Exception {
        // Tests index this list by position, expecting devices in the order they were added.
        return com.google.android.gms.maps.a_2.createDeviceQuery(context).getAllDevices();
    }

    @Test
    public void overviewListsUngroupedDevicesFirstThenGroups() throws Exception {
        device("Server", "127.0.0.2", 9, group("Office"));
        device("Laptop", "127.0.0.3", 9, null);
        OverviewActivity activity = launch();
        // Ungrouped devices form the Default group, which is listed before the named groups. With
        // a device stored, the start screen is hidden.
        assertEquals("Default: Laptop;Office: Server;", listed(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.startscreen).getVisibility());
    }

    @Test
    public void firstStartShowsStartScreenAndChangelogUntilOk() {
        OverviewActivity activity = launch();
        // With nothing stored, the start screen shows and the changelog dialog opens.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startscreen).getVisibility());
        AlertDialog changelog = latestDialog();
        assertEquals(activity.getString(R.string.changelog_title), shadowOf(changelog).getTitle().toString());
        changelog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After OK, a second launch opens no new dialog, so the latest dialog is still the first
        // changelog.
        launch();
        assertSame(changelog, latestDialog());
    }

    @Test
    public void addDeviceStoresValidFormsAndShowsFieldErrors() throws Exception {
        OverviewActivity activity = launch();
        activity.findViewById(R.id.add_button).performClick();
        AlertDialog dialog = latestDialog();
        type(dialog.getWindow().getDecorView(), R.id.macTextField, "00:1a:2b:3c:4d:5e");
        type(dialog.getWindow().getDecorView(), R.id.ipTextField, "127.0.0.5");
        // Without a name, the name field gets an error and nothing is stored.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(error(dialog.getWindow().getDecorView(), R.id.nameTextField));
        assertTrue(stored().isEmpty());

        // The padded name is stored as "Desk", so the entered name is trimmed.
        type(dialog.getWindow().getDecorView(), R.id.nameTextField, " Desk ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The add_item menu entry opens the same form as the add button.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.add_item));
        View form = latestDialog().getWindow().getDecorView();
        type(form, R.id.nameTextField, "NAS");
        // "zz" is not hex, so the MAC field gets an error and only Desk stays stored.
        type(form, R.id.macTextField, "00-11-22-33-44-zz");
        type(form, R.id.ipTextField, "127.0.0.6");
        ((CheckBox) form.findViewById(R.id.extendedSettingsCheckBox)).setChecked(true);
        assertEquals(View.VISIBLE, form.findViewById(R.id.extendedSettingsPanel).getVisibility());
        type(form, R.id.secureTextField, "01:02:03:04:05:06");
        type(form, R.id.portTextField, "7");
        ((CheckBox) form.findViewById(R.id.broadcastCheckBox)).setChecked(false);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(error(form, R.id.macTextField));
        assertEquals(1, stored().size());
        type(form, R.id.macTextField, "00-11-22-33-44-55");
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals("Default: Desk NAS;", listed(activity));
        Device desk = stored().get(0);
        Device nas = stored().get(1);
        // Without extended settings, a device gets port 9, broadcast on and no secure code.
        assertEquals("Desk 00-1A-2B-3C-4D-5E 127.0.0.5 9 true null", describe(desk));
        assertEquals("NAS 00-11-22-33-44-55 127.0.0.6 7 false 01-02-03-04-05-06", describe(nas));
    }

    private static String describe(Device device) {
        return device.getName() + " " + com.google.android.gms.ads.a.a.formatMac(device.getMac()) + " " + device.getIp() + " "
                + device.getPort() + " " + device.isBroadcast() + " "
                + (device.getSecureCode() == null ? null : com.google.android.gms.ads.a.a.formatMac(device.getSecureCode()));
    }

    @Test
    public void editDeviceFillsTheFormAndUpdatesTheRow() throws Exception {
        device("Desk", "127.0.0.5", 9, null);
        OverviewActivity activity = launch();
        // Position (0, 0) is the first device of the Default group, the only group here.
        activity.onContextItemSelected(contextItem(R.id.edit_item, 0, 0));
        View form = latestDialog().getWindow().getDecorView();
        assertEquals("Desk", ((EditText) form.findViewById(R.id.nameTextField)).getText().toString());
        assertEquals("00-1A-2B-3C-4D-5E", ((EditText) form.findViewById(R.id.macTextField)).getText().toString());
        assertEquals("127.0.0.5", ((EditText) form.findViewById(R.id.ipTextField)).getText().toString());
        type(form, R.id.nameTextField, "Workstation");
        type(form, R.id.ipTextField, "127.0.0.7");
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Workstation 00-1A-2B-3C-4D-5E 127.0.0.7 9 true null", describe(stored().get(0)));
        // Saving an edited device updates its row instead of adding a second one.
        assertEquals(1, stored().size());
    }

    @Test
    public void removeDevice() throws Exception {
        device("Desk", "127.0.0.5", 9, null);
        device("NAS", "127.0.0.6", 9, null);
        OverviewActivity activity = launch();
        activity.onContextItemSelected(contextItem(R.id.remove_item, 0, 0));
        assertEquals("Default: NAS;", listed(activity));
        assertEquals(1, stored().size());
    }

    @Test
    public void moveDeviceIntoAGroupAndBackToDefault() throws Exception {
        group("Office");
        device("Desk", "127.0.0.5", 9, null);
        OverviewActivity activity = launch();
        activity.onContextItemSelected(contextItem(R.id.move_item, 0, 0));
        // Position 0 of the move list is Default, so position 1 is Office.
        latestDialog().getListView().setItemChecked(1, true);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once Desk has moved, Default is empty and drops out of the list.
        assertEquals("Office: Desk;", listed(activity));

        activity.onContextItemSelected(contextItem(R.id.move_item, 0, 0));
        assertEquals("Default", latestDialog().getListView().getItemAtPosition(0).toString());
        latestDialog().getListView().setItemChecked(0, true);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Moving Desk back brings Default first and leaves Office listed with no devices.
        assertEquals("Default: Desk;Office:;", listed(activity));
    }

    @Test
    public void addGroupNeedsAName() throws Exception {
        OverviewActivity activity = launch();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.add_group_item));
        View form = latestDialog().getWindow().getDecorView();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An empty group name is rejected with add_group_name_error, and nothing is added until a
        // name is typed.
        assertEquals(activity.getString(R.string.add_group_name_error), error(form, R.id.nameTextField).toString());
        type(form, R.id.nameTextField, "Office");
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Office:;", listed(activity));
    }

    @Test
    public void renameGroup() throws Exception {
        DeviceGroup office = group("Office");
        OverviewActivity activity = launch();
        // With no ungrouped devices there is no Default group, so Office is the header at index 0.
        activity.onContextItemSelected(contextItem(R.id.rename_group, 0, -1));
        View form = latestDialog().getWindow().getDecorView();
        assertEquals("Office", ((EditText) form.findViewById(R.id.nameTextField)).getText().toString());
        type(form, R.id.nameTextField, "Lab");
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The rename keeps the group's id, so a lookup by the old id finds the new name.
        assertEquals("Lab", com.google.android.gms.maps.a_2.createDeviceQuery(context).getGroup(office.getId()).getName());
        assertEquals("Lab:;", listed(activity));
    }

    @Test
    public void removeGroupRemovesItsDevices() throws Exception {
        DeviceGroup office = group("Office");
        device("Desk", "127.0.0.5", 9, office);
        device("NAS", "127.0.0.6", 9, office);
        device("Laptop", "127.0.0.7", 9, null);
        OverviewActivity activity = launch();
        // Laptop puts Default at index 0, so Office is the header at index 1.
        activity.onContextItemSelected(contextItem(R.id.remove_group, 1, -1));
        assertEquals("Default: Laptop;", listed(activity));
        assertEquals(1, stored().size());
        // Removing the group also deletes its two devices; afterwards a lookup of its id returns
        // null.
        assertNull(com.google.android.gms.maps.a_2.createGroupDao(context).get(office.getId()));
    }
}
