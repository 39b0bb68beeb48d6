/*
 * Wraps a map, keeping the reference it is given rather than a copy.
 */
package app.flags;

import java.util.Map;

public final class EntryMap {
    public final Map entries;

    public EntryMap(Map map) {
        this.entries = map;
    }
}
