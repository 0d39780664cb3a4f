package at.increase.wakeonlan;

/**
 * Runnable for finishing the widget wake activity
 */
final class FinishActivityRunnable implements Runnable {

    private WidgetWakeActivity activity;

    FinishActivityRunnable(WidgetWakeActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the widget activity after a single device's wake task completes.
     */
    @Override
    public final void run() {
        this.activity.finish();
    }

}
