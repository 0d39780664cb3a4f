package at.increase.wakeonlan;

import android.content.DialogInterface;

/**
 * Click Listener for aborting the progress dialog
 */
final class CancelDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * cancel() rather than dismiss(), so the dialog's OnCancelListener runs.
     */
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
    }

}
