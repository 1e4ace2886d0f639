/*
 * Pairs an influence id with its channel, both held in final public fields set once by the
 * constructor.
 */
package app.influence;

import app.channel.InfluenceChannel;

public class InfluenceRecord {
    public final String influenceId;
    public final InfluenceChannel channel;

    public InfluenceRecord(String influenceId, InfluenceChannel channel) {
        this.influenceId = influenceId;
        this.channel = channel;
    }
}
