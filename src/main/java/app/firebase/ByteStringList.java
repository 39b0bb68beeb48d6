/*
 * A List of byte-string entries that can expose raw elements and can be made immutable.
 */
package app.firebase;

import java.util.List;

public interface ByteStringList extends List {

    ByteStringList makeImmutable();

    Object getRaw(int index);

    void addByteString(ByteString value);

    List getUnderlyingList();
}
