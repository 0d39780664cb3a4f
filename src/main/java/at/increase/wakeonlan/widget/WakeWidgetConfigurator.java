/*
 * Configuration screen shown when a widget is placed. The choose listeners let the user pick a
 * target, saveWidgetSettings stores it under the widget's id and triggers a redraw, and
 * finishConfiguration reports success to the widget host. Until then the result stays canceled.
 */
package at.increase.wakeonlan.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;

import at.increase.wakeonlan.R;
import at.increase.wakeonlan.database.DeviceQuery;

import com.google.android.gms.maps.a_2;

public class WakeWidgetConfigurator extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.widget_config);

		DeviceQuery deviceQuery = a_2.createDeviceQuery(this);

		Button chooseButton = (Button) findViewById(R.id.choose_device);
		chooseButton.setOnClickListener(new WidgetChooseDeviceListener(this, deviceQuery));

		Button chooseGroup = (Button) findViewById(R.id.choose_group);
		chooseGroup.setOnClickListener(new WidgetChooseGroupListener(this, deviceQuery));

		Intent resultValue = new Intent();
		// Setting the canceled result up front means that backing out leaves the widget
		// unconfigured and lets the host drop it.
		setResult(RESULT_CANCELED, resultValue);
	}

	protected final void finishConfiguration() {
		Intent resultValue = new Intent();
		Bundle extras = getIntent().getExtras();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID));
		setResult(RESULT_OK, resultValue);
		finish();

	}

	protected final void saveWidgetSettings(long entityId, int entityType) {
		Bundle extras = getIntent().getExtras();
		int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sp.edit();
		// Keys embed the widget id; for example, widget 42 gets widget_42_id and widget_42_type,
		// which updateWidgetViews reads back.
		editor.putLong("widget_" + appWidgetId + "_id", entityId);
		editor.putInt("widget_" + appWidgetId + "_type", entityType);
		// commit writes synchronously, so the stored choice is in place before the update
		// broadcast below triggers a redraw.
		editor.commit();

		Intent intent = new Intent(this, WakeWidget.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId });

		sendBroadcast(intent);
	}
}
