/*
 * Immutable holder pairing a list of items with a start and end time; the list reference is stored
 * as given, not copied.
 */
package network;

import java.util.List;

public final class Batch {
    public final long endTime;
    public final List items;
    public final long startTime;

    public Batch(List list, long startTime, long endTime) {
        this.items = list;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
