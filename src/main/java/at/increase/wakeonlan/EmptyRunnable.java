package at.increase.wakeonlan;

/**
 * Runnable, that has no operation
 */
final class EmptyRunnable implements Runnable {

    /**
     * Used by wakeDevice when nothing should follow the wake.
     */
    @Override
    public final void run() {
        // Do nothing
    }

}
