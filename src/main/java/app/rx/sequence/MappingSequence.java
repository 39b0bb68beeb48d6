package app.rx.sequence;

import java.util.Iterator;

import app.flags.MappingIterator;
import functions.ApiEndpoints;

/**
 * Pairs a source sequence with a mapping function; iteration is done by {@link MappingIterator}.
 */
public final class MappingSequence implements SequenceSource{
    public final SequenceSource source;
    public final ApiEndpoints mapper;

    /**
     * @param source sequence to map
     * @param mapper mapping function to route sequence through
     */
    public MappingSequence(final SequenceSource source, final ApiEndpoints mapper){
        super();
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public final Iterator iterator(){
        return new MappingIterator(this);
    }
}
