package at.increase.wakeonlan;

import android.view.View;

/**
 * Click Listener for opening the add device dialog
 */
final class AddButtonClickListener implements View.OnClickListener {

    private OverviewActivity activity;

    AddButtonClickListener(OverviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Only forwards the tap. showAddDeviceDialog builds the dialog.
     */
    @Override
    public final void onClick(View view) {
        this.activity.showAddDeviceDialog();
    }

}
