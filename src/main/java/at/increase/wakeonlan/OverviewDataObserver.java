/*
 * On any data change, wakes the AutoRefreshRunnable waiting on the activity's lock, so it
 * refreshes at once instead of after its full interval.
 */
package at.increase.wakeonlan;

import android.database.DataSetObserver;

/**
 * Data Observer for Overview Activity
 */
final class OverviewDataObserver extends DataSetObserver {

    private OverviewActivity activity;

    OverviewDataObserver(OverviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        synchronized (activity.lock) {
            // The lock must be held here, or notify throws IllegalMonitorStateException.
            activity.lock.notify();
        }
        super.onChanged();
    }

}
