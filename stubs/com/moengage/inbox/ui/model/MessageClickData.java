// Stand-in for com.moengage.inbox.ui.model.MessageClickData (MoEngage inbox UI, not served): the
// tapped inbox message.
package com.moengage.inbox.ui.model;

import com.moengage.inbox.core.model.InboxMessage;

public class MessageClickData {
    private final InboxMessage inboxMessage;

    public MessageClickData(InboxMessage inboxMessage) {
        this.inboxMessage = inboxMessage;
    }

    public InboxMessage getInboxMessage() {
        return inboxMessage;
    }
}
