/*
 * Read-only view over another ByteStringList. Size, raw access and the underlying list are
 * forwarded to the delegate, and iterators are built over this view. addByteString throws
 * UnsupportedOperationException, as do the add, set and remove defaults of AbstractList.
 */
package app.firebase;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableByteStringList extends AbstractList implements RandomAccess, ByteStringList {
    public final ByteStringList delegate;

    public UnmodifiableByteStringList(ByteStringList list) {
        delegate = list;
    }

    @Override
    public final ByteStringList makeImmutable() {
        // Already immutable, so it returns itself instead of wrapping a second time.
        return this;
    }

    @Override
    public final Object getRaw(int index) {
        return delegate.getRaw(index);
    }

    @Override
    public final void addByteString(ByteString s) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final List getUnderlyingList() {
        return delegate.getUnderlyingList();
    }

    @Override
    public final Object get(int index) {
        // Casts the delegate to SessionManager, so a delegate of any other type fails here with
        // ClassCastException.
        return ((SessionManager) delegate).get(index);
    }

    @Override // java.util.AbstractCollection, java.util.List
    public final Iterator iterator() {
        return new ByteStringIterator(this);
    }

    @Override
    public final ListIterator listIterator(int index) {
        return new ByteStringListIterator(this, index);
    }

    @Override
    public final int size() {
        return delegate.size();
    }
}
