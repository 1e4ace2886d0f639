/*
 * Checked exception for badge failures, with a message and optionally its cause.
 */
package app.badge;

public class BadgeException extends Exception {

    public BadgeException(String message) {
        super(message);
    }

    public BadgeException(String message, Exception cause) {
        super(message, cause);
    }
}
