package app.flags;

import app.firebase.DecoderRegisters;
import app.firebase.ProtoWriter;

/**
 * Per-message-type operations, each taking the message as an Object: initialization check, size,
 * merge, hash, equality, freezing, parsing from a byte range and writing. Together these let
 * generic code handle any message through its schema.
 */
public interface MessageSchema {

    boolean isInitialized(Object message);

    int getSerializedSize(Object message);

    void mergeFrom(Object target, Object merge);

    int computeHashCode(Object message);

    boolean valuesEqual(Object protoA, Object protoB);

    void makeImmutable(Object protoA);

    void parseFrom(Object protoA, byte[] buffer, int offset, int length, DecoderRegisters registry);

    void writeTo(Object protoA, ProtoWriter output);

    Object newInstance();
}
