package app.flags;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Helpers for protobuf-style messages: a charset constant, a shared empty byte array, a
 * long-to-int hash, and mergeFrom2, which merges two messages of the same type into a new one.
 */
public abstract class ProtoUtil {

    public static final Charset UTF8;
    public static final byte[] EMPTY_BYTES;

    public static Object mergeFrom2(final Object source, final Object message) {
        AbstractMessage sourceMessage;
        AbstractMessage otherMessage;
        sourceMessage = (AbstractMessage) source;
        // 5 makes dispatchMethod return a new builder
        GeneratedBuilder generatedBuilder = ((GeneratedBuilder) ((GeneratedMessage) sourceMessage).dispatchMethod(5));
        generatedBuilder.mergeFrom((GeneratedMessage) sourceMessage);
        otherMessage = (AbstractMessage) message;

        // Checked against the builder's default instance class, so both messages must be the same
        // concrete type; for a different type the method throws before the second merge.
        if (!(generatedBuilder.defaultInstance.getClass().isInstance(otherMessage)))
            throw new IllegalArgumentException("mergeFrom(MessageLite) can only merge messages of the same type.");

        generatedBuilder.mergeFrom((GeneratedMessage) otherMessage);
        // buildPartial returns the merged result without enforcing initialization; the source and
        // message inputs are only read.
        return generatedBuilder.buildPartial();
    }

    public static int hashLong(long l) {
        // Folds the high word into the low word, as Long.hashCode does; for example 0x100000001L
        // gives 1 XOR 1 = 0.
        return (int) (l ^ (l >>> 32));
    }

    static {
        UTF8 = Charset.forName("UTF-8");
        Charset.forName("ISO-8859-1");
        EMPTY_BYTES = new byte[0];
        ByteBuffer.wrap(EMPTY_BYTES);
    }
}
