package at.increase.wakeonlan;

/**
 * Empty Runnable
 */
final class NoOpRunnable implements Runnable {

    /**
     * Used where a callback is required but nothing should happen.
     */
    @Override
    public final void run() {
        // Do nothing
    }

}
