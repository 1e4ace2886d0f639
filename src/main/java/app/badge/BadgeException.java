package app.badge;

/**
 * Checked exception for badge failures; the two-argument form keeps the underlying cause.
 */
public class BadgeException extends Exception {

    public BadgeException(String string) {
        super(string);
    }

    public BadgeException(String string, Exception exception) {
        super(string, exception);
    }
}
