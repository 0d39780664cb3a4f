/*
 * OK-button handler for the widget device dialog. It saves the checked device with type 10 under
 * the widget's id, dismisses the dialog and reports configuration success; with an empty list it
 * does nothing and the dialog stays open.
 */
package at.increase.wakeonlan.widget;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import at.increase.wakeonlan.model.Device;

final class WidgetDeviceSelectListener implements View.OnClickListener {

	private final AlertDialog dialog;
	private final ArrayAdapter adapter;
	private WidgetChooseDeviceListener chooser;

	WidgetDeviceSelectListener(WidgetChooseDeviceListener chooser, AlertDialog dialog, ArrayAdapter adapter) {
		this.chooser = chooser;
		this.dialog = dialog;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View positive) {
		if (dialog.getListView().getCount() > 0) {
			Device selected = (Device) adapter.getItem(dialog.getListView().getCheckedItemPosition());

			chooser.configurator.saveWidgetSettings(selected.getId(), 10);
			dialog.dismiss();
			chooser.configurator.finishConfiguration();
		}
	}
}
