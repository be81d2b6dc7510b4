/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package app.config;

public final class LoadException extends Exception {
    public LoadException(String message) {
        super(message);
    }
}
