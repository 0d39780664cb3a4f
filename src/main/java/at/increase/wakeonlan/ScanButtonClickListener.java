package at.increase.wakeonlan;

import android.view.View;

/**
 * Click Listener for scanning the network for devices
 */
final class ScanButtonClickListener implements View.OnClickListener {

    private OverviewActivity activity;

    ScanButtonClickListener(OverviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the network scan. Its result reloads the device list.
     */
    @Override
    public final void onClick(View view) {
        OverviewActivity.startScan(this.activity);
    }
}
