/*
 * Iterator over either an object array (kind 0) or an EntryList (kind 1), with the kind fixed by
 * the constructor and tested in every method. For the list, hasNext moves index past hidden keys,
 * so next relies on hasNext having been called first to land on a visible entry. remove deletes
 * the entry last returned.
 */
package support;

import java.util.Iterator;
import java.util.NoSuchElementException;

import nodes.Entry;
import nodes.EntryList;

public final class ArrayIterator implements Iterator {
    public final int kind;
    public final Object source;
    public int index;

    public ArrayIterator(Object[] array) {
        this.kind = 0;
        this.source = array;
    }

    public ArrayIterator(EntryList collection) {
        kind = 1;
        this.source = collection;
        this.index = 0;
    }

    @Override
    public boolean hasNext() {
        switch (kind) {
            case 0:
                return index < ((Object[]) this.source).length;
            default:
                // Skips entries whose keys are hidden.
                while (index < ((EntryList) source).size &&
                        ((EntryList) this.source).isHiddenKey(((EntryList) this.source).keys[index])) {
                    index++;
                }
                return this.index < ((EntryList) this.source).size;
        }
    }

    @Override
    public Object next() {
        switch (kind) {
            case 0:
                try {
                    // On overrun, index is restored before NoSuchElementException is thrown, so a
                    // failed next leaves the iterator unchanged.
                    return ((Object[]) this.source)[index++];
                } catch (ArrayIndexOutOfBoundsException exception) {
                    index--;
                    throw new NoSuchElementException(exception.getMessage());
                }

            default:
                EntryList entries = (EntryList) this.source;
                // Each call builds a new Entry from the key and value at index, linked to the
                // list.
                Entry entry = new Entry(entries.keys[index], entries.values[index], entries);
                index++;
                return entry;
        }

    }

    @Override
    public void remove() {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                ((EntryList) source).removeAt(--index);
        }
    }
}
