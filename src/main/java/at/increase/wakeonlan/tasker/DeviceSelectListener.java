/*
 * OK-button handler for the device dialog. When the list has rows, it takes the checked device,
 * stores it on the activity and finishes the activity, so TaskerEditActivity.finish returns that
 * device.
 */
package at.increase.wakeonlan.tasker;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import at.increase.wakeonlan.model.Device;

final class DeviceSelectListener implements View.OnClickListener {

	private final AlertDialog dialog;
	private final ArrayAdapter adapter;
	private ChooseDeviceListener chooser;

	DeviceSelectListener(ChooseDeviceListener chooser, AlertDialog dialog, ArrayAdapter adapter) {
		this.chooser = chooser;
		this.dialog = dialog;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View positive) {
		// An empty list leaves the dialog open and does nothing.
		if (dialog.getListView().getCount() > 0) {
			Device selected = (Device) adapter.getItem(dialog.getListView().getCheckedItemPosition());
			chooser.activity.selectedDevice = selected;
			dialog.dismiss();
			chooser.activity.finish();
		}
	}
}
