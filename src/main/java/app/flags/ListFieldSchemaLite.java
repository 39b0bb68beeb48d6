/*
 * Lite variant where every repeated field is expected to hold a MutableProtoList; the casts throw
 * ClassCastException otherwise.
 */
package app.flags;

import java.util.List;

public final class ListFieldSchemaLite extends ListFieldSchema {
    @Override
    public final void mergeListsAt(Object msg, Object other, long offset) {
        MutableProtoList mutableProtoList;
        List protoList = (MutableProtoList) UnsafeUtil.getObject(other, offset);
        int size = protoList.size();
        MutableProtoList protoList2 = (MutableProtoList) UnsafeUtil.getObject(msg, offset);
        int size2 = protoList2.size();
        if (size > 0 && size2 > 0) {
            MutableProtoList mutableProtoList2 = protoList2;
            if (!((ListMutability) mutableProtoList2).mutable) {
                mutableProtoList2 = mutableProtoList2.mutableCopyWithCapacity(size2 + size);
            }
            mutableProtoList2.addAll(protoList);
            mutableProtoList = mutableProtoList2;
        } else {
            mutableProtoList = protoList2;
        }
        if (size2 > 0) {
            protoList = mutableProtoList;
        }
        UnsafeUtil.putObject(msg, offset, protoList);
    }

    /**
     * Freezes in place by clearing the mutability flag; nothing is copied or written back.
     */
    @Override
    public final void makeImmutableListAt(Object message, long offset) {
        ((ListMutability) ((MutableProtoList) UnsafeUtil.getObject(message, offset))).mutable = false;
    }
}
