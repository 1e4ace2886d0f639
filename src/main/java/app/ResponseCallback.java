package app;

/**
 * Told how a request to the push service ended.
 */
public interface ResponseCallback {
}
