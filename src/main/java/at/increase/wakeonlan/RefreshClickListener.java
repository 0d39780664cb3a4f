package at.increase.wakeonlan;

import android.view.View;

/**
 * Click Listener for manually refreshing devices
 */
final class RefreshClickListener implements View.OnClickListener {

    private OverviewActivity activity;

    RefreshClickListener(OverviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Triggers a refresh on demand, outside the auto-refresh interval.
     */
    @Override
    public final void onClick(View view) {
        this.activity.refreshDevices();
    }
}
