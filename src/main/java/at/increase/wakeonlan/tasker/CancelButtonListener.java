/*
 * Cancel handler: flags the result as set so TaskerEditActivity.finish builds none, then closes
 * the activity.
 */
package at.increase.wakeonlan.tasker;

import android.view.View;

final class CancelButtonListener implements View.OnClickListener {

	private TaskerEditActivity activity;

	CancelButtonListener(TaskerEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setResultSet();
		activity.finish();
	}
}
