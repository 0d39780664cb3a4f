/*
 * Tests the home-screen widgets from placement to wake. place binds a widget id, runs the
 * configurator with a device or group choice and then the update service it starts, and returns
 * the drawn view; tap clicks that view and returns the activity intent its receiver starts. The
 * tests check the title, the status image and the type and id extras (10 for a device, 11 for a
 * group). They also check that a removed entity shows a not-found toast, that leaving the
 * configurator cancels, and that the refresh alarm follows the first and last widget.
 */
package at.increase.wakeonlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.increase.wakeonlan.model.Device;
import at.increase.wakeonlan.model.DeviceGroup;
import at.increase.wakeonlan.widget.WakeWidget;
import at.increase.wakeonlan.widget.WakeWidgetConfigurator;
import at.increase.wakeonlan.widget.WakeWidgetSmall;
import at.increase.wakeonlan.widget.WakeWidgetUpdateService;

import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WidgetTest extends AppCase {

    /**
     * Widget id used for every placed, refreshed and deleted widget.
     */
    private static final int WIDGET = 42;

    private AppWidgetManager widgets() {
        return AppWidgetManager.getInstance(context);
    }

    /** Places a widget as the launcher does, configures it with the given button, and draws it. */
    private View place(Class<? extends WakeWidget> provider, int chooseButton) throws InterruptedException {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, provider);
        info.initialLayout = R.layout.widget;
        // Registers the id with the widget manager, as a launcher would before asking for
        // configuration.
        shadowOf(widgets()).addBoundWidget(WIDGET, info);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WIDGET);
        WakeWidgetConfigurator configurator = Robolectric.buildActivity(WakeWidgetConfigurator.class, configure).setup().get();
        configurator.findViewById(chooseButton).performClick();
        latestDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(configurator).getResultCode());
        // Idling records the update service the configurator starts; Robolectric does not run it,
        // so the test creates it and delivers a start command itself.
        shadowOf(Looper.getMainLooper()).idle();
        Intent update = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(WakeWidgetUpdateService.class, update).create().startCommand(0, 1);
        // The view appears only once the service has pushed the widget's layout.
        until(() -> shadowOf(widgets()).getViewFor(WIDGET) != null);
        return shadowOf(widgets()).getViewFor(WIDGET);
    }

    /** Taps the widget and returns the Intent that its receiver starts. */
    private Intent tap(View widget) {
        widget.findViewById(R.id.widget_overall).performClick();
        // Delivers the click's broadcast so that its receiver has started the wake activity before
        // it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void deviceWidgetShowsNameStatusAndWakesOnATap() throws Exception {
        DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        // A ten-second timeout turns a missing packet into a failure instead of a hang.
        socket.setSoTimeout(10000);
        Device desk = device("Desk", "127.0.0.1", socket.getLocalPort(), null);
        desk.setBroadcast(false);
        store().updateDevice(desk);
        View widget = place(WakeWidget.class, R.id.choose_device);
        assertEquals("Desk", ((TextView) widget.findViewById(R.id.title)).getText().toString());
        // The device on loopback is expected to show as online.
        assertEquals(R.drawable.widget_status_on,
                shadowOf(((ImageView) widget.findViewById(R.id.statusImage)).getDrawable()).getCreatedFromResId());

        Intent wake = tap(widget);
        assertEquals(WidgetWakeActivity.class.getName(), wake.getComponent().getClassName());
        assertEquals(10, wake.getIntExtra("entity_type", 0));
        // The -2 default makes a missing id extra fail the check.
        assertEquals(desk.getId(), wake.getLongExtra("entity_id", -2));
        WidgetWakeActivity activity = Robolectric.buildActivity(WidgetWakeActivity.class, wake).setup().get();
        WakeTest.receive(socket, 5, new byte[]{-1, -1, -1, -1, -1, -1});
        until(activity::isFinishing);
        socket.close();
    }

    @Test
    public void groupWidgetShowsTheGroupAndARemovedOneIsNotFound() throws Exception {
        DeviceGroup office = group("Office");
        View widget = place(WakeWidgetSmall.class, R.id.choose_group);
        assertEquals("Office", ((TextView) widget.findViewById(R.id.title)).getText().toString());
        Intent wake = tap(widget);
        assertEquals(11, wake.getIntExtra("entity_type", 0));
        assertEquals(office.getId(), wake.getLongExtra("entity_id", -2));

        // After the group is removed, a refresh must show ERROR as the title, and the wake intent
        // taken earlier must toast not-found and finish.
        store().removeGroup(office);
        WakeWidgetUpdateService.refreshWidgets(new int[]{WIDGET}, context);
        until(() -> "ERROR".equals(((TextView) shadowOf(widgets()).getViewFor(WIDGET).findViewById(R.id.title)).getText().toString()));
        WidgetWakeActivity activity = Robolectric.buildActivity(WidgetWakeActivity.class, wake).setup().get();
        assertEquals(context.getString(R.string.widget_device_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removedDeviceIsNotFoundOnATap() throws Exception {
        // Port 9 has no socket here; the device is removed before it could be woken.
        Device desk = device("Desk", "127.0.0.1", 9, null);
        Intent wake = tap(place(WakeWidget.class, R.id.choose_device));
        store().removeDevice(desk);
        WidgetWakeActivity activity = Robolectric.buildActivity(WidgetWakeActivity.class, wake).setup().get();
        assertEquals(context.getString(R.string.widget_device_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheConfiguratorWithoutAChoiceCancels() {
        // The intent has no action, and finishing without a choice must leave RESULT_CANCELED.
        Intent configure = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WIDGET);
        WakeWidgetConfigurator configurator = Robolectric.buildActivity(WakeWidgetConfigurator.class, configure).setup().get();
        configurator.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(configurator).getResultCode());
    }

    @Test
    public void enablingSchedulesTheRefreshAlarmAndRemovingTheLastWidgetCancelsIt() {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ComponentName provider = new ComponentName(context, WakeWidget.class);
        // No widget is bound in this test, so deleting WIDGET removes the last one and must cancel
        // the single alarm set on enable.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WIDGET));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }
}
