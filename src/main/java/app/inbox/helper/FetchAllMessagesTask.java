/*
 * Defers building a log message until invoke() is called, then returns text naming the inbox call
 * that ran without an initialised instance, followed by the stored source text. Mode 0 gives the
 * fetchAllMessages text, and any other mode gives the fetchMessagesByTag text.
 */
package app.inbox.helper;

import java.util.Objects;

import functions.Supplier2;
import support.LambdaBase;

public final class FetchAllMessagesTask extends LambdaBase implements Supplier2 {
    public final int mode;
    public final InboxHelper helper;
    public final String source;

    @Override // functions.Supplier2
    public final Object invoke() {
        switch (mode) {
            case 0:
                return buildMessage();
            default:
                return buildMessage();
        }
    }

    public final String buildMessage() {
        switch (mode) {
            case 0:
                InboxHelper inboxHelper = this.helper;
                // Throws NullPointerException if the task was built with a null helper, so no
                // message is produced without one.
                Objects.requireNonNull(inboxHelper);
                return "InboxCore_2.2.0_MoEInboxHelper fetchAllMessages(): Instance not initialised " + this.source;
            default:
                InboxHelper inboxHelper2 = this.helper;
                Objects.requireNonNull(inboxHelper2);
                return "InboxCore_2.2.0_MoEInboxHelper fetchMessagesByTag() : Instance not initialised " + this.source;
        }
    }

    /**
     * The mode chosen here fixes which of the two texts every later invoke() returns.
     */
    public FetchAllMessagesTask(InboxHelper inboxHelper, String str, int i) {
        super(0);
        this.mode = i;
        this.helper = inboxHelper;
        this.source = str;
    }
}
