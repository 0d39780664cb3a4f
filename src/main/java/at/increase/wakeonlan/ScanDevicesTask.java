/*
 * Runs a network scan while showing a progress dialog stored on the ScanActivity, then adds each
 * device found to the activity's scan adapter. The abort button cancels the dialog, and that fires
 * ScanCancelListener, which cancels this task and finishes the activity.
 */
package at.increase.wakeonlan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import at.increase.wakeonlan.model.Device;
import at.increase.wakeonlan.model.DeviceGroup;
import at.increase.wakeonlan.network.NetworkScanner;

import java.util.Iterator;

/**
 * Task for scanning for devices in network, showing the progress
 */
final class ScanDevicesTask extends NetworkScanner {

    ScanActivity activity;

    ScanDevicesTask(ScanActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final void onPostExecute(Object value) {
        DeviceGroup result = (DeviceGroup) value;
        // The dialog is dismissed before the results are added, and super.onPostExecute gets the
        // same group afterwards.
        this.activity.progressDialog.dismiss();
        Iterator iterator = result.getDevices().iterator();
        while (iterator.hasNext()) {
            Device item = (Device) iterator.next();
            this.activity.scanAdapter.addDevice(item);
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        this.activity.progressDialog = new ProgressDialog(this.activity);

        this.activity.progressDialog.setTitle(R.string.scanner_progress_title);
        this.activity.progressDialog.setMessage(this.activity.getResources().getText(R.string.scanner_progress_message));

        // CancelDialogClickListener cancels the dialog, which fires the cancel listener set below.
        this.activity.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.activity.getString(R.string.scanner_abort),
                new CancelDialogClickListener());
        // The back key cancels too, but a touch outside the dialog does not.
        this.activity.progressDialog.setCancelable(true);
        this.activity.progressDialog.setCanceledOnTouchOutside(false);
        this.activity.progressDialog.setIcon(R.drawable.ic_launcher);
        this.activity.progressDialog.setMax(254);
        // A bar, so progress shows up to 254.
        this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // This task is both owner and scanner: the listener reaches the activity through it and
        // also cancels it.
        this.activity.progressDialog.setOnCancelListener(new ScanCancelListener(this, this));

        this.activity.progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
        Integer[] progress = (Integer[]) values;
        // Only the first value of each progress update is used.
        this.activity.progressDialog.setProgress(progress[0]);
    }

}
