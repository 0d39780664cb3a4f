/*
 * Handles cancelling of the scan progress dialog, from its abort button or the back key: it
 * cancels the scanner task and closes the scan screen held by the owning task.
 */
package at.increase.wakeonlan;

import android.content.DialogInterface;

import at.increase.wakeonlan.network.NetworkScanner;

/**
 * Cancel listener for Scan Network progress dialog
 */
final class ScanCancelListener implements DialogInterface.OnCancelListener {

    private ScanDevicesTask owner;

    private final NetworkScanner task;

    ScanCancelListener(ScanDevicesTask owner, NetworkScanner task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.task.cancel(false);
        owner.activity.finish();
    }

}
