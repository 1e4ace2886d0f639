/*
 * Callback receiving an outcome's text, number, event entry and a response callback.
 */
package app.influence;

import app.ResponseCallback;

public interface OutcomeListener {
    void onOutcome(String text, int number, OutcomeEvent entry, ResponseCallback callback);
}
