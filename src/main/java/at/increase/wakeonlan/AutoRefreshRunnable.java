/*
 * Refreshes the device rows visible in the overview list, again and again, until its thread is
 * interrupted. Between passes it waits on the activity's shared lock, so a notify from
 * OverviewDataObserver ends the wait early and starts a pass at once.
 */
package at.increase.wakeonlan;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ExpandableListView;

import at.increase.wakeonlan.network.DeviceViewTag;

/**
 * Runnable for auto-refreshing screen
 */
final class AutoRefreshRunnable implements Runnable {

    private OverviewActivity activity;

    AutoRefreshRunnable(OverviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int second;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext());
            // The interval in seconds is read once per run. A value outside 10 to 1800 becomes 20,
            // so 5 gives 20, while 600 stays 600 and gives a 600000 ms wait.
            second = prefs.getInt("app_refresh_time", 20);
            if (second < 10 || second > 1800) {
                second = 20;
            }
            while (!Thread.currentThread().isInterrupted()) {
                Thread.sleep(500L);
                View view = null;
                ExpandableListView listView = (ExpandableListView) this.activity.findViewById(R.id.computerList);
                // Only the child views currently laid out are visited. Only rows tagged with
                // exactly a DeviceViewTag are refreshed; group headers and untagged rows are
                // skipped.
                for (int index = 0; index < listView.getChildCount(); index++) {
                    view = listView.getChildAt(index);
                    if (view != null && view.getTag() != null && view.getTag().getClass().equals(DeviceViewTag.class)) {
                        this.activity.groupAdapter.refreshDevice(view);
                    }
                }
                synchronized (this.activity.lock) {
                    this.activity.lock.wait(1000 * second);
                }
            }
        } catch (InterruptedException e) {
            // Interrupted: stop refreshing
        }
    }

}
