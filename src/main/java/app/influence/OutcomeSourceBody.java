package app.influence;

/**
 * The notification and in-app message ids of one side of an outcome source.
 */
public class OutcomeSourceBody {
}
