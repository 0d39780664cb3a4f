/*
 * OK-button handler for the group dialog. When the list has rows, it takes the checked group,
 * stores it on the activity and finishes the activity, so TaskerEditActivity.finish returns that
 * group.
 */
package at.increase.wakeonlan.tasker;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import at.increase.wakeonlan.model.DeviceGroup;

final class GroupSelectListener implements View.OnClickListener {

	private final AlertDialog dialog;
	private final ArrayAdapter adapter;
	private ChooseGroupListener chooser;

	GroupSelectListener(ChooseGroupListener chooser, AlertDialog dialog, ArrayAdapter adapter) {
		this.chooser = chooser;
		this.dialog = dialog;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View positive) {
		// An empty list leaves the dialog open and does nothing.
		if (dialog.getListView().getCount() > 0) {
			DeviceGroup selected = (DeviceGroup) adapter.getItem(dialog.getListView().getCheckedItemPosition());
			chooser.activity.selectedGroup = selected;
			dialog.dismiss();
			chooser.activity.finish();
		}
	}
}
