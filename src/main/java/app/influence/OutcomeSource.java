/*
 * Holds a direct and an indirect OutcomeSourceBody in public, reassignable fields and renders both
 * as text.
 */
package app.influence;

public final class OutcomeSource {
    public OutcomeSourceBody directBody;
    public OutcomeSourceBody indirectBody;

    public OutcomeSource(OutcomeSourceBody direct, OutcomeSourceBody indirect) {
        this.directBody = direct;
        this.indirectBody = indirect;
    }

    /**
     * Output looks like OSOutcomeSource{directBody=..., indirectBody=...}, using each body's own
     * toString; a null body prints as null.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("OSOutcomeSource{directBody=");
        builder.append(this.directBody);
        builder.append(", indirectBody=");
        builder.append(this.indirectBody);
        builder.append('}');
        return builder.toString();
    }
}
