/*
 * Device chooser for the widget configurator: a single-choice dialog of all stored devices, with
 * the first row preselected. Its OK button gets a WidgetDeviceSelectListener, which saves the pick
 * for the widget and ends configuration. If the devices cannot be loaded, an error is logged and a
 * toast is shown, and the configurator's canceled result stays in place.
 */
package at.increase.wakeonlan.widget;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import at.increase.wakeonlan.R;
import at.increase.wakeonlan.database.DatabaseException;
import at.increase.wakeonlan.database.DeviceQuery;
import at.increase.wakeonlan.model.Device;

final class WidgetChooseDeviceListener implements View.OnClickListener {
	/**
	 * Package-visible so WidgetDeviceSelectListener can call back into the configurator.
	 */
	final WakeWidgetConfigurator configurator;
	private final DeviceQuery store;

	WidgetChooseDeviceListener(WakeWidgetConfigurator configurator, DeviceQuery store) {
		this.configurator = configurator;
		this.store = store;
	}

	@Override
	public final void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(configurator);

		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(R.string.widgetconfig_name);

		builder.setNegativeButton(R.string.widgetconfig_choose_cancel, null);
		builder.setPositiveButton(R.string.widgetconfig_choose_ok, null);

		ArrayAdapter<Device> adapter;
		try {
			adapter =
					new ArrayAdapter<>(configurator, android.R.layout.simple_list_item_single_choice, store.getAllDevices());

			builder.setSingleChoiceItems(adapter, 0, null);

			AlertDialog alert = builder.create();

			alert.show();

			// The button exists only after show(). The replaced listener stops OK from dismissing
			// the dialog when the list is empty.
			Button positive = alert.getButton(AlertDialog.BUTTON_POSITIVE);

			positive.setOnClickListener(new WidgetDeviceSelectListener(this, alert, adapter));
		} catch (DatabaseException ignored) {
			Log.e("WakeOnLan", "Failed to load existing devices.");
			Toast.makeText(configurator, "Failed to load existing devices.", 2000).show();
		}
	}
}
