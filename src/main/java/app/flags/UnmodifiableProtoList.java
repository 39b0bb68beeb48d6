/*
 * Gives a read-only view over another ProtoList. Reads and size go to the wrapped list, so later
 * changes to that list show through this view. insert throws, and AbstractList's own mutators also
 * reject changes.
 */
package app.flags;

import app.firebase.ListIteratorImpl;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableProtoList extends AbstractList implements RandomAccess, ProtoList {
    public final ProtoList delegate;

    public final ProtoList asImmutable() {
        // Already read-only, so it returns itself instead of a new wrapper.
        return this;
    }

    public final Object getElement(int i) {
        return this.delegate.getElement(i);
    }

    public final List getUnderlyingList() {
        return this.delegate.getUnderlyingList();
    }

    public final void insert(ProtoElement protoElement) {
        throw new UnsupportedOperationException();
    }

    public UnmodifiableProtoList(ProtoList protoList) {
        this.delegate = protoList;
    }

    public final Object get(int i) {
        // Requires the delegate to be a LazyArrayList; any other ProtoList makes this cast throw
        // ClassCastException.
        return ((LazyArrayList) this.delegate).get(i);
    }

    public final int size() {
        return this.delegate.size();
    }

    public final ListIterator listIterator(int i) {
        return new ListIteratorImpl(this, i);
    }

    public final Iterator iterator() {
        return new MappingIterator(this);
    }
}
