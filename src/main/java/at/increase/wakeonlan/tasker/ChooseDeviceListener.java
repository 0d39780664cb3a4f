/*
 * Opens a single-choice dialog listing every stored device, with the first row preselected. Its OK
 * button gets a DeviceSelectListener, which writes the pick into the TaskerEditActivity and
 * finishes it. If the devices cannot be loaded, an error is logged and a toast is shown instead of
 * the dialog.
 */
package at.increase.wakeonlan.tasker;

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

final class ChooseDeviceListener implements View.OnClickListener {

	/**
	 * Package-visible so DeviceSelectListener can reach the activity through this chooser.
	 */
	final TaskerEditActivity activity;
	private final DeviceQuery store;

	ChooseDeviceListener(TaskerEditActivity activity, DeviceQuery store) {
		this.activity = activity;
		this.store = store;
	}

	@Override
	public final void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(R.string.tasker_config_name);

		builder.setNegativeButton(R.string.tasker_config_choose_cancel, null);
		builder.setPositiveButton(R.string.tasker_config_choose_ok, null);

		try {
			ArrayAdapter<Device> adapter =
					new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, store.getAllDevices());
			builder.setSingleChoiceItems(adapter, 0, null);

			AlertDialog alert = builder.create();

			alert.show();

			// The button exists only after show(). Installing this listener replaces the default
			// one, which would dismiss the dialog, so OK on an empty list leaves the dialog open.
			Button positive = alert.getButton(AlertDialog.BUTTON_POSITIVE);

			positive.setOnClickListener(new DeviceSelectListener(this, alert, adapter));
		} catch (DatabaseException ignored) {
			Log.e("WakeOnLan", "Failed to load existing devices.");
			Toast.makeText(activity, "Failed to load existing devices.", 2000).show();
		}
	}
}
