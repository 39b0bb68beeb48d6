/*
 * Holds a stored event's row id together with its transport context and event, with value equality
 * and hashing over all three fields.
 */
package app.utils;

import app.ui.StringUtils;

import app.remote.config.b_2;
import app.remote.config.e_2;

/**
 * Represents an event stored in the event store, with its row id and transport context.
 */
public final class PersistedEvent {

    public final long eventId;
    public final e_2 transportContext;
    public final b_2 event;

    public PersistedEvent(long eventId, e_2 transportContext, b_2 event) {
        this.eventId = eventId;
        // Only transportContext is checked here; equals and hashCode also call methods on event,
        // so a null event fails there instead.
        if (transportContext == null) {
            throw new NullPointerException("Null transportContext");
        } else {
            this.transportContext = transportContext;
            this.event = event;
        }
    }

    @Override
    public boolean equals(Object o) {
        boolean value = true;
        if (o == this) {
            return true;
        } else if (o instanceof PersistedEvent) {
            PersistedEvent that = (PersistedEvent) o;
            if (this.eventId != that.eventId || !this.transportContext.equals(that.transportContext) || !this.event.equals(that.event)) {
                value = false;
            }

            return value;
        } else {
            return false;
        }
    }

    public String toString() {
        String value = StringUtils.newStringBuilder("PersistedEvent{id=").append(this.eventId).append(", transportContext=").append(this.transportContext).append(", event=").append(this.event).append("}").toString();
        return value;
    }

    public int hashCode() {
        // Folds the 64-bit id into 32 bits by xoring its halves, then mixes in each field with the
        // multiplier 1000003, so objects equal under equals get equal hashes.
        int h = (int) (this.eventId ^ this.eventId >>> 32);
        h = (h ^ 1000003) * 1000003;
        h ^= this.transportContext.hashCode();
        h *= 1000003;
        return h ^ this.event.hashCode();
    }

}
