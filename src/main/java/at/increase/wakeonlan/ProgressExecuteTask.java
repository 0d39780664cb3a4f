package at.increase.wakeonlan;

import android.app.ProgressDialog;
import android.content.Context;

import at.increase.wakeonlan.network.WakeOnLanTask;

/**
 * Wake device task, showing progress dialog
 */
final class ProgressExecuteTask extends WakeOnLanTask {

    private ProgressDialog dialog;

    private final Runnable afterRunnable;

    private final Context dialogContext;

    /**
     * The task uses context and the dialog uses dialogContext. ChangelogHelper passes the same
     * object for both.
     */
    ProgressExecuteTask(Context context, Runnable afterRunnable, Context dialogContext) {
        super(context);
        this.afterRunnable = afterRunnable;
        this.dialogContext = dialogContext;
    }

    @Override
    protected final void onPostExecute(Object value) {
        // Dismissing can throw once the window is gone. The error is ignored, so afterRunnable
        // still runs.
        try {
            this.dialog.dismiss();
            this.dialog = null;
        } catch (Exception e) {
        }
        afterRunnable.run();
    }


    @Override
    protected final void onPreExecute() {
        this.dialog = new ProgressDialog(this.dialogContext);
        this.dialog.setTitle(R.string.worker_progress_title);
        this.dialog.setMessage(this.dialogContext.getResources().getText(R.string.worker_progress_message));
        // Not cancelable, so the dialog stays until the wake task ends.
        this.dialog.setCancelable(false);
        this.dialog.setIcon(R.drawable.ic_launcher);
        this.dialog.setMax(100);
        // A spinner, so progress values are not shown as a bar.
        this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.dialog.show();
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
        Integer[] progress = (Integer[]) values;
        this.dialog.setProgress(progress[0]);
    }
}
