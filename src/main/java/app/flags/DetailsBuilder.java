/*
 * Builder for EventBatch messages that appends events produced by an EventBuilder.
 */
package app.flags;

public final class DetailsBuilder extends GeneratedBuilder {
    public DetailsBuilder() {
        super(EventBatch.getDefaultInstance());
    }

    public final Event getEntry() {
        return ((EventBatch) this.instance).getFirstEvent();
    }

    public final DetailsBuilder setEntry(EventBuilder eventBuilder) {
        // When the instance was already built, ensureMutable runs before the add and isBuilt is
        // cleared, so later calls skip this step.
        if (this.isBuilt) {
            ensureMutable();
            this.isBuilt = false;
        }
        EventBatch.addEvent((EventBatch) this.instance, (Event) eventBuilder.build());
        return this;
    }
}
