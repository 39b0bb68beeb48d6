/*
 * Handles repeated fields whose list objects are reached by raw offset through UnsafeUtil: one
 * method freezes the list at an offset, the other appends another message's list at that offset
 * onto it. Since the field may hold a ProtoList, a plain JDK list, an unmodifiable wrapper or a
 * mutable proto list, both methods branch on the runtime type and store any replacement list with
 * UnsafeUtil.putObject.
 */
package app.flags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFieldSchemaFull extends ListFieldSchema {
    /**
     * Runtime class of a JDK unmodifiable list; isAssignableFrom against it detects lists that are
     * already read-only wrappers.
     */
    public static final Class UNMODIFIABLE_LIST_CLASS;

    static {
        UNMODIFIABLE_LIST_CLASS = Collections.unmodifiableList(Collections.emptyList()).getClass();
    }

    @Override
    public final void makeImmutableListAt(Object message, long offset) {
        List lazy;
        List list = (List) UnsafeUtil.getObject(message, offset);
        if (list instanceof ProtoList) {
            lazy = ((ProtoList) list).asImmutable();
        } else if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list.getClass())) {
            return;
        } else {
            if ((list instanceof ProtoListMarker) && (list instanceof MutableProtoList)) {
                MutableProtoList mutableProtoList = (MutableProtoList) list;
                if (((ListMutability) mutableProtoList).mutable) {
                    ((ListMutability) mutableProtoList).mutable = false;
                    return;
                }
                return;
            }
            lazy = Collections.unmodifiableList(list);
        }
        UnsafeUtil.putObject(message, offset, lazy);
    }

    @Override
    public final void mergeListsAt(Object msg, Object other, long offset) {
        List copy;
        List list = (List) UnsafeUtil.getObject(other, offset);
        int size = list.size();
        List list2 = (List) UnsafeUtil.getObject(msg, offset);
        if (!list2.isEmpty()) {
            if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list2.getClass())) {
                copy = new ArrayList(list2.size() + size);
                copy.addAll(list2);
                list2 = copy;
                UnsafeUtil.putObject(msg, offset, copy);
            } else if (list2 instanceof UnmodifiableProtoList) {
                copy = new LazyArrayList(list2.size() + size);
                copy.addAll(copy.size(), (UnmodifiableProtoList) list2);
                list2 = copy;
                UnsafeUtil.putObject(msg, offset, copy);
            } else if ((list2 instanceof ProtoListMarker) && (list2 instanceof MutableProtoList)) {
                MutableProtoList mutableProtoList = (MutableProtoList) list2;
                if (!((ListMutability) mutableProtoList).mutable) {
                    copy = mutableProtoList.mutableCopyWithCapacity(list2.size() + size);
                    UnsafeUtil.putObject(msg, offset, copy);
                    list2 = copy;
                }
            }
        } else if (list2 instanceof ProtoList) {
            list2 = new LazyArrayList(size);
            UnsafeUtil.putObject(msg, offset, list2);
        } else if ((list2 instanceof ProtoListMarker) && (list2 instanceof MutableProtoList)) {
            list2 = ((MutableProtoList) list2).mutableCopyWithCapacity(size);
            UnsafeUtil.putObject(msg, offset, list2);
        } else {
            list2 = new ArrayList(size);
            UnsafeUtil.putObject(msg, offset, list2);
        }
        size = list2.size();
        int size2 = list.size();
        if (size > 0 && size2 > 0) {
            list2.addAll(list);
        }
        if (size > 0) {
            list = list2;
        }
        UnsafeUtil.putObject(msg, offset, list);
    }
}
