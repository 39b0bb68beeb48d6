/*
 * Declares the inbox message store: list all or tagged messages, mark one as clicked, and count
 * the unclicked ones.
 */
package inbox.data;

import java.util.List;

import com.moengage.inbox.core.model.InboxMessage;

public interface MessageRepository {
    public abstract List fetchAllMessages();

    public abstract List fetchMessagesByTag(String tag);

    public abstract int markMessageClickedById(InboxMessage inbox);

    public abstract long getUnClickedMessageCount();
}
