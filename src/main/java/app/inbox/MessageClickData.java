/*
 * Pairs account metadata, passed to the AccountData base, with the inbox message that was clicked,
 * and prints both.
 */
package app.inbox;

import app.account.AccountData;
import app.firebase.PushActionParser;
import app.message.InboxMessage;
import app.ui.StringUtils;

import support.f;

public final class MessageClickData extends AccountData {

    public final InboxMessage inboxMessage;

    public MessageClickData(PushActionParser accountMeta, InboxMessage inboxMessage) {
        super(accountMeta);
        f.h(accountMeta, "accountMeta");
        this.inboxMessage = inboxMessage;
    }

    @Override
    public final String toString() {
        // Produces text such as "MessageClickData(accountMeta=…, inboxMessage=…)".
        return StringUtils.newStringBuilder("MessageClickData(accountMeta=")
                .append(accountMeta)
                .append(", inboxMessage=")
                .append(inboxMessage)
                .append(')')
                .toString();
    }
}
