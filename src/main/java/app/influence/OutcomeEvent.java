package app.influence;

/**
 * An outcome event to measure.
 */
public class OutcomeEvent {
}
