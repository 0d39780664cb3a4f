/*
 * Finishes the widget wake activity; WidgetWakeActivity passes it as the callback after waking a
 * whole group.
 */
package at.increase.wakeonlan;

/**
 * Runnable for finishing the widget activity
 */
final class FinishWidgetRunnable implements Runnable {

    private WidgetWakeActivity activity;

    FinishWidgetRunnable(WidgetWakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }

}
