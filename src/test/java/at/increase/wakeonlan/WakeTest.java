/*
 * Wakes devices through the overview screen and WakeOnLanTask and receives the magic packets on
 * two UDP sockets bound to loopback, one per device. Each test gets fresh sockets from its own
 * instance and closes them afterwards. receive checks the layout of each packet. The tests cover a
 * tap with a SecureOn code, a broadcast send, waking a whole group, the task's progress steps and
 * the online/offline colouring of rows.
 */
package at.increase.wakeonlan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;

import at.increase.wakeonlan.model.Device;
import at.increase.wakeonlan.model.DeviceGroup;
import at.increase.wakeonlan.network.WakeOnLanTask;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WakeTest extends AppCase {

    /**
     * The MAC that every received packet must repeat 16 times.
     */
    private static final byte[] MAC = {0x00, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E};
    /**
     * JUnit makes a new instance per test, so these field initialisers give each test its own
     * ports.
     */
    private final DatagramSocket first = socket();
    private final DatagramSocket second = socket();

    /**
     * Wraps the checked socket exceptions so it can run in a field initialiser.
     */
    private static DatagramSocket socket() {
        try {
            DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
            socket.setSoTimeout(10000);
            return socket;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void closeSockets() {
        first.close();
        second.close();
    }

    /** Reads the given number of magic packets and checks each: sync bytes, 16 x MAC, SecureOn every other one. */
    static void receive(DatagramSocket socket, int count, byte[] secureCode) throws Exception {
        for (int j = 0; j < count; j++) {
            DatagramPacket packet = new DatagramPacket(new byte[200], 200);
            socket.receive(packet);
            byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
            // Packets alternate: j = 0, 2 and 4 hold 6 sync + 16 × 6 MAC + 6 code = 108 bytes,
            // while j = 1 and 3 stop at 102.
            assertEquals(j % 2 == 0 ? 108 : 102, data.length);
            assertArrayEquals(new byte[]{-1, -1, -1, -1, -1, -1}, Arrays.copyOfRange(data, 0, 6));
            for (int k = 0; k < 16; k++) {
                assertArrayEquals(MAC, Arrays.copyOfRange(data, 6 + 6 * k, 12 + 6 * k));
            }
            if (j % 2 == 0) {
                assertArrayEquals(secureCode, Arrays.copyOfRange(data, 102, 108));
            }
        }
    }

    /**
     * Points the device at the socket's port and saves its broadcast flag.
     */
    private Device device(String name, String ip, DatagramSocket socket, boolean broadcast, DeviceGroup group) throws Exception {
        Device device = device(name, ip, socket.getLocalPort(), group);
        device.setBroadcast(broadcast);
        store().updateDevice(device);
        return device;
    }

    private OverviewActivity launch() {
        return Robolectric.buildActivity(OverviewActivity.class).setup().get();
    }

    @Test
    public void tapOnADeviceSendsItsPacketsWithTheSecureOnCode() throws Exception {
        Device desk = device("Desk", "127.0.0.1", first, false, null);
        // The code is set after the first save, so the device is saved again.
        desk.setSecureCode(new byte[]{1, 2, 3, 4, 5, 6});
        store().updateDevice(desk);
        OverviewActivity activity = launch();
        ExpandableListView list = activity.findViewById(R.id.computerList);
        list.expandGroup(0);
        // Clicks child 0 of group 0 by its flat list position, which exists only once the group is
        // expanded.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        receive(first, 5, new byte[]{1, 2, 3, 4, 5, 6});
        until(() -> !latestDialog().isShowing());
    }

    @Test
    public void broadcastDeviceIsWokenOverTheWifiBroadcastAddress() throws Exception {
        device("Desk", "127.0.0.9", first, true, null);
        OverviewActivity activity = launch();
        activity.onContextItemSelected(contextItem(R.id.wake_item, 0, 0));
        receive(first, 5, new byte[]{-1, -1, -1, -1, -1, -1});
        until(() -> !latestDialog().isShowing());
    }

    @Test
    public void wakeGroupWakesEachOfItsDevices() throws Exception {
        DeviceGroup office = group("Office");
        device("Desk", "127.0.0.1", first, false, office);
        device("NAS", "127.0.0.1", second, false, office);
        OverviewActivity activity = launch();
        activity.onContextItemSelected(contextItem(R.id.wake_group, 0, -1));
        // Each device of the group must get its full five packets.
        receive(first, 5, new byte[]{-1, -1, -1, -1, -1, -1});
        receive(second, 5, new byte[]{-1, -1, -1, -1, -1, -1});
        until(() -> !latestDialog().isShowing());
    }

    @Test
    public void progressRisesWithEachPacketToOneHundred() throws Exception {
        DeviceGroup office = group("Office");
        device("Desk", "127.0.0.1", first, false, office);
        List<Object> progress = new ArrayList<>();
        new WakeOnLanTask(context) {
            @Override
            protected void onProgressUpdate(Object... values) {
                progress.add(values[0]);
            }
        }.execute(new DeviceGroup[]{office});
        until(() -> progress.size() == 5);
        // One device sending five packets moves progress by 100 / 5 = 20 per packet.
        assertEquals(Arrays.asList(20, 40, 60, 80, 100), progress);
    }

    @Test
    public void refreshColoursRowsOnlineAndOffline() throws Exception {
        device("Up", "127.0.0.1", first, false, null);
        // "[::1" is not a valid address, so this device is expected to show offline while the
        // reachable one shows online.
        device("Down", "[::1", second, false, null);
        OverviewActivity activity = launch();
        ExpandableListView list = activity.findViewById(R.id.computerList);
        list.expandGroup(0);
        until(() -> background(list, "Up") == R.drawable.list_item_background_on_selector
                && background(list, "Down") == R.drawable.list_item_background_off_selector);
    }

    /**
     * Returns the background resource of the tagged row whose text1 is the name, or 0 if no such
     * row is drawn yet, which keeps the wait going.
     */
    private static int background(ExpandableListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(android.R.id.text1) != null && row.getTag() != null
                    && name.equals(((android.widget.TextView) row.findViewById(android.R.id.text1)).getText().toString())) {
                return shadowOf(row.getBackground()).getCreatedFromResId();
            }
        }
        return 0;
    }
}
