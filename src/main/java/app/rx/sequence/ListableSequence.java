package app.rx.sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import collections.Lists;

/**
 * Turns a {@link SequenceSource} into a list.
 */
public abstract class ListableSequence extends BaseDisposable{
    /**
     * Copies every item of the sequence into a list.
     *
     * @param source sequence to list
     * @return list of the items
     */
    public static final List toList(final SequenceSource source){
        final ArrayList list = new ArrayList();
        for(final Iterator iterator = source.iterator(); iterator.hasNext();){
            final Object item = iterator.next();
            list.add(item);
        }

        // The whole sequence is drained before returning, so an endless sequence never returns.
        return Lists.optimize(list);
    }
}
