package app.channel;

/**
 * Where an influence came from: a notification or an in-app message.
 */
public enum InfluenceChannel {
    /**
     * Declaration order fixes ordinal() and the order of values().
     */
    IAM,
    NOTIFICATION
}
