/*
 * A Runnable that sets a drawable resource as a view's background. DeviceStatusChecker posts it to
 * the view. A null view is skipped.
 */
package at.increase.wakeonlan.network;

import android.view.View;

final class BackgroundSetter implements Runnable {

    private final View view;
    private final int resource;

    BackgroundSetter(View view, int resource) {
        this.view = view;
        this.resource = resource;
    }

    public final void run() {
        if (this.view != null) {
            this.view.setBackgroundResource(this.resource);
        }

    }
}
