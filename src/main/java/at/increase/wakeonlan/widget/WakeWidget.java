/*
 * App-widget provider for the wake widgets, also inherited by WakeWidgetSmall. It starts the
 * periodic refresh alarm when the first widget appears and stops it once neither provider has
 * widgets left. On each update it asks WakeWidgetUpdateService to redraw the given ids, or, when
 * refresh is turned off in preferences, redraws every widget directly.
 */
package at.increase.wakeonlan.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class WakeWidget extends AppWidgetProvider {

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		Log.d("WakeOnLan", "Deleting Widget");

		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		ComponentName widget = new ComponentName(context, WakeWidget.class);

		int[] wids = widgetManager.getAppWidgetIds(widget);

		ComponentName widgetSmall = new ComponentName(context, WakeWidgetSmall.class);
		int[] widsSmall = widgetManager.getAppWidgetIds(widgetSmall);

		// The check spans both provider classes, because each keeps its own widget ids while one
		// alarm serves them all.
		if (widsSmall.length <= 0 && wids.length <= 0) {
			WakeWidgetUpdateService.cancelUpdates(context);
		}
	}

	@Override
	public void onDisabled(Context context) {
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		ComponentName widget = new ComponentName(context, WakeWidget.class);

		int[] wids = widgetManager.getAppWidgetIds(widget);

		ComponentName widgetSmall = new ComponentName(context, WakeWidgetSmall.class);
		int[] widsSmall = widgetManager.getAppWidgetIds(widgetSmall);

		// Same check as in onDeleted, run when the last widget of this provider is removed.
		if (widsSmall.length <= 0 && wids.length <= 0) {
			WakeWidgetUpdateService.cancelUpdates(context);
		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// The refresh preference defaults to on when it was never stored.
		if (sp.getBoolean("widget_refresh_enabled", true)) {
			WakeWidgetUpdateService.scheduleUpdates(context);
		} else {
			Log.d("WakeOnLan", "Widget Refresh Service was disabled.");
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		if (sp.getBoolean("widget_refresh_enabled", true)) {
			Intent update = new Intent(context, WakeWidgetUpdateService.class);
			update.putExtra("widget_ids", appWidgetIds);
			context.startService(update);
		} else {
			// A null id list makes refreshWidgets collect the widgets of both providers itself,
			// ignoring appWidgetIds.
			WakeWidgetUpdateService.refreshWidgets(null, context);
		}
	}
}
