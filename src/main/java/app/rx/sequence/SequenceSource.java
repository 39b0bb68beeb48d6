package app.rx.sequence;

import java.util.Iterator;

/**
 * A sequence whose items are read through an iterator.
 */
public interface SequenceSource{
    /**
     * Return the iterator to look through results with.
     *
     * @return iterator over the items of this sequence
     */
    Iterator iterator();
}
