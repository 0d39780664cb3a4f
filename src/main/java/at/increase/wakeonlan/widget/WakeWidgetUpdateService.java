/*
 * Keeps the home-screen widgets current. A repeating alarm set by scheduleUpdates starts this
 * service, onStartCommand passes any widget ids to refreshWidgets, and that method hands the ids
 * to a background thread running updateWidgetViews. For each widget, the target is read from the
 * preferences the configurator wrote and the title and tap action are set; for a device, the host
 * is also pinged to choose the status image. cancelUpdates removes the alarm and stops the
 * service.
 */
package at.increase.wakeonlan.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import at.increase.wakeonlan.R;
import at.increase.wakeonlan.database.DatabaseException;
import at.increase.wakeonlan.database.DeviceQuery;
import at.increase.wakeonlan.model.Device;
import at.increase.wakeonlan.model.DeviceGroup;
import at.increase.wakeonlan.network.Pinger;

import com.google.android.gms.maps.a_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WakeWidgetUpdateService extends Service {

	public static void scheduleUpdates(Context ctx) {
		Log.d("WakeOnLan", "Starting Widget Update Service");
		final AlarmManager m = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		Calendar startTime = Calendar.getInstance();
		Intent i = new Intent(ctx, WakeWidgetUpdateService.class);
		// Request code 0 and this same intent make the PendingIntent match the one cancelUpdates
		// builds, and cancelling any alarm on it first means a repeated call only reschedules.
		PendingIntent pi = PendingIntent.getService(ctx, 0, i, 0);
		m.cancel(pi);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		int seconds = sp.getInt("widget_refresh_time", 60);
		// Intervals outside 10 to 1800 seconds fall back to 60; for example, a stored 5 becomes
		// 60, while 300 gives a 300000 ms repeat.
		if (seconds < 10 || seconds > 1800) {
			seconds = 60;
		}
		// RTC fires at wall-clock times starting now, without waking a sleeping device; each
		// firing starts this service with no widget ids.
		m.setRepeating(AlarmManager.RTC, startTime.getTime().getTime(), (seconds) * 1000, pi);
	}

	public static void refreshWidgets(int[] appWidgetIds, Context ctx) {
		// A null list means every widget of both provider classes is refreshed, so their ids are
		// gathered into one array.
		if (appWidgetIds == null) {
			AppWidgetManager man = AppWidgetManager.getInstance(ctx);
			List<Integer> tmpArray = new ArrayList<>();
			if (man != null) {
				ComponentName widget = new ComponentName(ctx, WakeWidget.class);

				int[] wids = man.getAppWidgetIds(widget);
				for (int wid : wids) {
					tmpArray.add(wid);
				}

				ComponentName widgetSmall = new ComponentName(ctx, WakeWidgetSmall.class);

				wids = man.getAppWidgetIds(widgetSmall);
				for (int wid : wids) {
					tmpArray.add(wid);
				}

				appWidgetIds = new int[tmpArray.size()];

				for (int i = 0; i < tmpArray.size(); i++) {
					appWidgetIds[i] = tmpArray.get(i);
				}

			}
		}

		// Nothing is drawn when no widget is placed. The device pings block, so the widgets are
		// drawn on their own thread, not on the main thread of the service or the provider.
		if (appWidgetIds.length > 0) {
			final int[] ids = appWidgetIds;
			new Thread(() -> WakeWidgetUpdateService.updateWidgetViews(ids, ctx), "WidgetUpdateThread").start();
		}
	}

	public static void cancelUpdates(Context ctx) {
		Log.d("WakeOnLan", "Stopping Widget Update Service");

		AlarmManager m = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(ctx, WakeWidgetUpdateService.class);
		// This intent and request code match those in scheduleUpdates, so the same alarm is found
		// and cancelled.
		PendingIntent pi = PendingIntent.getService(ctx, 0, i, 0);
		m.cancel(pi);

		ctx.stopService(i);
	}

	@Override
	public IBinder onBind(Intent intent) {

		// Binding is not supported; the service is used only through startService and the alarm.
		return null;
	}

	private static void updateWidgetViews(int[] appWidgetIds, Context ctx) {
		Log.d("WakeOnLan", "Updating Widgets.");
		AppWidgetManager man = AppWidgetManager.getInstance(ctx);

		DeviceQuery deviceQuery = a_2.createDeviceQuery(ctx);

		for (int i = 0; i < appWidgetIds.length; i++) {
			try {
				// The layout comes from each widget's own provider info, so widgets of either
				// provider keep their own layout.
				AppWidgetProviderInfo pr = man.getAppWidgetInfo(appWidgetIds[i]);

				int id = pr.initialLayout;

				RemoteViews rv = new RemoteViews(ctx.getPackageName(), id);

				// An unconfigured widget has no stored values and falls back to id -1 and type 10,
				// which ends in the ERROR title.
				long entityId = PreferenceManager.getDefaultSharedPreferences(ctx).getLong("widget_" + appWidgetIds[i] + "_id",
						-1);
				int entityType = PreferenceManager.getDefaultSharedPreferences(ctx).getInt("widget_" + appWidgetIds[i] + "_type",
						10);

				// The status starts as not available and stays so for groups and for failed
				// lookups.
				rv.setImageViewResource(R.id.statusImage, R.drawable.widget_status_na);

				try {

					if (entityId >= 0 || entityType == 11) {
						if (entityType == 10) {
							Device device = deviceQuery.getDevice(entityId);
							if (device != null) {
								rv.setTextViewText(R.id.title, device.getName());

								Intent broadcastIntent = new Intent(ctx, WakeWidgetReceiver.class);
								broadcastIntent.setAction("at.increase.wakeonlan.ACTION_WAKE");
								broadcastIntent.putExtra("entity_type", entityType);
								broadcastIntent.putExtra("entity_id", entityId);
								// Using the widget id as request code gives each widget its own
								// PendingIntent; with one shared code, the first widget's extras
								// would be reused, since extras do not make PendingIntents
								// distinct.
								PendingIntent broadcastPending = PendingIntent.getBroadcast(ctx, appWidgetIds[i], broadcastIntent,
										0);
								rv.setOnClickPendingIntent(R.id.widget_overall, broadcastPending);

								// Pinging blocks, which is why this whole method runs on the
								// worker thread.
								Boolean status = Pinger.pingHost(device.getIp());

								if (status) {
									rv.setImageViewResource(R.id.statusImage, R.drawable.widget_status_on);
								} else {
									rv.setImageViewResource(R.id.statusImage, R.drawable.widget_status_off);
								}
							} else {
								rv.setTextViewText(R.id.title, "ERROR");
							}
						} else if (entityType == 11) {
							DeviceGroup group = deviceQuery.getGroup(entityId);
							if (group != null) {
								rv.setTextViewText(R.id.title, group.getName());

								Intent broadcastIntent = new Intent(ctx, WakeWidgetReceiver.class);
								broadcastIntent.setAction("at.increase.wakeonlan.ACTION_WAKE");
								broadcastIntent.putExtra("entity_type", entityType);
								broadcastIntent.putExtra("entity_id", entityId);
								PendingIntent broadcastPending = PendingIntent.getBroadcast(ctx, appWidgetIds[i], broadcastIntent,
										0);
								rv.setOnClickPendingIntent(R.id.widget_overall, broadcastPending);

							} else {
								rv.setTextViewText(R.id.title, "ERROR");
							}
						}

					} else {
						rv.setTextViewText(R.id.title, "ERROR");
					}

				} catch (DatabaseException dbException) {
					rv.setTextViewText(R.id.title, "ERROR");
				}

				man.updateAppWidget(appWidgetIds[i], rv);
			} catch (Exception wex) {
				Log.e("WakeOnLan", "Was not able to update Widget #" + appWidgetIds[i]);
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int[] appWidgetIds = null;
		// The system can restart the service with a null intent; all widgets are then refreshed.
		if (intent != null) {
			appWidgetIds = intent.getIntArrayExtra("widget_ids");
		}
		WakeWidgetUpdateService.refreshWidgets(appWidgetIds, this.getApplicationContext());
		return super.onStartCommand(intent, flags, startId);
	}
}
