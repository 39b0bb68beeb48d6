/*
 * A List contract that adds indexed element access, an immutable view and insertion.
 */
package app.flags;

import java.util.List;

public interface ProtoList extends List {
    ProtoList asImmutable();

    Object getElement(int i);

    List getUnderlyingList();

    void insert(ProtoElement protoElement);
}
