/*
 * Base iterator over bytes: subclasses supply nextByte, which next boxes; remove always throws.
 */
package app.flags;

import java.util.Iterator;

public abstract class ByteIterator implements Iterator {
    public final Object next() {
        return nextByte();
    }

    public abstract byte nextByte();

    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
