package at.increase.wakeonlan.database;

/**
 * Database exception for error handling to stay abstract from the underlying framework.
 */
public final class DatabaseException extends Exception {

    public DatabaseException(String msg) {
        super(msg);
    }

    /**
     * Keeps the underlying cause so callers can see the framework error.
     */
    public DatabaseException(String msg, Throwable nested) {
        super(msg, nested);
    }
}
