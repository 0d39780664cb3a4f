/*
 * Opens a dialog listing every group from the store, with the first one pre-checked, and wires its
 * OK button to WidgetGroupSelectListener, which saves the choice and ends configuration. If
 * loading the groups fails, no dialog appears; a log line and a toast report the failure instead.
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
import at.increase.wakeonlan.model.DeviceGroup;

/**
 * Lets the configurator bind the widget to one group chosen from a single-choice list of all
 * groups.
 */
final class WidgetChooseGroupListener implements View.OnClickListener {
	/**
	 * Package-private so WidgetGroupSelectListener can reach the configurator through this
	 * chooser.
	 */
	final WakeWidgetConfigurator configurator;
	private final DeviceQuery store;

	WidgetChooseGroupListener(WakeWidgetConfigurator configurator, DeviceQuery store) {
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

		ArrayAdapter<DeviceGroup> adapter;
		try {
			adapter =
					new ArrayAdapter<>(configurator, android.R.layout.simple_list_item_single_choice, store.getGroups());

			// Pre-checking index 0 keeps getCheckedItemPosition valid whenever the list has items.
			builder.setSingleChoiceItems(adapter, 0, null);

			AlertDialog alert = builder.create();

			alert.show();

			// getButton returns the button only once the dialog is shown. A listener set directly
			// on the button also stops a click from auto-dismissing the dialog.
			Button positive = alert.getButton(AlertDialog.BUTTON_POSITIVE);

			positive.setOnClickListener(new WidgetGroupSelectListener(this, alert, adapter));
		} catch (DatabaseException ignored) {
			Log.e("WakeOnLan", "Failed to load existing groups.");
			Toast.makeText(configurator, "Failed to load existing groups.", 2000).show();
		}
	}
}
