/*
 * Generated message holding a repeated list of Event entries, with one default instance registered
 * at class load and used to create builders.
 */
package app.flags;

import java.util.List;

public final class EventBatch extends GeneratedMessage {
    private static final EventBatch DEFAULT_INSTANCE = new EventBatch();
    private MutableProtoList events = EmptyProtoList.EMPTY_LIST;

    static {
        GeneratedMessage.registerDefaultInstance(EventBatch.class, DEFAULT_INSTANCE);
    }

    public static EventBatchBuilder newBuilder() {
        return (EventBatchBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static EventBatch getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final List getEventsList() {
        return this.events;
    }

    /**
     * A frozen list is swapped for a mutable copy before the add, so the frozen list object itself
     * is never changed in place.
     */
    public static void addEvent(EventBatch eventBatch, Event event) {
        MutableProtoList mutableProtoList = eventBatch.events;
        if (!((ListMutability) mutableProtoList).mutable) {
            eventBatch.events = GeneratedMessage.mutableCopy(mutableProtoList);
        }
        eventBatch.events.add(event);
    }

    /**
     * Reads index 0, so callers need a batch with at least one event.
     */
    public final Event getFirstEvent() {
        return (Event) this.events.get(0);
    }

    @Override // app.flags.GeneratedMessage
    public final Object dynamicMethod(int i) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", Event.class});
            case 3:
                return new EventBatch();
            case 4:
                return new EventBatchBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
