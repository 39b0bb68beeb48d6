/*
 * Formats a fixed prefix, built once from the constructor's entries, followed by the current
 * contents of a shared entry set that is read under that set's own lock. Each entry renders as
 * key/value, and entries are separated by single spaces.
 */
package app.keys;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class TagKey {

    public final String prefix;
    public final SetHolder source;

    public TagKey(Set<KeyEntry> entries, SetHolder source) {
        this.prefix = joinEntries(entries);
        this.source = source;
    }

    public final String describe() {
        Set<KeyEntry> current;
        synchronized ((Set) source.entries) {
            current = Collections.unmodifiableSet((Set) source.entries);
        }
        // An empty shared set yields just the prefix, with no trailing space.
        if (current.isEmpty()) {
            return prefix;
        } else {
            Set<KeyEntry> snap;
            String joined;
            // The lock is taken again for joining because the unmodifiable view reads through to
            // the live set, so iterating outside the lock could see concurrent changes.
            synchronized ((Set) source.entries) {
                snap = Collections.unmodifiableSet((Set) source.entries);
                joined = joinEntries(snap);
            }
            return prefix + ' ' + joined;
        }
    }

    public static String joinEntries(Set<KeyEntry> entries) {
        StringBuilder sb = new StringBuilder();
        Iterator<KeyEntry> it = entries.iterator();
        while (it.hasNext()) {
            KeyEntry entry = it.next();
            sb.append(entry.key).append('/').append(entry.value);
            // The separator is added only between entries, so a/1 and b/2 give "a/1 b/2", and an
            // empty set gives "".
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
